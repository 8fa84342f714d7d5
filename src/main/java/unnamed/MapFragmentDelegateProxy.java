/*
 * Client side of a Binder interface for a map fragment delegate. Each call packs its arguments
 * into a Parcel from obtainData and sends it with a fixed transaction code, under the interface
 * name given to the base class. The call then either drops the reply or reads one back. Lifecycle
 * steps, the map-ready callback, state saving and view creation all travel this way, so the order
 * of arguments and the codes must match the receiving side exactly.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends BinderProxyBase implements MapFragmentDelegate {
    MapFragmentDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void getMapAsync(MapReadyCallback callback) throws RemoteException {
        // The callback is sent as a strong binder so the other process can call back into this
        // one.
        Parcel parcel = this.obtainData();
        ParcelHelper.writeStrongBinder(parcel, callback);
        this.transactAndRecycle(12, parcel);
    }

    @Override
    public final String getSessionId(String string) throws RemoteException {
        Parcel parcel = this.obtainData();
        parcel.writeString(string);
        // transactWithReply returns the reply parcel, which replaces the request in this variable
        // and is read, then recycled here.
        parcel = this.transactWithReply(17, parcel);
        string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel parcel = this.obtainData();
        ParcelHelper.writeParcelable(parcel, bundle);
        this.transactAndRecycle(3, parcel);
    }

    @Override
    public final WrappedObject onCreateView(WrappedObject inflater, WrappedObject container, Bundle bundle) throws RemoteException {
        Parcel parcel = this.obtainData();
        ParcelHelper.writeStrongBinder(parcel, inflater);
        ParcelHelper.writeStrongBinder(parcel, container);
        ParcelHelper.writeParcelable(parcel, bundle);
        // The reply carries the created view as a binder, which is turned back into a
        // WrappedObject through its Stub before the reply is recycled.
        Parcel reply = this.transactWithReply(4, parcel);
        WrappedObject view = WrappedObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void onDestroy() throws RemoteException {
        Parcel parcel = this.obtainData();
        this.transactAndRecycle(8, parcel);
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        Parcel parcel = this.obtainData();
        this.transactAndRecycle(7, parcel);
    }

    @Override
    public final void onInflate(WrappedObject activity, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
        // Arguments are written as activity, options, then saved state, and must stay in that
        // order to match the receiving reader.
        Parcel parcel = this.obtainData();
        ParcelHelper.writeStrongBinder(parcel, activity);
        ParcelHelper.writeParcelable(parcel, googleMapOptions);
        ParcelHelper.writeParcelable(parcel, bundle);
        this.transactAndRecycle(2, parcel);
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        Parcel parcel = this.obtainData();
        this.transactAndRecycle(9, parcel);
    }

    @Override
    public final void onPause() throws RemoteException {
        Parcel parcel = this.obtainData();
        this.transactAndRecycle(6, parcel);
    }

    @Override
    public final void onResume() throws RemoteException {
        Parcel parcel = this.obtainData();
        this.transactAndRecycle(5, parcel);
    }

    @Override
    public final void onStart() throws RemoteException {
        Parcel parcel = this.obtainData();
        this.transactAndRecycle(15, parcel);
    }

    @Override
    public final void onStop() throws RemoteException {
        Parcel parcel = this.obtainData();
        this.transactAndRecycle(16, parcel);
    }

    @Override
    public final void saveState(Bundle bundle) throws RemoteException {
        Parcel parcel = this.obtainData();
        ParcelHelper.writeParcelable(parcel, bundle);
        parcel = this.transactWithReply(10, parcel);
        // The reply begins with an int flag: nonzero means a Bundle follows and is read into the
        // caller's bundle in place, while zero leaves the bundle as it was. When the flag is
        // nonzero, bundle must not be null.
        if (parcel.readInt() != 0) {
            bundle.readFromParcel(parcel);
        }
        parcel.recycle();
    }
}
