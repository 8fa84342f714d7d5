/*
 * Message type with an int field and four map fields; its static default instance is registered
 * with GeneratedMessageBase when the class loads. dynamicMethod is the single entry point the base
 * calls. Its integer picks a default byte value, the message info, a new instance, a builder, the
 * default instance or a shared parser created on first use.
 */
package unnamed;

public final class FieldsMessage extends GeneratedMessageBase implements w33 {
    private static volatile MessageParser PARSER;

    static final FieldsMessage DEFAULT_INSTANCE;

    // Fields below are read by name through the message info.
    private int zzb;
    private ProtoMap zze;
    private ProtoMap zzf;
    private ProtoMap zzg;
    private ProtoMap zzh;

    static {
        FieldsMessage defaultInstance = new FieldsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(FieldsMessage.class, (GeneratedMessageBase) DEFAULT_INSTANCE);
    }

    private FieldsMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Cases use method - 1, so method 1 returns byte 1, method 3 the message info and method 7
        // the parser; method 2 and anything above 7 reach default.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", ""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new FieldsMessage();
            case 4:
                return new FieldsMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: because PARSER is volatile, the second read inside the
                // lock sees a parser created by another thread, so only one is ever stored.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (FieldsMessage.class) {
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
