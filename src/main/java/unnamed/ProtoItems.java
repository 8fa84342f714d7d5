/*
 * Message holding a repeated items list. newBuilder starts from the default instance, addAllItems
 * appends to the list after making sure it can be modified, and dynamicMethod serves runtime
 * requests for schema info, instances, builders and a parser built when first needed.
 */
package unnamed;

public final class ProtoItems extends GeneratedMessageBase implements MessageContract {
    /**
     * Each instance starts with the list from emptyList(), which addAllItems replaces before the
     * first write if it cannot be modified.
     */
    private RandomAccessMarker items = GeneratedMessageBase.emptyList();
    static final ProtoItems DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    public static ProtoItemsBuilder newBuilder() {
        return (ProtoItemsBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    final void addAllItems(Iterable iterable) {
        RandomAccessMarker list = this.items;
        // A list that cannot be modified, such as the initial empty one, is swapped for the result
        // of mutableCopy before anything is appended.
        if (!list.isModifiable()) {
            this.items = GeneratedMessageBase.mutableCopy(list);
        }
        ProtoSupport.addAll(iterable, this.items);
    }

    @Override
    protected final Object dynamicMethod(int n, Object object, Object object2) {
        switch (n - 1) {
            case 0 -> {
                return (byte)1;
            }
            case 2 -> {
                Object[] objectArray = new Object[]{""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3 -> {
                return new ProtoItems();
            }
            case 4 -> {
                return new ProtoItemsBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                // The parser is built lazily with double-checked locking on the class, and the
                // volatile field publishes it to other threads.
                MessageParser messageParser = PARSER;
                if (messageParser != null) {
                    return messageParser;
                }
                synchronized (ProtoItems.class) {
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

    private ProtoItems() {
    }

    static {
        DEFAULT_INSTANCE = new ProtoItems();
        GeneratedMessageBase.registerDefaultInstance(ProtoItems.class, DEFAULT_INSTANCE);
    }
}
