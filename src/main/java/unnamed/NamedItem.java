/*
 * Message type with a kind code and name, title, url, icon url and description strings that all
 * start empty. Builders come from the shared default instance, setters are package-private, and
 * dispatch answers numbered operations, creating its parser lazily under a class lock.
 */
package unnamed;

public final class NamedItem extends GeneratedMessageBase implements MessageOrBuilder {
    private static volatile MessageParser parser;
    static final NamedItem defaultInstance = new NamedItem();
    private int bitField;
    private int kind;
    private String name = "";
    private String title = "";
    private String url = "";
    private String iconUrl = "";
    private String description = "";

    static {
        registerDefaultInstance(NamedItem.class, defaultInstance);
    }

    private NamedItem() {}

    public static NamedItemBuilder newBuilder() {
        // createBuilder on the default instance must return a NamedItemBuilder, since the result
        // is cast.
        return (NamedItemBuilder) defaultInstance.createBuilder();
    }

    public static NamedItem getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Unlike setUrl and setIconUrl, setName and setTitle do no null check and store null as given.
     */
    final void setName(String str) {
        this.name = str;
    }

    final void setTitle(String str) {
        this.title = str;
    }

    final void setUrl(String str) {
        // getClass throws NullPointerException on null, so a null url is rejected before the field
        // changes.
        str.getClass();
        this.url = str;
    }

    final void setIconUrl(String str) {
        str.getClass();
        this.iconUrl = str;
    }

    final void setKind(int value) {
        // The stored value is two less than the argument: setKind(5) stores 3.
        value -= 2;
        this.kind = value;
    }

    @Override
    protected final Object dispatch(int operation, Object arg0, Object arg1) {
        // Shifted down by one; operation 2 and anything outside 1 and 3 through 7 end in throw
        // null.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return newMessageInfo(defaultInstance, "", objects);
            case 3:
                return new NamedItem();
            case 4:
                return new NamedItemBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                MessageParser parser = NamedItem.parser;
                if (parser != null) {
                    return parser;
                }
                synchronized (NamedItem.class) {
                    parser = NamedItem.parser;
                    if (parser == null) {
                        parser = new DefaultInstanceParser(defaultInstance);
                        NamedItem.parser = parser;
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
