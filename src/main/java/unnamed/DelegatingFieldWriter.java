/*
 * Writer wrapper that, on each write, puts the field source's current value into the context and
 * then hands the sink to the wrapped writer.
 */
package unnamed;

import java.util.Objects;

final class DelegatingFieldWriter extends ForwardingFieldWriter {
   final FieldSource source;

   DelegatingFieldWriter(FieldSource source, FieldWriter writer) {
      super(writer);
      this.source = Objects.requireNonNull(source);
   }

   @Override
   public final void write(Sink sink, Context2 context) {
      // The value goes in first, so it is already in the context when the wrapped writer runs.
      context.put(this.source.getValue());
      delegate().write(sink, context);
   }
}
