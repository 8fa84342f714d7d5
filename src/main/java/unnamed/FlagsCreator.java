/*
 * Rebuilds a zzsq from a Parcel by reading five ints in fixed order, where each nonzero value
 * becomes true.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.internal.zzsq;

public final class FlagsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Throws NullPointerException at once when parcel is null.
        parcel.getClass();
        boolean fifth = false;
        // Parcel reads are sequential, so this order must match the write order or the flags land
        // in the wrong positions.
        boolean first = parcel.readInt() != 0;
        boolean second = parcel.readInt() != 0;
        boolean third = parcel.readInt() != 0;
        boolean fourth = parcel.readInt() != 0;
        if (parcel.readInt() != 0) {
            fifth = true;
        }
        return new zzsq(first, second, third, fourth, fifth);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzsq[i];
    }
}
