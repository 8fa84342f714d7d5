package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int outerPayloadFinalOffset = ParcelReader.readObjectHeader(parcel);
        ArrayList firstStringListPayload = null;
        String secondStringPayload = null;

        while (parcel.dataPosition() < outerPayloadFinalOffset) {
            int propertyTag = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.fieldId(propertyTag)) {
                case 1: {
                    firstStringListPayload = ParcelReader.readStringList(parcel, propertyTag);
                    break;
                }
                case 2: {
                    secondStringPayload = ParcelReader.readString(parcel, propertyTag);
                    break;
                }
                default:
                    ParcelReader.skipField(parcel, propertyTag);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, outerPayloadFinalOffset);
        return new zag(firstStringListPayload, secondStringPayload);
    }

    @Override
    public final Object[] newArray(int nRecords) {
        return new zag[nRecords];
    }
}
