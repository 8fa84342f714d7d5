// Stand-in for library internals: the in-app review service that InAppReviewServiceProxy calls over a binder.
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReviewServiceInterface extends IInterface
{
    void launchReviewFlow(String packageName, Bundle extras, ReviewCallback callback) throws RemoteException;
}
