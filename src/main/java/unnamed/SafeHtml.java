package unnamed;

import java.util.Objects;

/**
 * Stores a {@link String} that represents safe HTML.
 */
public final class SafeHtml {

   private final String html;

   static {
      new SafeHtml("");
      new SafeHtml("");
      new SafeHtml("<!DOCTYPE html>");
   }

   /**
    * Can only be accessed from {@link unnamed}.
    */
   SafeHtml(String msg) {
      this.html = Objects.requireNonNull(msg);
   }

   /**
    * Gets the safe HTML text as a {@link String}.
    */
   public final String asString() {
      return html;
   }

   /**
    * Compares this object to another object.
    *
    * @param obj the other object
    * @return {@code true} if the other object equals this object
    */
   @Override
   public final boolean equals(Object obj) {
      if (!(obj instanceof SafeHtml)) {
         return false;
      }

      SafeHtml other = (SafeHtml) obj;
      return html.equals(other.html);
   }

   /**
    * Returns a hash code for this object.
    *
    * @return a hash code value for this object
    */
   @Override
   public final int hashCode() {
      return html.hashCode() ^ 0x33b02fa9;
   }

   /**
    * Returns a string representation of this object.
    *
    * @return a string representation of this object
    */
   @Override
   public final String toString() {
      return new StringBuilder(10 + html.length()).append("SafeHtml").append('{').append(html).append('}').toString();
   }

}
