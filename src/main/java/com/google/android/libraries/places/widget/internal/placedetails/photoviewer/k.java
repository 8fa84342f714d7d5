/*
 * Resolves spacing sizes in pixels from a given theme resource: each lookup reads one attribute of
 * the places theme styleable and, if the theme leaves it unset, falls back to a dimension
 * resource's pixel size. b returns the large spacing, a the medium.
 */
package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import android.content.Context;
import android.content.res.TypedArray;

import unnamed.DimenIds;
import unnamed.StyleableIds;

// Reads spacing dimensions from the places theme, falling back to the default dimension resources.
final class k {
    private final Context a;
    private final int b;

    public k(Context context, int themeResId) {
        context.getClass();
        this.a = context;
        this.b = themeResId;
    }

    /**
     * index is a position within the styleable array, not an attribute id; the fallback resource
     * is resolved on every call, even when the theme supplies the value.
     */
    private final float c(int index, int defaultResId) {
        int[] attrs = StyleableIds.PlacesMaterialThemeAttrs;
        attrs.getClass();
        Context context = this.a;
        int themeResId = this.b;
        TypedArray array = context.obtainStyledAttributes(themeResId, attrs);
        float dimension = array.getDimension(index, context.getResources().getDimensionPixelSize(defaultResId));
        // The value is read out before the TypedArray is recycled, since recycled arrays must not
        // be read again.
        array.recycle();
        return dimension;
    }

    public final float b() {
        return c(StyleableIds.PlacesMaterialThemeAttrs_placesSpacingLarge, DimenIds.gmp_sys_measurement_spacing_large);
    }

    public final float a() {
        return c(StyleableIds.PlacesMaterialThemeAttrs_placesSpacingMedium, DimenIds.gmp_sys_measurement_spacing_medium);
    }
}
