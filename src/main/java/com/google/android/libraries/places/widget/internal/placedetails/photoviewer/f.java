/*
 * Adjusts a stored view's bottom margin from window insets: left, top and right margins are kept,
 * and bottom becomes the bottom inset of the default inset types plus an offset; the insets are
 * returned as received.
 */
package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import android.view.View;
import android.view.ViewGroup;

import unnamed.InsetsSnapshot;
import unnamed.PhotoPageInfo;
import unnamed.WindowInsetsApplier;

// Sets the view's bottom margin to the bottom inset plus a fixed offset.
final class f implements WindowInsetsApplier {
    private final float b;
    private final View a;

    f(View view, float bottomOffset) {
        this.a = view;
        this.b = bottomOffset;
    }

    @Override
    public final InsetsSnapshot apply(View view, InsetsSnapshot insets) {
        PhotoPageInfo[] photoPageInfos = PlacesLightboxActivity.o;
        view.getClass();
        insets.getClass();
        // The view captured at construction is changed, not the view argument; its layout params
        // must be MarginLayoutParams, or the cast throws.
        ViewGroup.LayoutParams layoutParams = this.a.getLayoutParams();
        layoutParams.getClass();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // The float offset is truncated toward zero: a bottom inset of 48 with offset 16.7 gives a
        // margin of 64.
        marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, insets.insetsOf(InsetsSnapshot.Types.defaultTypes()).bottom + ((int) this.b));
        return insets;
    }
}
