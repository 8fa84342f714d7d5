/*
 * Message with a single oneof-style field: payloadCase 1 means payload holds a Payload, and 0
 * means it is unset. A default instance is created and registered with the base class at class
 * load. dynamicMethod answers the base class's numbered requests, returning schema info, new
 * instances, the default instance or a lazily built parser.
 */
package unnamed;

public final class PayloadMessage extends GeneratedMessageBase implements MessageOrBuilder {
    static final PayloadMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int payloadCase;
    private Object payload;

    static {
        PayloadMessage payloadMessage = new PayloadMessage();
        DEFAULT_INSTANCE = payloadMessage;
        GeneratedMessageBase.registerDefaultInstance(PayloadMessage.class, payloadMessage);
    }

    private PayloadMessage() {
        this.payloadCase = 0;
    }

    public final boolean hasPayload() {
        return this.payloadCase == 1;
    }

    /**
     * When the case is not 1, this returns Payload's default instance instead of null.
     */
    public final Payload getPayload() {
        if (this.payloadCase == 1) {
            return (Payload) this.payload;
        }
        return Payload.getDefaultInstance();
    }

    @Override
    protected final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Codes arrive 1-based, so i - 1 maps them onto the cases; an unlisted code reaches
        // default, where throw null raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", Payload.class, AltPayload.class});
            case 3:
                return new PayloadMessage();
            case 4:
                return new ByteStringRequest((Object) null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile PARSER lets the unlocked first read see a fully built parser, and
                // the second check under the lock stops two threads from each creating one.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (PayloadMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }
}
