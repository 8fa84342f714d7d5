/*
 * Message type with one repeated field of TimestampMessage elements; its static default instance
 * is registered when the class loads. dynamicMethod is the single dispatch point the base calls.
 * It returns a default byte, the message info, a new instance, a builder, the default instance, or
 * a parser created once on first use.
 */
package unnamed;

public final class ListMessage extends GeneratedMessageBase implements w33 {
    private static volatile MessageParser PARSER;

    static final ListMessage DEFAULT_INSTANCE;

    // Read by name through the message info.
    private ProtoList zzb = GeneratedMessageBase.emptyProtobufList();

    static {
        ListMessage var0 = new ListMessage();
        DEFAULT_INSTANCE = var0;
        GeneratedMessageBase.registerDefaultInstance(ListMessage.class, (GeneratedMessageBase) DEFAULT_INSTANCE);
    }

    private ListMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The class object tells the message info the element type of the repeated field.
                Object[] objects = new Object[]{"", TimestampMessage.class};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ListMessage();
            case 4:
                return new ListMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the class; PARSER is volatile, so the re-read under
                // the lock sees a parser made by another thread.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ListMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
