/*
 * Message with two Reference fields, a label and a Location, exposed through read-only getters
 * that substitute default instances for absent sub-messages. Presence of primary and secondary is
 * tracked in bits of bitField0, separately from whether the field is null. The shared default
 * instance is registered during class initialization. dispatch maps integer codes from the base
 * machinery to metadata, new instances, builders, the default instance or a lazily created parser.
 */
package unnamed;

public final class NestedRefsMessage extends GeneratedMessageBase
    implements MessageOrBuilder {

    private static volatile MessageParser PARSER;
    /**
     * PARSER and DEFAULT_INSTANCE initialize in declaration order, and then the static block
     * registers the instance, so registration sees a fully constructed default.
     */
    static final NestedRefsMessage DEFAULT_INSTANCE = new NestedRefsMessage();

    /**
     * Bit 1 marks primary as present and bit 2 marks secondary; bitField0 = 3 means both are
     * present, and 2 means only secondary.
     */
    private int bitField0;
    private Reference primary;
    private Reference secondary;
    private String label;
    private Location location;

    static {
        GeneratedMessageBase.registerDefaultInstance(
            NestedRefsMessage.class, DEFAULT_INSTANCE);
    }

    private NestedRefsMessage() {

        // label starts non-null, so getLabel on a fresh instance does not return null.
        this.label = "";

    }

    public static NestedRefsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasPrimary() {
        return (bitField0 & 1) != 0;
    }

    public final Reference getPrimary() {
        Reference primary = this.primary;
        // An absent field is reported as Reference.getDefaultInstance() rather than null; use
        // hasPrimary to tell an absent field from a default one.
        return primary == null ? Reference.getDefaultInstance() : primary;
    }

    public final boolean hasSecondary() {
        return (bitField0 & 2) != 0;
    }

    public final Reference getSecondary() {
        Reference secondary = this.secondary;
        // Same fallback as getPrimary, with presence checked through hasSecondary.
        return secondary == null ? Reference.getDefaultInstance() : secondary;
    }

    public final String getLabel() {
        return label;
    }

    public final Location getLocation() {
        Location location = this.location;
        // A null location falls back to Location.getDefaultInstance().
        return location == null ? Location.getDefaultInstance() : location;
    }

    @Override
    protected final Object dispatch(int methodToInvoke,
                                    Object arg1,
                                    Object arg2) {
        switch (methodToInvoke) {

            case 1:
                return (byte) 1;
            case 3: {
                String info = "";

                Object[] objects = new Object[]{
                    "",
                    "",
                    "",
                    "",
                    "",
                };
                // Metadata is built from the info string and the object array, using the shared
                // default instance.
                return GeneratedMessageBase.newMessageInfo(
                    DEFAULT_INSTANCE, info, objects);
            }
            case 4:
                // A fresh instance, separate from DEFAULT_INSTANCE.
                return new NestedRefsMessage();
            case 5:
                return new NestedRefsMessageBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            case 7: {
                // Double-checked locking on the volatile PARSER, so every caller gets one shared
                // DefaultInstanceParser, even when the first calls are concurrent.
                MessageParser parserManager = NestedRefsMessage.PARSER;
                if (parserManager == null) {
                    synchronized (NestedRefsMessage.class) {
                        parserManager = NestedRefsMessage.PARSER;
                        if (parserManager == null) {
                            parserManager = new DefaultInstanceParser(
                                DEFAULT_INSTANCE);
                            NestedRefsMessage.PARSER = parserManager;
                        }
                    }
                }
                return parserManager;
            }
            default:
                throw (RuntimeException) (Object) null;
        }
    }

}
