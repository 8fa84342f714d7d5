/*
 * Fills the smallest Sun/Moon layout with sunrise, sunset, up to three moon rise/set entries, a
 * combined percentage and tendency text, the moon image and a fixed sun image. It shows no day
 * length, azimuths or place. When the display density is not XHIGH and the device uses 24-hour
 * time, it shrinks the time texts to 11 sp so they fit. As in the other updaters, everything
 * depends on the model's doCalc, and the root SunMoonCompactWidget background is applied last.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcallibrary.WidgetLook;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Class that updates the views of a compact Sun/Moon widget
 */
class SunMoonCompactViewUpdater extends ViewUpdater {

    @Override
    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews updateViews) {
        // With a failed calculation the widget is left as it was, including its text sizes.
        if (model.doCalc(context, appWidgetId)) {
            WidgetLook appearance = model.getWidgetLook();

            updateViews.setTextColor(R.id.CompactWidgetSunriseValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetSunsetValue,  appearance.getTextColorId());

            updateViews.setTextViewText(R.id.CompactWidgetSunriseValue, model.getFormattedSunRise());
            updateViews.setTextViewText(R.id.CompactWidgetSunsetValue,  model.getFormattedSunSet());

            // Three moon slots filled in list order; the third one can be hidden.
            int[] moonValueResIds = {
                    R.id.CompactWidgetMoonValue1,
                    R.id.CompactWidgetMoonValue2,
                    R.id.CompactWidgetMoonValue3
            };
            for (int idx = 0; idx < moonValueResIds.length; ++idx) {
                updateViews.setTextColor(moonValueResIds[idx], appearance.getTextColorId());
            }
            updateViews.setTextColor(R.id.CompactWidgetMoonphaseValue, appearance.getTextColorId());
            /*
             * On small displays not all text may fit on the widget.
             * In this case text size of sunrise, sunset and moonrise,
             * moonset is reduced
             */
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Both conditions must hold: for example, a 24-hour device at XHIGH density keeps the
            // layout's sizes, while the same device at any other density gets the smaller text.
            if (   (displayMetrics.densityDpi != DisplayMetrics.DENSITY_XHIGH)
                && DateFormat.is24HourFormat(context)) {
                // TextView.setTextSize(float) treats the value as sp, so this is 11 sp.
                float sp_text_size = 11;

                updateViews.setFloat(R.id.CompactWidgetSunriseValue, "setTextSize", sp_text_size);
                updateViews.setFloat(R.id.CompactWidgetSunsetValue,  "setTextSize", sp_text_size);
                // Only the time views are shrunk; the moon phase text keeps its layout size.
                for (int idx = 0; idx < moonValueResIds.length; ++idx) {
                    updateViews.setFloat(moonValueResIds[idx], "setTextSize", sp_text_size);
                    updateViews.setFloat(moonValueResIds[idx], "setTextSize", sp_text_size);
                }
            }

            ArrayList<WidgetDataModel.MoonValue> moonRiseSetValues = model.getMoonValues();
            int index = 0;
            // Entry i fills slot i, so the list must not exceed three entries.
            for (WidgetDataModel.MoonValue moonValue : moonRiseSetValues) {
                updateViews.setTextViewText(moonValueResIds[index], moonValue.formattedRiseSet);
                ++index;
            }
            // Hide third set that is not used
            boolean show = (moonRiseSetValues.size() == 3);
            updateViews.setViewVisibility(moonValueResIds[2], show ? View.VISIBLE : View.GONE);

            // This layout shows the percentage in the phase view with a space before the tendency,
            // e.g. 40 gives "40% " followed by the tendency; no phase name is written.
            updateViews.setTextViewText(R.id.CompactWidgetMoonphaseValue, String.format(Locale.getDefault(), "%d%% %s", model.getMoonPhasePercent(), model.getMoonVisibilityTendency()));
            updateViews.setBitmap(R.id.CompactWidgetMoonImage, "setImageBitmap", model.getMoonBitmap(context, model.isNorthernHemisphere(appWidgetId, context)));
            // The sun image is decoded from the sun_20 drawable on every update rather than set in
            // the layout.
            updateViews.setBitmap(R.id.CompactWidgetSunImage, "setImageBitmap", BitmapFactory.decodeResource(context.getResources(), R.drawable.sun_20));

            updateBackground(model, updateViews, R.id.SunMoonCompactWidget);
        }
    }

}
