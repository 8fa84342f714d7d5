// Stand-in for library internals: host lifecycle that BundleDispatch replays onto a LifecycleCallback.
package unnamed;

import android.os.Bundle;

public interface LifecycleState
{
    int getState();

    Bundle getSavedState();
}
