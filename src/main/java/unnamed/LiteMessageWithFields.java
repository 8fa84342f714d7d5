/*
 * Message class with three repeated message lists and an options field, whose behaviour is reached
 * through dispatch on an integer code from the GeneratedMessageBase machinery. One default
 * instance is created and registered with the base class during class initialization. Its parser
 * is created lazily on first request and then shared. The private constructor starts each list as
 * the base class's empty protobuf list, so fresh instances begin with non-null lists.
 */
package unnamed;

public final class LiteMessageWithFields extends GeneratedMessageBase
        implements MessageOrBuilder {

    /**
     * Volatile so a parser assigned under the lock is fully visible to threads that read it
     * without locking.
     */
    private static volatile MessageParser PARSER;
    /**
     * Created before the static block below runs, so registration receives a fully constructed
     * instance.
     */
    static final LiteMessageWithFields DEFAULT_INSTANCE = new LiteMessageWithFields();

    private int bitField0;
    private Option options;
    private MessageList entries;
    private MessageList tags;
    private MessageList values;

    static {
        GeneratedMessageBase.registerDefaultInstance(LiteMessageWithFields.class,
                DEFAULT_INSTANCE);
    }

    private LiteMessageWithFields() {
        entries = GeneratedMessageBase.emptyProtobufList();
        tags = GeneratedMessageBase.emptyProtobufList();
        values = GeneratedMessageBase.emptyProtobufList();
    }

    @Override
    protected final Object dispatch(int method,
                                    Object buffer,
                                    Object instance) {
        // Codes other than 1 and 3 to 7 reach the default branch.
        switch (method) {
            case 1:
                return (byte) 1;
            case 3:
                // Message metadata is built from the info string and this array, which includes
                // the classes EntryMessage, TagMessage and ValueMessage.
                Object[] objects = new Object[] {
                        "", "",
                        EntryMessage.class,
                        "",
                        TagMessage.class,
                        "",
                        ValueMessage.class,
                        ""
                };
                String info = "";
                return GeneratedMessageBase.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            case 4:
                // Returns a fresh empty instance, not the shared default.
                return new LiteMessageWithFields();
            case 5:
                return new LiteMessageBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the volatile read skips the lock once PARSER is set. The
                // second read inside the class lock makes concurrent first callers all receive the
                // same DefaultInstanceParser.
                MessageParser parserManager = PARSER;
                if (parserManager == null) {
                    synchronized (LiteMessageWithFields.class) {
                        parserManager = PARSER;
                        if (parserManager == null) {
                            parserManager = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parserManager;
                        }
                    }
                }
                return (Object) parserManager;
            default:
                throw (RuntimeException) null;
        }
    }

}
