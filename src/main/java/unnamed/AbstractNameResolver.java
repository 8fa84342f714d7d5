/*
 * Base type for name resolvers: subclasses supply the service authority and shutdown, while
 * refresh does nothing unless overridden.
 */
package unnamed;

public abstract class AbstractNameResolver {
    public static final AttrKey BACKEND_SERVICE_ATTR = AttrKey.create("io.grpc.NameResolver.ATTR_BACKEND_SERVICE");

    public abstract String getServiceAuthority();

    public void refresh() {
    }

    public void start(ResolverListener listener) {
        throw null;
    }

    public abstract void shutdown();
}
