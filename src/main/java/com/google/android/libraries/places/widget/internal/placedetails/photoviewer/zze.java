/*
 * An immutable, parcelable record of one photo page: a required photo URI plus an optional
 * thumbnail URI, report URI, author display name, author image and profile URIs, and Maps URI.
 * Equality, hashing and the text form cover all seven fields, and writeToParcel writes them as
 * strings in constructor-argument order.
 */
package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PhotoPageDataCreator;

public final class zze implements Parcelable {
    /**
     * The creator rebuilds instances and has to read the seven strings in the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<zze> CREATOR = new PhotoPageDataCreator();
    private final String l; // Google Maps URI
    private final String b; // photo thumbnail URI
    private final String a; // photo URI
    private final String d; // report photo URI
    private final String h; // user display name
    private final String j; // user image URI
    private final String k; // user profile URI

    public zze(String photoUri, String photoThumbnailUri, String reportPhotoUri, String userDisplayName, String userImageUri, String userProfileUri, String googleMapsUri) {
        // Only photoUri is checked: getClass() throws NullPointerException on null, while the
        // other six arguments may be null.
        photoUri.getClass();
        this.a = photoUri;
        this.b = photoThumbnailUri;
        this.d = reportPhotoUri;
        this.h = userDisplayName;
        this.j = userImageUri;
        this.k = userProfileUri;
        this.l = googleMapsUri;
    }

    /**
     * Getter letters differ from field letters: i returns the Maps URI, c the photo URI, d the
     * thumbnail URI.
     */
    public final String i() {
        return this.l;
    }

    public final String d() {
        return this.b;
    }

    public final String c() {
        return this.a;
    }

    public final String e() {
        return this.d;
    }

    public final String f() {
        return this.h;
    }

    public final String g() {
        return this.j;
    }

    public final String h() {
        return this.k;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof zze)) {
            return false;
        }
        zze that = (zze) other;
        // Intrinsics.areEqual is null-safe, so two records whose optional fields are both null
        // compare equal.
        return Intrinsics.areEqual(this.a, that.a) && Intrinsics.areEqual(this.b, that.b) && Intrinsics.areEqual(this.d, that.d) && Intrinsics.areEqual(this.h, that.h) && Intrinsics.areEqual(this.j, that.j) && Intrinsics.areEqual(this.k, that.k) && Intrinsics.areEqual(this.l, that.l);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order a, b, d, h, j, k, l with multiplier 31, counting null as 0;
        // with every optional field null the result is photoUri's hash times 31 to the sixth
        // power.
        int photoHash = this.a.hashCode();
        String thumbnailUri = this.b;
        int mapsHash = 0;
        int withThumbnail = (photoHash * 31) + (thumbnailUri == null ? 0 : thumbnailUri.hashCode());
        String reportUri = this.d;
        int withReport = ((withThumbnail * 31) + (reportUri == null ? 0 : reportUri.hashCode())) * 31;
        String displayName = this.h;
        int withDisplayName = (withReport + (displayName == null ? 0 : displayName.hashCode())) * 31;
        String imageUri = this.j;
        int withImage = (withDisplayName + (imageUri == null ? 0 : imageUri.hashCode())) * 31;
        String profileUri = this.k;
        int withProfile = (withImage + (profileUri == null ? 0 : profileUri.hashCode())) * 31;
        String mapsUri = this.l;
        if (mapsUri != null) {
            mapsHash = mapsUri.hashCode();
        }
        return withProfile + mapsHash;
    }

    @Override
    public final String toString() {
        String photoUri = this.a;
        String thumbnailUri = this.b;
        String reportUri = this.d;
        String displayName = this.h;
        String imageUri = this.j;
        String profileUri = this.k;
        String mapsUri = this.l;
        int length = String.valueOf(photoUri).length();
        // The capacity adds the label lengths (43 for the first two labels, then 17, 18, 15, 17,
        // 16 and 1 for the closing parenthesis) to each value's String.valueOf length, so a null
        // field counts as four characters.
        return new StringBuilder(String.valueOf(thumbnailUri).length() + 43 + length + 17 + String.valueOf(reportUri).length() + 18 + String.valueOf(displayName).length() + 15 + String.valueOf(imageUri).length() + 17 + String.valueOf(profileUri).length() + 16 + String.valueOf(mapsUri).length() + 1).append("PhotoPageData(photoUri=").append(photoUri).append(", photoThumbnailUri=").append(thumbnailUri).append(", reportPhotoUri=").append(reportUri).append(", userDisplayName=").append(displayName).append(", userImageUri=").append(imageUri).append(", userProfileUri=").append(profileUri).append(", googleMapsUri=").append(mapsUri).append(")").toString();
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.getClass();
        // writeString accepts null, so absent optional fields go through the parcel and come back
        // as null.
        dest.writeString(this.a);
        dest.writeString(this.b);
        dest.writeString(this.d);
        dest.writeString(this.h);
        dest.writeString(this.j);
        dest.writeString(this.k);
        dest.writeString(this.l);
    }
}
