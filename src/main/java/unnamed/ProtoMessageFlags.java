/*
 * Message with boolean, long, float, int, int-list, string and byte-string fields, all private and
 * reached through dispatch on integer codes from GeneratedMessageBase. The static block builds the
 * default instance and registers it with the base class. The parser is created lazily and then
 * shared. The constructor gives entries, name and payload non-null starting values, while the
 * numeric and boolean fields keep Java's defaults of zero and false.
 */
package unnamed;

public final class ProtoMessageFlags extends GeneratedMessageBase
    implements MessageOrBuilder {

    /**
     * Assigned in the static block so that creation and registration happen together, in that
     * order.
     */
    static final ProtoMessageFlags DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoMessageFlags();
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageFlags.class, DEFAULT_INSTANCE);
    }
    /**
     * Volatile so that a parser published under the lock is visible to unlocked readers; having no
     * initializer, it is not reset by class initialization.
     */
    private static volatile MessageParser PARSER;

    private int bitField0;
    private boolean visible;
    private boolean enabled;
    private long timestamp;
    private float ratio;
    private int count;
    private RandomAccessMarker entries;
    private String name;
    private ByteString payload;

    private ProtoMessageFlags() {
        this.entries = GeneratedMessageBase.emptyIntList();
        this.name = "";
        this.payload = ByteString.EMPTY;
    }

    @Override
    protected final Object dispatch(int methodId, Object outputStream, Object message) {
        switch (methodId) {
            case 1:
                return (byte) 1;
            case 3: {
                // Metadata array for newMessageInfo; it includes FieldTypes.TYPE_INFO alongside
                // the info string.
                Object[] args = new Object[] {
                    "",
                    "",
                    FieldTypes.TYPE_INFO,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                };
                String format = "";
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE,
                    format, args);
            }
            case 4:
                // A fresh instance, separate from DEFAULT_INSTANCE.
                return new ProtoMessageFlags();
            case 5:
                return new ProtoMessageFlagsBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            case 7: {
                // Double-checked locking: a volatile read first, then a re-check under the class
                // lock, so only one DefaultInstanceParser is ever stored.
                MessageParser parserManager = PARSER;
                if (parserManager == null) {
                    synchronized (ProtoMessageFlags.class) {
                        parserManager = PARSER;
                        if (parserManager == null) {
                            parserManager = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parserManager;
                        }
                    }
                }
                return parserManager;
            }
            default:
                throw null;
        }
    }
}
