/*
 * Singleton verifier that accepts exactly the integers 0, 1 and 2 and rejects every other value.
 */
package unnamed;

final class EnumRangeVerifier implements ValueVerifier {
   static final ValueVerifier INSTANCE = new EnumRangeVerifier();

   private EnumRangeVerifier() {
   }

   @Override
   public final boolean isValid(int n) {
      // Starts false, so any other value falls through and is rejected; for example, 3 or -1
      // returns false.
      boolean b = false;
      if (n == 0) {
         b = true;
      } else if (n == 1) {
         b = true;
      } else if (n == 2) {
         b = true;
      }
      return b;
   }
}
