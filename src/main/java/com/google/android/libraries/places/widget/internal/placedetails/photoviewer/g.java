/*
 * Forwards every inset pass, with a fixed float offset, to an activity helper and returns the same
 * insets object it was given.
 */
package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import android.view.View;

import unnamed.InsetsSnapshot;
import unnamed.WindowInsetsApplier;

// Hands window insets to the activity together with a spacing offset.
final class g implements WindowInsetsApplier {
    private final PlacesLightboxActivity a;
    private final float b;

    g(PlacesLightboxActivity activity, float offset) {
        this.a = activity;
        this.b = offset;
    }

    @Override
    public final InsetsSnapshot apply(View view, InsetsSnapshot insets) {
        // The offset fixed at construction is passed unchanged on every call.
        PlacesLightboxActivity.access$200(this.a, this.b, view, insets);
        return insets;
    }
}
