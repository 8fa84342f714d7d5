/*
 * Base for callbacks that carry a fixed int type and take status-failure, failure, perform and
 * completion calls.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ResultCallback {
    public final int type;

    public ResultCallback(int type) {
        this.type = type;
    }

    static Status statusFromRemoteException(RemoteException e) {
        // The message is the exception's simple class name and localized message, e.g.
        // "DeadObjectException: null" when there is no message; the status code is 19.
        String message = e.getClass().getSimpleName() + ": " + e.getLocalizedMessage();
        return new Status(19, message);
    }

    public abstract void onStatusFailure(Status status);

    public abstract void onFailure(Exception exception);

    public abstract void onPerform(ConnectionHandle defaultRecord) throws DeadObjectException;

    public abstract void onComplete(ConnectionInfo connectionInfo, boolean enabled);
}
