/*
 * Message type with two int fields, wired into GeneratedMessageBase by registering its default
 * instance when the class loads. The base class calls dynamicMethod with an operation number and
 * gets back schema info, a new message, a builder, the shared default instance or a lazily created
 * parser.
 */
package unnamed;

public final class IdPairMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser PARSER;
    static final IdPairMessage defaultInstance = new IdPairMessage();
    private int bitField0_;
    private int idA_;
    private int idB_;

    static {
        GeneratedMessageBase.registerDefaultInstance(IdPairMessage.class, defaultInstance);
    }

    private IdPairMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // After subtracting one: 0 gives the byte 1, 2 the schema info, 3 a new message, 4 a
        // builder, 5 the default instance, 6 the parser; other values end in an exception.
        int switchValue = method - 1;
        if (switchValue == 0) {
            return (byte) 1;
        }
        if (switchValue != 2) {
            if (switchValue != 3) {
                if (switchValue != 4) {
                    if (switchValue != 5) {
                        if (switchValue != 6) {
                            throw null;
                        }
                        // PARSER is volatile and checked again under the class lock, so only one
                        // parser is built even if several threads ask at once.
                        MessageParser parser = PARSER;
                        if (parser == null) {
                            synchronized (IdPairMessage.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new DefaultInstanceParser(defaultInstance);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    return defaultInstance;
                }
                return new IdPairMessageBuilder(null);
            }
            return new IdPairMessage();
        }
        // Schema info pairs the default instance with a positional table that includes the
        // IdPairVerifier.
        return GeneratedMessageBase.newMessageInfo(defaultInstance, "", new Object[]{"", "", "", IdPairVerifier.INSTANCE});
    }
}
