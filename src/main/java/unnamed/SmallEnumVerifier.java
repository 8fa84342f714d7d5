/*
 * Accepts exactly 0 to 3. For example, 3 is valid, while 4 or -1 is rejected.
 */
package unnamed;

final class SmallEnumVerifier implements ValueVerifier {
    static final ValueVerifier INSTANCE = new SmallEnumVerifier();

    private SmallEnumVerifier() {
    }

    @Override
    public final boolean isValid(int value) {
        return value == 0 || value == 1 || value == 2 || value == 3;
    }
}
