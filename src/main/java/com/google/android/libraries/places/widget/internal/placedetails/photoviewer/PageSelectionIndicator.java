/*
 * A LinearLayout whose children each stand for one page; the pager callback b calls a(position) on
 * each page change, so exactly the child at that position is shown as selected. The shorter
 * constructors route through the mask-taking constructor into the four-argument LinearLayout
 * constructor.
 */
package com.google.android.libraries.places.widget.internal.placedetails.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PageSelectionIndicator extends LinearLayout {
    public PageSelectionIndicator(Context context, AttributeSet attributeSet) {
        // Mask 12 sets bits 4 and 8, so defStyleAttr and defStyleRes become 0 while attributeSet
        // passes through unchanged.
        this(context, attributeSet, 0, 0, 12, null);
    }

    public PageSelectionIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Mask 8 defaults only defStyleRes to 0.
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    public PageSelectionIndicator(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public PageSelectionIndicator(Context context) {
        // Mask 14 covers bits 2, 4 and 8, so all three optional arguments default.
        this(context, null, 0, 0, 14, null);
    }

    // Bits 2, 4 and 8 of defaultsMask make the matching argument fall back to its default.
    public PageSelectionIndicator(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr, (defaultsMask & 8) != 0 ? 0 : defStyleRes);
    }

    // Marks only the child at the given position as selected.
    public final void a(int index) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // A position outside 0 to childCount-1, such as -1, leaves every child unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}
