// Stand-in for library internals: reads a photo page (zze) back in the order zze.writeToParcel writes it.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.widget.internal.placedetails.photoviewer.zze;

public final class PhotoPageDataCreator implements Parcelable.Creator<zze>
{
    @Override
    public zze createFromParcel(Parcel in)
    {
        return new zze(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    @Override
    public zze[] newArray(int size)
    {
        return new zze[size];
    }
}
