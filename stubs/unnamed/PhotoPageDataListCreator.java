// Stand-in for library internals: reads a photo page list (zzq) back as zzq.writeToParcel writes it: a count, then each page.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.widget.internal.placedetails.photoviewer.zze;
import com.google.android.libraries.places.widget.internal.placedetails.photoviewer.zzq;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPageDataListCreator implements Parcelable.Creator<zzq>
{
    @Override
    public zzq createFromParcel(Parcel in)
    {
        int count = in.readInt();
        List<zze> pages = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
        {
            pages.add(zze.CREATOR.createFromParcel(in));
        }
        return new zzq(pages);
    }

    @Override
    public zzq[] newArray(int size)
    {
        return new zzq[size];
    }
}
