/*
 * Rebuilds a StyleSpan from a parcel in the safe-parcel format, reading a stroke style and a
 * double by field id.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StrokeStyle;
import com.google.android.gms.maps.model.StyleSpan;

public final class StyleSpanCreator implements Parcelable.Creator
{

    public StyleSpanCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // The returned value is the end position of this object's data, so the loop stops there.
        int elementsOnParcel = SafeParcelReader.validateObjectHeader(parcel);
        StrokeStyle elementOnParcel = null;
        double elementOnParcel2 = 0;

        // Fields may come in any order; unknown ids are skipped, and absent fields leave the style
        // null and the double 0.
        while(parcel.dataPosition() < elementsOnParcel) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 2:
                    elementOnParcel = (StrokeStyle)SafeParcelReader.createParcelable(parcel, header, StrokeStyle.CREATOR);
                    break;
                case 3:
                    elementOnParcel2 = SafeParcelReader.readDouble(parcel, header);
                    break;
            }
        }

        // Throws if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, elementsOnParcel);
        return new StyleSpan(elementOnParcel, elementOnParcel2);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Array factory required by Parcelable.Creator.
        return new StyleSpan[i];
    }
}
