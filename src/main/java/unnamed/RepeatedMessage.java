/*
 * Lite message holding one repeated field of RepeatedEntry items; its default instance is
 * registered when the class loads, and newBuilder derives builders from it. addAllItems appends in
 * place. If the current list cannot be modified, it first swaps in a mutable copy.
 */
package unnamed;

public final class RepeatedMessage extends LiteMessageBase implements LiteMessageOrBuilder {
    private static final RepeatedMessage DEFAULT_INSTANCE;

    // Read by name through the message info.
    LiteProtobufList zzd = LiteMessageBase.emptyProtobufList();

    static {
        RepeatedMessage var0 = new RepeatedMessage();
        DEFAULT_INSTANCE = var0;
        LiteMessageBase.registerDefaultInstance(RepeatedMessage.class, (LiteMessageBase) DEFAULT_INSTANCE);
    }

    private RepeatedMessage() {
    }

    public static RepeatedMessageBuilder newBuilder() {
        return (RepeatedMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static RepeatedMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void addAllItems(RepeatedMessage message, Iterable values) {
        LiteProtobufList items = message.zzd;
        if (!items.isModifiable()) {
            // Copies with double capacity, so 4 items leave room for 8 and appended values fit
            // before another resize.
            int size = items.size();
            message.zzd = items.mutableCopyWithCapacity(size + size);
        }
        MessageLiteSupport.addAll(values, message.zzd);
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // There is no parser case here, so method 7 falls to default along with method 2.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", RepeatedEntry.class};
                return LiteMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new RepeatedMessage();
            case 4:
                return new RepeatedMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
