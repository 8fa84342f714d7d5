package unnamed;

/**
 * Error helper the app calls: fail throws.
 */
public final class ExceptionUtil {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
