/*
 * A lazily created singleton supplier whose get() returns CountModule.count() boxed as an Integer.
 */
package unnamed;

public final class IntegerSupplier implements ServiceSupplier {
    public static IntegerSupplier getInstance() {
        return IntegerSupplier.InstanceHolder.INSTANCE;
    }

    public static int getCount() {
        return CountModule.count();
    }

    @Override
    public Integer get() {
        return IntegerSupplier.getCount();
    }

    /**
     * Holder idiom: JVM class initialization creates INSTANCE exactly once, on the first
     * getInstance call.
     */
    private static abstract class InstanceHolder {
        private static final IntegerSupplier INSTANCE;

        static {
            INSTANCE = new IntegerSupplier();
        }
    }

}
