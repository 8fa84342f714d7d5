/*
 * Message type driven by GeneratedMessageBase: the static block registers the shared default
 * instance, and the base class calls dynamicMethod with an operation number to get schema info,
 * new instances, builders, the default instance or a shared parser. No method shown here reads or
 * writes the private fields.
 */
package unnamed;

public final class BytesPayloadMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser PARSER;
    /**
     * Built before the static block runs, because static initializers execute in textual order, so
     * registration never receives null.
     */
    static final BytesPayloadMessage defaultInstance = new BytesPayloadMessage();
    private int bitField0_;
    private int codeD_;
    private long timestampMillis_;
    private int flagsA_;
    private int level_;
    private boolean enabled_;
    private boolean active_;
    private long startTime_;
    private long endTime_;
    private long durationMillis_;
    private int countA_;
    private long totalBytes_;
    private double ratio_;
    /**
     * Each byte field is initialised from the one above, so all five start as the same
     * ByteSequence.EMPTY reference.
     */
    private ByteSequence value_a_ = ByteSequence.EMPTY;
    private ByteSequence value_b_ = value_a_;
    private ByteSequence value_c_ = value_b_;
    private ByteSequence value_d_ = value_c_;
    private ByteSequence value_e_ = value_d_;

    static {
        GeneratedMessageBase.registerDefaultInstance(BytesPayloadMessage.class, defaultInstance);
    }

    private BytesPayloadMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Shifting by one maps 1 to the byte 1, 3 to schema info, 4 to a new instance, 5 to a
        // builder, 6 to the default instance and 7 to the parser; 2 and any other number end in an
        // exception.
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
                        // Double-checked locking on the volatile PARSER: rereading it under the
                        // class lock means concurrent first calls still create a single parser.
                        MessageParser parser = PARSER;
                        if (parser == null) {
                            synchronized (BytesPayloadMessage.class) {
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
                return new BytesPayloadMessageBuilder(null);
            }
            return new BytesPayloadMessage();
        }
        return GeneratedMessageBase.newMessageInfo(defaultInstance, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", BytesPayloadEnumVerifier.INSTANCE, ""});
    }
}
