/*
 * Message type whose entries list holds EntryMessage items, with one static default instance
 * serving as prototype. dynamicMethod dispatches on a small integer selector to supply message
 * info, new instances, builders and a shared parser.
 */
package unnamed;

public final class EntryListMessage extends GeneratedMessageBase implements MessageAccessor {
    static final EntryListMessage DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked locking in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    private static volatile MessageParser PARSER;
    private int bitField0;
    private RandomAccessMarker entries;

    static {
        EntryListMessage defaultInstance = new EntryListMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(EntryListMessage.class, defaultInstance);
    }

    private EntryListMessage() {
        this.entries = GeneratedMessageBase.emptyList();
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // The selector minus one picks the case. Selector 1 yields the byte 1, 3 the message info,
        // 4 a fresh message, 5 a new builder, 6 the default instance and 7 the parser. Selector 2
        // and any other value reach throw null, which raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] arrayOfObject = new Object[3];
                arrayOfObject[0] = "";
                arrayOfObject[1] = "";
                arrayOfObject[2] = EntryMessage.class;
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", arrayOfObject);
            case 3:
                return new EntryListMessage();
            case 4:
                return new EntryListMessageBuilder((byte[]) null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser defaultInstanceParser = PARSER;
                if (defaultInstanceParser == null) {
                    synchronized (EntryListMessage.class) {
                        defaultInstanceParser = PARSER;
                        if (defaultInstanceParser == null) {
                            defaultInstanceParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = defaultInstanceParser;
                        }
                    }
                }
                return defaultInstanceParser;
            default:
                throw null;
        }
    }
}
