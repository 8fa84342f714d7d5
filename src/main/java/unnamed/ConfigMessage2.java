/*
 * Generated-style message whose framework operations are dispatched through dynamicMethod by a
 * numeric code, backed by one default instance registered at class load and a lazily built parser.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessageBase implements ReadableMessage{
    private ConfigMessage2(){
        super();
    }

    private int bitField0;
    private boolean hasFlag;
    private int limit;
    private int offset;
    private int rawSize;
    @Override
    protected final Object dynamicMethod(
            int method, Object arg0, Object arg1) {
        // method numbers start at 1
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[] {
                        "",
                        "",
                        "",
                        "",
                        "",
                };
                String info = "";
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new ConfigMessage2();
            }
            case 4: {
                return new MessageBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking: the volatile PARSER is read once without the lock, then
                // rechecked under the class lock so only one parser is created and published.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigMessage2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceParser(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw null;
    }
    static final ConfigMessage2 DEFAULT_INSTANCE;
    static {
        ConfigMessage2 defaultInstance = new ConfigMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering at class load lets the base class look up this default instance by its
        // class.
        GeneratedMessageBase.registerDefaultInstance(
                ConfigMessage2.class, defaultInstance);
    }
    private static volatile MessageParser PARSER;
}
