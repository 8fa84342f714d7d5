/*
 * Parcelable creator that rebuilds an AttributionPosition constant from the name string read from
 * the parcel, and allocates typed AttributionPosition arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.widget.model.AttributionPosition;

public final class AttributionPositionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return AttributionPosition.valueOf(in.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new AttributionPosition[size];
    }
}
