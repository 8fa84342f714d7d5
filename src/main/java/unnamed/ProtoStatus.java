/*
 * Message with string fields, a repeated tags list and a nested detail. dynamicMethod serves the
 * usual runtime requests and also reports and records a memoized initialization byte.
 */
package unnamed;

public final class ProtoStatus extends GeneratedMessageBase implements MessageContract {
    private int bitField0;
    private String name = "";
    private String label = "";
    private RandomAccessMarker tags = GeneratedMessageBase.emptyList();
    private String host = "";
    private StatusDetail detail;
    private String path = "";
    /**
     * Starts at 2 and is overwritten with 0 or 1 by the final path of dynamicMethod.
     */
    private byte memoizedIsInitialized = 2;
    static final ProtoStatus DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    private ProtoStatus() {
    }

    @Override
    protected final Object dynamicMethod(int n, Object object, Object object2) {
        switch (n - 1) {
            case 0 -> {
                // n = 1 returns the memoized byte as it stands.
                return this.memoizedIsInitialized;
            }
            case 2 -> {
                Object[] objectArray = new Object[]{"", "", "", "", "", "", ""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3 -> {
                return new ProtoStatus();
            }
            case 4 -> {
                return new ProtoStatusBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                // The parser is built lazily with double-checked locking, and the volatile field
                // publishes it to other threads.
                MessageParser messageParser = PARSER;
                if (messageParser != null) {
                    return messageParser;
                }
                synchronized (ProtoStatus.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                        PARSER = messageParser;
                    }
                }
                return messageParser;
            }
        }
        // Any n not matched above, such as 2, stores 1 when object is non-null and 0 when it is
        // null, then returns null.
        byte by = (byte)(object == null ? 0 : 1);
        this.memoizedIsInitialized = by;
        return null;
    }

    static {
        DEFAULT_INSTANCE = new ProtoStatus();
        GeneratedMessageBase.registerDefaultInstance(ProtoStatus.class, DEFAULT_INSTANCE);
    }
}
