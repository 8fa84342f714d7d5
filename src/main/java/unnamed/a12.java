/*
 * Singleton verifier that accepts only the numbers 0 through 4 and rejects every other int.
 */
package unnamed;

final class a12 implements ValueVerifier {
    static final ValueVerifier INSTANCE = new a12();

    private a12() {
    }

    @Override
    public final boolean isValid(int number) {
        return number == 0 || number == 1 || number == 2 || number == 3 || number == 4;
    }
}
