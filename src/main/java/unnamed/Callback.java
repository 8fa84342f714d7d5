/*
 * Receiver of two outcomes: an integer status and a Bundle result.
 */
package unnamed;

import android.os.Bundle;

public interface Callback {
    void onStatus(int n);

    void onResult(Bundle bundle);
}
