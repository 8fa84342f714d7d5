/*
 * Answers whether the current process is isolated, and caches the first answer in a static field
 * for all later calls. On Android P and newer it asks android.os.Process.isIsolated directly.
 * Older versions invoke the same method reflectively and treat a reflection failure as not
 * isolated.
 */
package unnamed;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class IsolatedProcessChecker {

    private static Boolean cachedIsolated;

    public static boolean isIsolated() {
        if (cachedIsolated == null) {
            boolean result = PlatformVersion.isAtLeastP()
                ? android.os.Process.isIsolated()
                : tryApiChecks();
            cachedIsolated = result;
        }
        return cachedIsolated;
    }

    private static boolean tryApiChecks() {
        try {
            // The reflective call throws ReflectiveOperationException without declaring it
            if (false) {
                throw (ReflectiveOperationException) null;
            }
            Object checkApi = ReflectionHelper.invokeStatic(android.os.Process.class, "isIsolated");
            Object[] formatArgs = new Object[0];
            // A null reflective result raises NullPointerException, and nothing is cached.
            if (checkApi == null) {
                throw new NullPointerException(LenientFormatter.format("expected a non-null reference", formatArgs));
            }
            return (Boolean) checkApi;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
