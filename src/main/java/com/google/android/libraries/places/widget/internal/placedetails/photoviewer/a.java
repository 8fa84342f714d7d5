package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import androidx.viewpager2.widget.ViewPager2;

// Reports the selected page to the activity and counts moves to a different page.
public final class a extends ViewPager2.OnPageChangeCallback {
    final PlacesLightboxActivity a;

    a(PlacesLightboxActivity activity) {
        this.a = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // r runs for every callback, including a repeat of the same position.
        PlacesLightboxActivity.r(this.a, position);
        // When position equals what s returns, t and v are not called.
        if (position != PlacesLightboxActivity.s(this.a)) {
            PlacesLightboxActivity.t(this.a, PlacesLightboxActivity.u(this.a) + 1);
            PlacesLightboxActivity.v(this.a, position);
        }
    }
}
