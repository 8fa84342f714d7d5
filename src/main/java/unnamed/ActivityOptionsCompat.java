/*
 * Wraps a basic ActivityOptions so callers can set a pending-intent background start mode without
 * checking the API level themselves. create builds the wrapper, setPendingIntentMode changes the
 * wrapped options and returns the same object for chaining, and toBundle passes the result on.
 */
package unnamed;

import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;

public abstract class ActivityOptionsCompat {
    protected ActivityOptionsCompat() {
    }

    private static class Impl extends ActivityOptionsCompat {
        private final ActivityOptions options;

        Impl(ActivityOptions activityOptions) {
            this.options = activityOptions;
        }

        @Override
        public ActivityOptionsCompat setPendingIntentMode(int i) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 34) {
                this.options.setPendingIntentBackgroundActivityStartMode(i);
            } else if (sdkInt >= 33) {
                // API 33 offers only an allow/deny switch, so mode 2 becomes denied and every
                // other mode allowed; below 33 nothing is set.
                this.options.setPendingIntentBackgroundActivityLaunchAllowed(i != 2);
            }
            return this;
        }

        @Override
        public Bundle toBundle() {
            return this.options.toBundle();
        }
    }

    public static ActivityOptionsCompat create() {
        return new Impl(ActivityOptions.makeBasic());
    }

    public abstract ActivityOptionsCompat setPendingIntentMode(int i);

    public abstract Bundle toBundle();
}
