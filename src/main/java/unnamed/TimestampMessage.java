/*
 * Message type registered with GeneratedMessageBase through its default instance when the class
 * loads. The base class calls dynamicMethod with an operation number to obtain schema info, a
 * fresh message, a builder, the default instance or a parser created once. It holds long and int
 * fields, a map field and a byte field.
 */
package unnamed;

public final class TimestampMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser PARSER;
    static final TimestampMessage defaultInstance = new TimestampMessage();
    private int bitField0_;
    private long timeA_;
    private int count_;
    private long timeB_;
    private long timeC_;
    private long timeD_;
    /**
     * The map field starts as MapFieldLite.emptyMap() and the byte field as ByteSequence.EMPTY, so
     * neither is null in a new instance.
     */
    private MapFieldLite shares_ = MapFieldLite.emptyMap();
    private ByteSequence data_ = ByteSequence.EMPTY;

    static {
        GeneratedMessageBase.registerDefaultInstance(TimestampMessage.class, defaultInstance);
    }

    private TimestampMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Operation 1 returns the byte 1, 3 schema info, 4 a new message, 5 a builder, 6 the
        // default instance and 7 the parser; 2 and unknown numbers end in an exception.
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
                        // A second read of the volatile PARSER under the class lock means racing
                        // first callers still create only one parser.
                        MessageParser parser = PARSER;
                        if (parser == null) {
                            synchronized (TimestampMessage.class) {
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
                return new TimestampMessageBuilder(null);
            }
            return new TimestampMessage();
        }
        // The table includes the status verifier from TimestampStatusVerifiers and the default
        // SharesMapEntry for the map field.
        return GeneratedMessageBase.newMessageInfo(defaultInstance, "", new Object[]{"", "", "", "", TimestampStatusVerifiers.verifier(), "", "", "", "", SharesMapEntry.DEFAULT});
    }
}
