/*
 * Lazily created singleton whose get returns ValueProvider.provide() as a String after a non-null
 * check.
 */
package unnamed;

public final class SingletonSupplier implements ServiceSupplier {
    public static SingletonSupplier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static String getNonNullString() {
        return (String) Checks.requireNonNull(ValueProvider.provide());
    }

    @Override
    public String get() {
        return getNonNullString();
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder first initializes, which happens on the
     * first getInstance call.
     */
    private abstract static class InstanceHolder {
        private static final SingletonSupplier INSTANCE = new SingletonSupplier();
    }
}
