package unnamed;

/**
 * Message type handled by GeneratedMessageBase, registering its default instance in a static
 * block. The base class calls dynamicMethod with an operation number to get schema info, a new
 * message, a builder, the default instance or a parser built on first request. It holds int
 * fields, nested message fields and two list fields.
 */
public final class ItemListMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser PARSER;
    static final ItemListMessage defaultInstance = new ItemListMessage();
    private int bitField0_;
    private int count_;
    private int flags_;
    /**
     * Nested message fields have no initialiser, so they start as null in every new instance.
     */
    private NestedItemMessage itemA_;
    private NestedItemMessage itemB_;
    private ItemDetailMessage detail_;
    private NestedItemMessage itemC_;
    private int mode_;
    /**
     * Both list fields start from GeneratedMessageBase.emptyList() instead of null.
     */
    private RandomAccessMarker items_a_ = GeneratedMessageBase.emptyList();
    private RandomAccessMarker items_b_ = GeneratedMessageBase.emptyList();

    static {
        GeneratedMessageBase.registerDefaultInstance(ItemListMessage.class, defaultInstance);
    }

    private ItemListMessage() {
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Zero-based dispatch: 0 gives the byte 1, 2 the schema info, 3 a new message, 4 a
        // builder, 5 the default instance, 6 the parser; any other value ends in an exception.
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
                        // Double-checked locking: the volatile PARSER is reread under the class
                        // lock so concurrent callers share one parser.
                        MessageParser parser = PARSER;
                        if (parser == null) {
                            synchronized (ItemListMessage.class) {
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
                return new ItemListMessageBuilder(null);
            }
            return new ItemListMessage();
        }
        // The positional table names FieldsMessage and ItemEntryMessage classes, which the base
        // class receives with the default instance.
        return GeneratedMessageBase.newMessageInfo(defaultInstance, "", new Object[]{"", "", "", FieldsMessage.class, "", ItemEntryMessage.class, "", "", "", "", "", ""});
    }
}
