package unnamed;

import android.util.Log;

/**
 * Error helper the app calls: fail throws, reportError only logs.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }
}
