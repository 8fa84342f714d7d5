/*
 * Stateless verifier that accepts exactly the integers 0 through 4, so 4 passes while 5 and -1
 * fail.
 */
package unnamed;

final class FiveValueVerifier
implements ValueVerifier {
    static final ValueVerifier INSTANCE = new FiveValueVerifier();

    private FiveValueVerifier() {
    }

    @Override
    public final boolean isValid(int n) {
        return n == 0 || n == 1 || n == 2 || n == 3 || n == 4;
    }
}
