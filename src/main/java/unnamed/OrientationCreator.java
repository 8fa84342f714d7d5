/*
 * Rebuilds Orientation values from a Parcel using the name string stored for them, and makes
 * Orientation arrays of a requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.widget.model.Orientation;

public final class OrientationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Raises a NullPointerException here if parcel is null.
        parcel.getClass();
        String name = parcel.readString();
        return Orientation.valueOf(name);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Orientation[size];
    }
}
