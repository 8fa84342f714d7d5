/*
 * Small message with one type field guarded by a presence bit. Builders come from the default
 * instance, which is created and registered in the static block at the end.
 */
package unnamed;

public final class ProtoEntry extends LiteMessageBase implements LiteMessageContract {
    private static final ProtoEntry DEFAULT_INSTANCE;
    int bitField0;
    int type;

    private ProtoEntry() {
    }

    public static ProtoEntryBuilder newBuilder() {
        return (ProtoEntryBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    // Stores the type one below the given value and marks the field as present.
    static void setType(ProtoEntry entry, int value) {
        // For example, setType(entry, 3) leaves type at 2 and sets bit 0 of bitField0, keeping any
        // other bits already set.
        entry.type = value - 1;
        entry.bitField0 |= 1;
    }

    @Override
    protected final Object dynamicMethod(int n, Object object, Object object2) {
        // n = 1, 3, 4, 5 and 6 give the byte 1, schema info, a new instance, a builder and the
        // default instance.
        switch (n - 1) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                Object[] objectArray = new Object[]{"", "", EntryTypeVerifier.INSTANCE};
                return LiteMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3 -> {
                return new ProtoEntry();
            }
            case 4 -> {
                return new ProtoEntryBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        throw null;
    }

    static ProtoEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new ProtoEntry();
        LiteMessageBase.registerDefaultInstance(ProtoEntry.class, DEFAULT_INSTANCE);
    }
}
