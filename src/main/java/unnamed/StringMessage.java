/*
 * Message type with an int field and one string field; its static default instance is registered
 * when the class loads. dynamicMethod maps each method number to a default byte, the message info,
 * a new instance, a builder, the default instance or a parser. The parser is created lazily and
 * shared.
 */
package unnamed;

public final class StringMessage extends GeneratedMessageBase implements w33 {
    private static volatile MessageParser PARSER;

    static final StringMessage DEFAULT_INSTANCE;

    // Fields below are read by name through the message info.
    private int zzb;
    private String zze = "";

    static {
        StringMessage var0 = new StringMessage();
        DEFAULT_INSTANCE = var0;
        GeneratedMessageBase.registerDefaultInstance(StringMessage.class, (GeneratedMessageBase) DEFAULT_INSTANCE);
    }

    private StringMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Cases use method - 1: method 1 gives byte 1, method 3 the message info and method 7 the
        // parser; method 2 and larger values reach default.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", ""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new StringMessage();
            case 4:
                return new StringMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking; because PARSER is volatile, only one parser is stored
                // even when threads race.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (StringMessage.class) {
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
