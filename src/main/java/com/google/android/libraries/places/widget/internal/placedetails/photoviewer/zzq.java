/*
 * A parcelable wrapper for a list of photo page records; equality and hashing delegate to the
 * list. writeToParcel flattens it as a count followed by each record's fields written in place,
 * with no per-item type tag, so reading needs the count first and then that many records.
 */
package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PhotoPageDataListCreator;

public final class zzq implements Parcelable {
    public static final Parcelable.Creator<zzq> CREATOR = new PhotoPageDataListCreator();
    private final List a;

    public zzq(List list) {
        // A null list throws here; the list is stored without copying, so later changes to it are
        // seen through c().
        list.getClass();
        this.a = list;
    }

    public final List c() {
        return this.a;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof zzq)) {
            return false;
        }
        List list = this.a;
        List otherList = ((zzq) other).a;
        return Intrinsics.areEqual(list, otherList);
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public final String toString() {
        List list = this.a;
        int length = String.valueOf(list).length();
        // 43 covers the 42-character label prefix plus the closing parenthesis.
        StringBuilder sb = new StringBuilder(length + 43);
        sb.append("ParcelablePhotoPageDataList(photoPageData=");
        sb.append(list);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    // Writes the entry count, then each entry in order.
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.getClass();
        List list = this.a;
        // An empty list writes only the count 0.
        dest.writeInt(list.size());
        // Every element must be a zze, or the cast throws ClassCastException partway through
        // writing.
        for (Object obj : list) {
            ((zze) obj).writeToParcel(dest, flags);
        }
    }
}
