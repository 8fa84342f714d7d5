/*
 * Message type with a shared default instance registered at class load, whose dispatch method
 * answers numbered operations with a constant, message info, a new instance, a builder, the
 * default instance or a lazily created parser.
 */
package unnamed;

public final class DefaultMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser parser;
    static final DefaultMessage defaultInstance = new DefaultMessage();
    private int bitField;
    private long timestamp;

    static {
        registerDefaultInstance(DefaultMessage.class, defaultInstance);
    }

    private DefaultMessage() {
    }

    @Override
    protected final Object dispatch(int operation, Object arg0, Object arg1) {
        // The operation is shifted down by one, so 1 returns the byte 1, 3 through 7 reach the
        // later cases, and anything else, including 2, hits throw null, which raises a
        // NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                return newMessageInfo(defaultInstance, "", objects);
            case 3:
                return new DefaultMessage();
            case 4:
                return new DefaultMessageBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                // The volatile field is read once without locking; the re-read under the class
                // lock means racing callers store a single parser.
                MessageParser parser = DefaultMessage.parser;
                if (parser != null) {
                    return parser;
                }
                MessageParser messageParser;
                synchronized (DefaultMessage.class) {
                    messageParser = DefaultMessage.parser;
                    if (messageParser == null) {
                        messageParser = new DefaultInstanceParser(defaultInstance);
                        DefaultMessage.parser = messageParser;
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }
}
