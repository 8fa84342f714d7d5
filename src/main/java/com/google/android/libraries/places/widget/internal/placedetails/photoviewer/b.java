package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import androidx.viewpager2.widget.ViewPager2;

// Keeps the page indicator in step with the pager.
public final class b extends ViewPager2.OnPageChangeCallback {
    final PageSelectionIndicator a;

    b(PageSelectionIndicator indicator) {
        this.a = indicator;
    }

    @Override
    public final void onPageSelected(int position) {
        // A position beyond the child count leaves every dot unselected.
        this.a.a(position);
    }
}
