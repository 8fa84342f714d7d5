/*
 * Holds a label and a value string, and answers the base class's dispatch calls with new
 * instances, a builder, message info and one lazily created parser. The static block builds and
 * registers a shared default instance when the class loads, and getDefaultInstance returns that
 * instance.
 */
package unnamed;

public final class LabelMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private String label;
    private String value;
    static final LabelMessage DEFAULT_INSTANCE;
    private static volatile MessageParser parser;

    /**
     * Both fields start as empty strings rather than null, so the getters on a fresh instance
     * return "" and not null.
     */
    private LabelMessage() {
        this.label = "";
        this.value = "";
    }


    public static LabelMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    public final String getLabel() {
        return this.label;
    }


    public final String getValue() {
        return this.value;
    }


    @Override
    protected final Object dispatch(int method, Object arg0, Object arg1) {
        // Codes map as follows: 1 yields byte 1, 3 the message info, 4 a new instance, 5 a
        // builder, 6 the default instance and 7 the parser. Any other code reaches throw null,
        // which raises a NullPointerException.
        switch (method - 1) {
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 0:
                return (byte) 1;
            case 3:
                return new LabelMessage();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created at most once under the class lock; the volatile read
                // avoids taking the lock after that.
                MessageParser currentParser = parser;
                if (currentParser == null) {
                    synchronized (LabelMessage.class) {
                        currentParser = parser;
                        if (currentParser == null) {
                            currentParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = currentParser;
                        }
                    }
                }

                return currentParser;
            case 4:
                return new DefaultBuilder(null);
            default:
                break;
        }
        throw null;
    }

    static {
        LabelMessage instance = new LabelMessage();
        DEFAULT_INSTANCE = instance;
        registerDefaultInstance(LabelMessage.class, instance);
    }
}
