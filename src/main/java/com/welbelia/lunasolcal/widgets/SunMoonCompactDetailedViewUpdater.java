/*
 * Fills the compact detailed Sun/Moon layout: sunrise, sunset, day length, up to three moon
 * rise/set entries, moon phase name, visibility percentage, moon image and place. Unlike the basic
 * detailed variant it shows no azimuths. All updates depend on the model's doCalc succeeding for
 * the widget id, and the root SunMoonCompactDetailedWidget background is applied last.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.WidgetLook;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Class that updates the views of a compact Sun/Moon widget
 */
class SunMoonCompactDetailedViewUpdater extends ViewUpdater {

    @Override
    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews updateViews) {
        if (model.doCalc(context, appWidgetId)) {
            // This log call does not check BaseWidgetProvider.DO_LOG, so it is written whenever
            // the calculation succeeds.
            FileLog.i("SunMoonCompactDetailedViewUpdater", "updateViews");

            WidgetLook appearance = model.getWidgetLook();

            updateViews.setTextColor(R.id.CompactWidgetSunriseValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetSunsetValue,  appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetDayLengthValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetPlaceValue, appearance.getTextColorId());

            updateViews.setTextViewText(R.id.CompactWidgetSunriseValue, model.getFormattedSunRise());
            updateViews.setTextViewText(R.id.CompactWidgetSunsetValue,  model.getFormattedSunSet());
            updateViews.setTextViewText(R.id.CompactWidgetDayLengthValue, model.getFormattedDayLength());

            // Three fixed moon slots; each entry from the model fills the next slot in order.
            int[] moonValueResIds = {
                    R.id.CompactWidgetMoonValue1,
                    R.id.CompactWidgetMoonValue2,
                    R.id.CompactWidgetMoonValue3
            };
            // Every slot is coloured, including one that may be hidden below.
            for (int idx = 0; idx < moonValueResIds.length; ++idx) {
                updateViews.setTextColor(moonValueResIds[idx], appearance.getTextColorId());
            }
            updateViews.setTextColor(R.id.CompactWidgetMoonphaseValue, appearance.getTextColorId());

            ArrayList<WidgetDataModel.MoonValue> moonRiseSetValues = model.getMoonValues();
            int index = 0;
            // Slot index follows list order, so the model must supply no more than three entries.
            for (WidgetDataModel.MoonValue moonValue : moonRiseSetValues) {
                updateViews.setTextViewText(moonValueResIds[index], moonValue.formattedRiseSet);
                ++index;
            }
            // Hide third set that is not used
            boolean show = (moonRiseSetValues.size() == 3);
            updateViews.setViewVisibility(moonValueResIds[2], show ? View.VISIBLE : View.GONE);

            updateViews.setTextViewText(R.id.CompactWidgetMoonphaseValue, moonPhaseIdx2String(context, model.getMoonPhaseIdx()));
            // Percent and tendency are joined with no space, e.g. 40 gives "40%" followed directly
            // by the tendency.
            updateViews.setTextViewText(R.id.CompactWidgetMoonVisibilityValue, String.format(Locale.getDefault(), "%d%%%s", model.getMoonPhasePercent(), model.getMoonVisibilityTendency()));
            // The moon bitmap depends on whether the widget's place is in the northern hemisphere
            // and is set on the ImageView by reflection.
            updateViews.setBitmap(R.id.CompactWidgetMoonImage, "setImageBitmap", model.getMoonBitmap(context, model.isNorthernHemisphere(appWidgetId, context)));
            updateViews.setTextViewText(R.id.CompactWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));

            // Applied last to the root view of this layout.
            updateBackground(model, updateViews, R.id.SunMoonCompactDetailedWidget);
        }
    }

}
