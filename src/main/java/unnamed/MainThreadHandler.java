/*
 * Handler whose messages run on the looper given to the constructor; the mainLooper field
 * separately holds the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MainThreadHandler extends Handler {

    private final Looper mainLooper = Looper.getMainLooper();

    public MainThreadHandler(@NonNull Looper looper) {
        super(looper);
    }

}
