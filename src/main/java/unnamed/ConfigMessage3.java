/*
 * Holds a message with a settings object and an enabled flag, and answers the base class's
 * dispatch calls with its default instance, new instances, a builder, message info and one shared
 * parser. A static block creates and registers the default instance when the class loads.
 */
package unnamed;

public final class ConfigMessage3 extends GeneratedMessageBase implements MessageOrBuilder {
    private int bitField;
    private ConfigSettings settings;
    private boolean enabled;
    static final ConfigMessage3 DEFAULT_INSTANCE;
    private static volatile MessageParser parser;

    private ConfigMessage3() {

    }

    @Override
    protected final Object dispatch(int method, Object arg0, Object arg1) {
        // Codes are shifted down by one before matching, and any code not handled here reaches
        // throw null, which raises a NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 4:
                return new ConfigBuilder(null);
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ConfigMessage3();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // This uses double-checked locking on the class. The volatile field lets readers
                // skip the lock once the parser exists, and the second check stops two threads
                // from each creating one.
                MessageParser currentParser = parser;
                if (currentParser == null) {
                    synchronized (ConfigMessage3.class) {
                        currentParser = parser;
                        if (currentParser == null) {
                            currentParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = currentParser;
                        }
                    }
                }

                return currentParser;
            default:
                break;
        }
        throw null;
    }

    static {
        ConfigMessage3 instance = new ConfigMessage3();
        DEFAULT_INSTANCE = instance;
        registerDefaultInstance(ConfigMessage3.class, instance);
    }
}
