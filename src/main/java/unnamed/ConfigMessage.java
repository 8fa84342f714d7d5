/*
 * Message type whose behaviour comes from GeneratedMessageBase: loading the class registers the
 * default instance, and the base class asks dynamicMethod, by operation number, for schema info, a
 * new message, a builder, the default instance or the parser. It holds scalar fields, four byte
 * fields and four list fields, none of which a method shown here touches directly.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser PARSER;
    /**
     * Must be built before the static block that registers it; static initializers run top to
     * bottom, so this order is required.
     */
    static final ConfigMessage defaultInstance = new ConfigMessage();
    private int bitField0_;
    private int codeA_;
    private int codeB_;
    private boolean enabled_;
    private int codeC_;
    private int codeD_;
    private int codeE_;
    private boolean flagB_;
    private int codeF_;
    private long timeA_;
    private long timeB_;
    private long timeC_;
    private long timeD_;
    private boolean flagC_;
    /**
     * The name fields are chained initialisers, so all four start as the same ByteSequence.EMPTY
     * reference.
     */
    private ByteSequence name_a_ = ByteSequence.EMPTY;
    private ByteSequence name_b_ = name_a_;
    private ByteSequence name_c_ = name_b_;
    private ByteSequence name_d_ = name_c_;
    /**
     * Each list field starts from a separate GeneratedMessageBase.emptyList() call rather than
     * null.
     */
    private RandomAccessMarker list_a_ = GeneratedMessageBase.emptyList();
    private RandomAccessMarker list_b_ = GeneratedMessageBase.emptyList();
    private RandomAccessMarker list_c_ = GeneratedMessageBase.emptyList();
    private RandomAccessMarker list_d_ = GeneratedMessageBase.emptyList();

    static {
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    private ConfigMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
        Object[] objArr;
        // Operation 1 gives the byte 1, 3 the schema info, 4 a new message, 5 a builder, 6 the
        // default instance, 7 the parser; 2 and unknown numbers end in an exception.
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
                        // The volatile PARSER is checked once without a lock and again inside it,
                        // so two threads arriving together share one DefaultInstanceParser.
                        MessageParser parser = PARSER;
                        if (parser == null) {
                            synchronized (ConfigMessage.class) {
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
                return new ConfigMessageBuilder(null);
            }
            return new ConfigMessage();
        }
        EnumVerifier sharedValue;
        // The sharedValue assignment lets the same ConfigCodeVerifier instance fill two positions
        // in this positional table; entries are passed in order to newMessageInfo together with
        // the default instance.
        objArr = new Object[]{"", "", ConfigModeVerifier.INSTANCE, "", "", "", "", sharedValue = ConfigCodeVerifier.INSTANCE, "", sharedValue, "", "", "",
                "", "", "", "", "", "", "", "", ConfigEntryMessage.class, "", ConfigEntryMessage.class, "",
                SchemaHolderB.class, "", "", ConfigRuleMessage.class};
        return GeneratedMessageBase.newMessageInfo(defaultInstance, "", objArr);
    }
}
