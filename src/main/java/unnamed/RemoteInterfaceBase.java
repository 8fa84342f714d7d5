/*
 * Client-side base for a Binder interface that keeps the remote IBinder and an interface
 * descriptor. createRequest starts each call by writing the descriptor as the interface token. The
 * subclass then fills in the arguments and passes the parcel to a transact method, which consumes
 * it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RemoteInterfaceBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteInterfaceBase(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequest() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The request parcel is always recycled. The reply is recycled only if a RuntimeException
     * escapes; otherwise the caller receives it and must recycle it.
     */
    protected final Parcel transactWithReply(int i, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                // Flags 0 makes a synchronous call that waits for the reply, and readException
                // then rethrows any exception the remote side wrote.
                this.binder.transact(i, parcel, obtain, 0);
                obtain.readException();
            } catch (RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
            return obtain;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    protected final void transactWithoutReply(int i, Parcel source) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.binder.transact(i, source, obtain, 0);
                obtain.readException();
            } finally {
                // Both parcels are recycled here, so no reply outlives this call.
                source.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
