package unnamed;

final class SmallEnumVerifier implements EnumRangeVerifier {
    static final EnumRangeVerifier INSTANCE = new SmallEnumVerifier();

    private SmallEnumVerifier() {
    }

    @Override
    public final boolean isInRange(int value) {
        return value == 0 || value == 1 || value == 2 || value == 3;
    }
}
