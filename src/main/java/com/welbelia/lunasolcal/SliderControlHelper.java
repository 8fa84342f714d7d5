/*
 * Shows or hides the date and time sliders based on a saved preference, and moves each control's
 * value display to match. The flag lives in the private "Overview" preferences file and defaults
 * to true. setShowSliderControls only stores the flag, so the layout changes only when
 * updateDateControl or updateTimeControl runs. Those methods look up the root, value container,
 * slider row and seek bar by ID and pass them to updateLayout.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

final class SliderControlHelper {
    /**
     * Preference key, shared by the getter and setter so both use the same entry.
     */
    private static final String SHOW_SLIDER_CONTROLS = "SHOW_SLIDER_CONTROLS";

    private SliderControlHelper() {
    }

    static boolean getShowSliderControls(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        // Defaults to true, so sliders show until the flag is stored as false.
        return preferences.getBoolean(SHOW_SLIDER_CONTROLS, true);
    }

    static void setShowSliderControls(Context context, boolean showSliderControls) {
        SharedPreferences preferences = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // immediate getShowSliderControls already sees the new value.
        preferences.edit().putBoolean(SHOW_SLIDER_CONTROLS, showSliderControls).apply();
    }

    private static void setTopMargin(View view, int marginDp) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Converts dp to pixels, so with density 2.0, -12 dp becomes -24 px.
        layoutParams.topMargin = Math.round(marginDp * view.getResources().getDisplayMetrics().density);
        view.setLayoutParams(layoutParams);
    }

    static void updateDateControl(Activity activity) {
        if (activity == null) {
            return;
        }
        updateLayout(activity,
                activity.findViewById(R.id.DateControlRoot),
                activity.findViewById(R.id.DateValueContainer),
                activity.findViewById(R.id.DateSliderRow),
                (SeekBar) activity.findViewById(R.id.DateSeekBar));
    }

    // Places the value container above the slider row when sliders are shown, otherwise inside the slider row.
    static void updateLayout(Context context, View root, View valueContainer, View sliderRow, SeekBar seekBar) {
        // Does nothing if any view is missing or has the wrong type, so a layout without these IDs
        // is left alone.
        if (!(root instanceof LinearLayout) || (valueContainer == null) || !(sliderRow instanceof LinearLayout) || (seekBar == null)) {
            return;
        }

        LinearLayout rootLayout = (LinearLayout) root;
        LinearLayout sliderRowLayout = (LinearLayout) sliderRow;
        ViewGroup currentParent = (ViewGroup) valueContainer.getParent();
        // A container with no parent cannot be removed and re-added, so it is left where it is.
        if (currentParent == null) {
            return;
        }

        if (getShowSliderControls(context)) {
            seekBar.setVisibility(View.VISIBLE);
            // The view moves only when it is not already in place, so repeated calls do not re-add
            // it.
            if (currentParent != rootLayout) {
                currentParent.removeView(valueContainer);
                rootLayout.addView(valueContainer, 0, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The negative margin pulls the slider row up under the value container now placed
            // above it.
            setTopMargin(sliderRowLayout, -12);
        } else {
            seekBar.setVisibility(View.GONE);
            if (currentParent != sliderRowLayout) {
                currentParent.removeView(valueContainer);
                // Index 1 puts it after the row's first child, and zero width with weight 1 lets
                // it fill the space left by the hidden seek bar.
                sliderRowLayout.addView(valueContainer, 1, new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f));
            }
            setTopMargin(sliderRowLayout, 0);
        }
    }

    static void updateTimeControl(Activity activity) {
        if (activity == null) {
            return;
        }
        updateLayout(activity,
                activity.findViewById(R.id.TimeControlRoot),
                activity.findViewById(R.id.TimeOnlyLayout),
                activity.findViewById(R.id.TimeSliderRow),
                (SeekBar) activity.findViewById(R.id.TimeSeekBar));
    }

    /**
     * Searches inside the given view instead of the activity window, and reads the preference
     * through that view's context.
     */
    static void updateTimeControl(View view) {
        if (view == null) {
            return;
        }
        updateLayout(view.getContext(),
                view.findViewById(R.id.TimeControlRoot),
                view.findViewById(R.id.TimeOnlyLayout),
                view.findViewById(R.id.TimeSliderRow),
                (SeekBar) view.findViewById(R.id.TimeSeekBar));
    }
}
