package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.VisibleRegion;

public interface IVisibleRegionDelegate extends IInterface
{

    /**
     * Returns the {@link com.google.android.gms.maps.model.VisibleRegion} for this object.
     */
    VisibleRegion getVisibleRegion()
            throws RemoteException;
}
