package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationSettingsStates;

public final class LocationSettingsStatesCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = kz0.K(parcel);
      boolean gpsUsable = false;
      boolean networkLocationUsable = false;
      boolean bleUsable = false;
      boolean gpsPresent = false;
      boolean networkLocationPresent = false;
      boolean blePresent = false;

      while(parcel.dataPosition() < end) {
         int header = kz0.A(parcel);
         switch (kz0.u(header)) {
            case 1:
               gpsUsable = kz0.v(parcel, header);
               break;
            case 2:
               networkLocationUsable = kz0.v(parcel, header);
               break;
            case 3:
               bleUsable = kz0.v(parcel, header);
               break;
            case 4:
               gpsPresent = kz0.v(parcel, header);
               break;
            case 5:
               networkLocationPresent = kz0.v(parcel, header);
               break;
            case 6:
               blePresent = kz0.v(parcel, header);
               break;
            default:
               kz0.J(parcel, header);
         }
      }

      kz0.t(parcel, end);
      return new LocationSettingsStates(gpsUsable, networkLocationUsable, bleUsable, gpsPresent, networkLocationPresent, blePresent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new LocationSettingsStates[size];
   }
}
