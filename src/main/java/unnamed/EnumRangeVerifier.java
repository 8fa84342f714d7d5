package unnamed;

final class EnumRangeVerifier implements EnumVerifier {
   static final EnumVerifier INSTANCE = new EnumRangeVerifier();

   private EnumRangeVerifier() {
   }

   @Override
   public final boolean isInRange(int n) {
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
