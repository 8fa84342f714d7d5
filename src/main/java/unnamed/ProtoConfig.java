/*
 * Message class whose dynamicMethod answers runtime requests by code: the initialization state,
 * schema info, a new instance, a builder, the default instance and a parser. The default instance
 * is registered with the base class during class initialization, before any of these requests can
 * use it.
 */
package unnamed;

public final class ProtoConfig extends GeneratedMessageBase implements MessageContract {
    private static volatile MessageParser PARSER;
    static final ProtoConfig DEFAULT_INSTANCE = new ProtoConfig();
    private int bitField0;
    private int primaryKind;
    private SubMessage primaryEntry;
    private SubMessage secondaryEntry;
    private int secondaryKind;
    private RuleMessage rules;
    private DetailMessage details;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoConfig.class, DEFAULT_INSTANCE);
    }

    private ProtoConfig() {
    }

    @Override
    protected final Object dynamicMethod(int n, Object object, Object object2) {
        // The switch works on n - 1: n = 1 yields the byte 1, and n = 3 to 7 give schema info, a
        // new instance, a builder, the default instance and the parser.
        switch (n - 1) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                Object[] objectArray = new Object[]{"", "", ConfigKindVerifier.INSTANCE, "", "", "", ConfigStateVerifier.INSTANCE, "", ""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3 -> {
                return new ProtoConfig();
            }
            case 4 -> {
                return new ProtoConfigBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                // The parser is built lazily with double-checked locking, and the volatile field
                // makes the instance built inside the lock visible to threads that read it without
                // the lock.
                MessageParser messageParser = PARSER;
                if (messageParser != null) {
                    return messageParser;
                }
                synchronized (ProtoConfig.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                        PARSER = messageParser;
                    }
                }
                return messageParser;
            }
        }
        throw null;
    }
}
