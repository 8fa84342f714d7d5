/*
 * A generated-style message with a name string and a list of ResponseItem entries. The static
 * initializer creates the default instance and registers it with GeneratedMessageBase.
 * dynamicMethod then serves a builder, a new instance, the field info, the default instance or a
 * shared parser, chosen by step number.
 */
package unnamed;

import java.util.List;

public final class ResponseMessage extends GeneratedMessageBase
        implements MessageOrBuilder {
    static final ResponseMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private String name_ = "";
    /**
     * Starts as the shared empty list from GeneratedMessageBase.
     */
    private RandomAccessMarker items_ = GeneratedMessageBase.emptyProtobufList();

    static {
        ResponseMessage defaultInstance = new ResponseMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ResponseMessage.class, defaultInstance);
    }

    private ResponseMessage() {
    }

    public static ResponseMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return this.name_;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public final List getItemsList() {
        return this.items_;
    }

    // Dispatches the generated message operations by step number.
    @Override
    protected final Object dynamicMethod(int step, Object value, Object extra) {
        // Steps are offset by one: step 1 reaches case 0 and returns byte 1, step 5 reaches case 4
        // and returns a builder, and step 7 reaches case 6 and returns the parser.
        switch (step - 1) {
            case 4:
                return new ResponseMessageBuilder(null);
            case 3:
                return new ResponseMessage();
            case 2: {
                Object[] objectInfoFields = new Object[]{"", "", ResponseItem.class};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objectInfoFields);
            }
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully
                // built parser, and the locked re-read stops two threads from each creating their
                // own.
                MessageParser parser = ResponseMessage.PARSER;
                if (parser == null) {
                    Class lock = ResponseMessage.class;
                    synchronized (lock) {
                        parser = ResponseMessage.PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(ResponseMessage.DEFAULT_INSTANCE);
                            ResponseMessage.PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case 0: {
                return Byte.valueOf((byte) 1);
            }
            default: {
                // Any other step throws a NullPointerException, because throwing null does that.
                throw null;
            }
        }
    }
}
