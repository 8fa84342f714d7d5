/*
 * Each createSession returns a new EventStats, and all of them share the Clock given to the
 * constructor.
 */
package unnamed;

public final class SessionFactory {

    private final Clock source;

    public SessionFactory(Clock source) {
        this.source = source;
    }

    public final EventStats createSession() {
        return new EventStats(this.source, null);
    }
}
