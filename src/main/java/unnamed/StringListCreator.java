/*
 * Reconstructs a zag from a SafeParcel-format Parcel. After the object header, it reads fields
 * until the end offset, taking field 1 as a string list and field 2 as a string, and passes both
 * to the zag constructor.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int outerPayloadFinalOffset = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList firstStringListPayload = null;
        String secondStringPayload = null;

        // Fields may arrive in any order. A missing field leaves its value null, and a repeated id
        // overwrites the value read earlier.
        while (parcel.dataPosition() < outerPayloadFinalOffset) {
            int propertyTag = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(propertyTag)) {
                case 1: {
                    firstStringListPayload = SafeParcelReader.createStringList(parcel, propertyTag);
                    break;
                }
                case 2: {
                    secondStringPayload = SafeParcelReader.createString(parcel, propertyTag);
                    break;
                }
                default:
                    // Unknown ids are skipped, so parcels that carry extra fields still parse.
                    SafeParcelReader.skipUnknownField(parcel, propertyTag);
                    break;
            }
        }
        // ensureAtEnd throws SafeParcelReader.ParseException when reading didn't stop exactly at
        // the end offset.
        SafeParcelReader.ensureAtEnd(parcel, outerPayloadFinalOffset);
        return new zag(firstStringListPayload, secondStringPayload);
    }

    @Override
    public final Object[] newArray(int nRecords) {
        return new zag[nRecords];
    }
}
