/*
 * Reads a StreetViewSource from a SafeParcel-formatted Parcel, taking field 2 as its int value and
 * skipping every other field.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StreetViewSource;

public final class StreetViewSourceCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object ends, which bounds the field loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays 0 if field 2 never appears.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown fields are skipped by their encoded size, so unexpected fields don't
                    // break reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading did not stop exactly at end, which rejects a malformed size instead of
        // accepting it silently.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StreetViewSource(i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StreetViewSource[i];
    }
}
