/*
 * Rebuilds a LocationSettingsStates from a safe-parcel. It reads the object header to find where
 * the object's data ends, then reads tagged fields up to that point and maps field ids 1 to 6 onto
 * six booleans in constructor order. Any field absent from the parcel stays false.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationSettingsStates;

public final class LocationSettingsStatesCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Holds the end offset of this object's data, which the loop below must not read past.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      boolean gpsUsable = false;
      boolean networkLocationUsable = false;
      boolean bleUsable = false;
      boolean gpsPresent = false;
      boolean networkLocationPresent = false;
      boolean blePresent = false;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 1:
               gpsUsable = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 2:
               networkLocationUsable = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 3:
               bleUsable = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 4:
               gpsPresent = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 5:
               networkLocationPresent = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 6:
               blePresent = SafeParcelReader.readBoolean(parcel, header);
               break;
            // Ids outside 1 to 6 are skipped, so parcels written with extra fields still parse.
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws unless reading stopped exactly at the end offset.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new LocationSettingsStates(gpsUsable, networkLocationUsable, bleUsable, gpsPresent, networkLocationPresent, blePresent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new LocationSettingsStates[size];
   }
}
