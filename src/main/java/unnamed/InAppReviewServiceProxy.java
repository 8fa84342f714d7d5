/*
 * Android binder proxy for a remote review service that fills a request parcel and sends it as
 * transaction 2 with no reply read back.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppReviewServiceProxy extends RemoteInterfaceBase implements ReviewServiceInterface {
    InAppReviewServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override
    public final void launchReviewFlow(String str, Bundle bundle, ReviewCallback cb) throws RemoteException {
        Parcel parcel = createRequest();
        parcel.writeString(str);
        int marker = BinderCodes.marker;
        // The int 1 before the bundle marks it as present, the usual layout for a parcelable
        // argument in a binder parcel.
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder((IBinder) cb);
        transactWithoutReply(2, parcel);
    }
}
