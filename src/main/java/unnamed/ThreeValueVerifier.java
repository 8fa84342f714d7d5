/*
 * Stateless verifier that accepts only 0, 1 and 2, so 3 and -1 fail.
 */
package unnamed;

final class ThreeValueVerifier
implements ValueVerifier {
    static final ValueVerifier INSTANCE = new ThreeValueVerifier();

    private ThreeValueVerifier() {
    }

    @Override
    public final boolean isValid(int n) {
        return n == 0 || n == 1 || n == 2;
    }
}
