/*
 * Message holding two strings and an optional nested message, each reading as empty or a default
 * instance when unset. One dispatch method, keyed by an integer code, reports initialization,
 * builds message info, creates instances and builders, returns the shared default instance, or
 * lazily creates the parser. The default instance is built and registered once, during class
 * initialization.
 */
package unnamed;

public final class SafeHtmlProto extends GeneratedMessageBase implements MessageOrBuilder {
    private int bitField;
    private String leftText_ = "";
    private String rightText_ = "";
    private LabelMessage nestedMessage_;

    private SafeHtmlProto() {
    }

    public String getLeftText() {
        return leftText_;
    }

    public String getRightText() {
        return rightText_;
    }

    public LabelMessage getNestedMessage() {
        // An unset nested message reads as LabelMessage's default instance instead of null.
        if (nestedMessage_ == null) {
            return LabelMessage.getDefaultInstance();
        } else {
            return nestedMessage_;
        }
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case 1: {
                // Code 1 always answers 1, so every instance counts as initialized.
                byte isInitialized = 1;

                return isInitialized;
            }
            case 3: {
                Object[] objects = {"", "", "", ""};

                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 4:
                return new SafeHtmlProto();
            case 5:
                return new SafeHtmlProtoBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            case 7: {
                MessageParser parser = PARSER;
                // Double-checked locking: the volatile read lets later calls skip the lock, and
                // the recheck inside stops two threads from both creating a parser.
                if (parser == null) {
                    synchronized (SafeHtmlProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            default:
                // Throwing null raises a NullPointerException for any unlisted code, such as 2.
                throw null;
        }
    }

    public static SafeHtmlProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static final SafeHtmlProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        DEFAULT_INSTANCE = new SafeHtmlProto();
        registerDefaultInstance(SafeHtmlProto.class, DEFAULT_INSTANCE);
    }
}
