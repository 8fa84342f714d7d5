/*
 * Maps classes to TypeHandler objects. register appends an entry, and findHandler scans the
 * entries in registration order and returns the first handler whose type equals the queried class
 * or is a supertype of it, or null when none match. Both methods lock on the registry instance, so
 * registration and lookup from different threads do not interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallbackRegistry {

    /**
     * Duplicate types are kept, and an earlier matching entry shadows any later one.
     */
    private final List handlers = new ArrayList();

    public synchronized void register(Class type, TypeHandler handler) {
        handlers.add(new HandlerEntry(type, handler));
    }

    public TypeHandler findHandler(Class type) {
        synchronized (this) {
            Iterator iterator = handlers.iterator();
            while (iterator.hasNext()) {
                HandlerEntry entry = (HandlerEntry) iterator.next();
                if (entry.matches(type)) {
                    return entry.handler;
                }
            }
            return null;
        }
    }

    private static final class HandlerEntry {

        private final Class type;

        final TypeHandler handler;

        HandlerEntry(Class type, TypeHandler handler) {
            this.type = type;
            this.handler = handler;
        }

        // True when the given class is the registered type or one of its subtypes.
        boolean matches(Class type) {
            return this.type.isAssignableFrom(type);
        }
    }
}
