/*
 * Fills the basic detailed Sun/Moon layout: sun times, azimuths and day length, up to three moon
 * rise/set entries each with an azimuth, moon visibility percentage, phase name, moon image and
 * place. All work is gated on the model's doCalc for the widget id; on failure the views keep
 * their old content. Moon entries are laid out in three fixed slots paired by index across two id
 * arrays, and the third slot is hidden when the model returns fewer than three entries. The root
 * SunMoonBasicDetailedWidget background is applied last.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcallibrary.WidgetLook;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Class that updates the views of a basic detailed Sun/Moon widget
 */
class SunMoonBasicDetailedViewUpdater extends ViewUpdater {

    @Override
    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews updateViews) {
        // Every getter below relies on a successful calculation, so nothing is written if it
        // fails.
        if (model.doCalc(context, appWidgetId)) {
            WidgetLook appearance = model.getWidgetLook();

            updateViews.setTextColor(R.id.CompactWidgetSunriseValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetSunsetValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetSunriseAzimuthValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetSunsetAzimuthValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetDayLengthValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.CompactWidgetPlaceValue, appearance.getTextColorId());

            updateViews.setTextViewText(R.id.CompactWidgetSunriseValue, model.getFormattedSunRise());
            updateViews.setTextViewText(R.id.CompactWidgetSunsetValue, model.getFormattedSunSet());
            updateViews.setTextViewText(R.id.CompactWidgetSunriseAzimuthValue, model.getSunriseAzimuth());
            updateViews.setTextViewText(R.id.CompactWidgetSunsetAzimuthValue, model.getSunsetAzimuth());
            updateViews.setTextViewText(R.id.CompactWidgetDayLengthValue, model.getFormattedDayLength());

            // The two id arrays are parallel: index i of each holds the rise/set text and azimuth
            // of the same moon entry.
            int[] moonValueResIds = {
                    R.id.CompactWidgetMoonValue1,
                    R.id.CompactWidgetMoonValue2,
                    R.id.CompactWidgetMoonValue3
            };
            int[] moonAzimuthValueResIds = {
                    R.id.CompactWidgetMoonAzimuthValue1,
                    R.id.CompactWidgetMoonAzimuthValue2,
                    R.id.CompactWidgetMoonAzimuthValue3
            };
            // All three slots are coloured even if fewer entries are filled, so a slot that
            // reappears later already has the right colour.
            for (int idx = 0; idx < moonValueResIds.length; ++idx) {
                updateViews.setTextColor(moonValueResIds[idx], appearance.getTextColorId());
                updateViews.setTextColor(moonAzimuthValueResIds[idx], appearance.getTextColorId());
            }
            updateViews.setTextColor(R.id.CompactWidgetMoonphaseValue, appearance.getTextColorId());

            ArrayList<WidgetDataModel.MoonValue> moonRiseSetValues = model.getMoonValues();
            int index = 0;
            // Entry i goes into slot i, so getMoonValues must return at most three entries or the
            // index runs past the arrays.
            for (WidgetDataModel.MoonValue moonValue : moonRiseSetValues) {
                updateViews.setTextViewText(moonValueResIds[index], moonValue.formattedRiseSet);
                updateViews.setTextViewText(moonAzimuthValueResIds[index], moonValue.formattedRiseSetAzimuth);
                ++index;
            }
            // Hide sets that are not used
            boolean show = (moonRiseSetValues.size() == 3);
            updateViews.setViewVisibility(moonValueResIds[2], show ? View.VISIBLE : View.GONE);
            updateViews.setViewVisibility(moonAzimuthValueResIds[2], show ? View.VISIBLE : View.GONE);

            // For 75 percent the text is "75%" followed directly by the tendency string, with no
            // space between them.
            updateViews.setTextViewText(R.id.CompactWidgetMoonVisibilityValue, String.format(Locale.getDefault(), "%d%%%s", model.getMoonPhasePercent(), model.getMoonVisibilityTendency()));
            // The "%s" format passes the phase name through unchanged; the name comes from the
            // inherited moonPhaseIdx2String for the model's phase index.
            updateViews.setTextViewText(R.id.CompactWidgetMoonphaseValue, String.format(Locale.getDefault(), "%s", moonPhaseIdx2String(context, model.getMoonPhaseIdx())));
            // The bitmap is set by reflection through ImageView.setImageBitmap, and the moon image
            // is chosen with the widget's hemisphere flag.
            updateViews.setBitmap(R.id.CompactWidgetMoonImage, "setImageBitmap", model.getMoonBitmap(context, model.isNorthernHemisphere(appWidgetId, context)));
            updateViews.setTextViewText(R.id.CompactWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));

            updateBackground(model, updateViews, R.id.SunMoonBasicDetailedWidget);
        }
    }

}
