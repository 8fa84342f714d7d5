/*
 * Fills the Sun details layout with sunrise, sunset, day length, rise and set azimuths,
 * astronomical, nautical and civil dawn and dusk, solar noon with its altitude, and the place
 * name. updateViews first asks the model to calculate for the widget id and, only on success,
 * hands off to updateSunDetailedViews and then colours the SunDetailsWidget background.
 * SunMoonDetailedViewUpdater also calls this updateViews on its own combined RemoteViews, so the
 * ids written here must exist in that layout as well, and the root background call targets an id
 * from this layout.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.WidgetLook;

/**
 * Class that handles the update of the views of a Sun detailed widget
 */
class SunDetailsViewUpdater extends ViewUpdater {

    /**
     * Log tag for FileLog entries from this updater.
     */
    private static final String TAG = "SunDetailsViewUpdater";

    /**
     * Expects doCalc to have already succeeded for the model, because every getter below reads its
     * results; updateViews is the only caller shown.
     */
    private void updateSunDetailedViews(Context context, WidgetDataModel model, int appWidgetId,
                                        RemoteViews updateViews) {

        // The look is read once and its text colour id applied to every visible text, labels
        // included.
        WidgetLook appearance = model.getWidgetLook();

        updateViews.setTextColor(R.id.SunDetailsWidgetSunriseValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.SunDetailsWidgetSunsetValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.SunDetailsWidgetDayLengthValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.SunDetailsWidgetSunriseAzimuthValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.SunDetailsWidgetSunsetAzimuthValue, appearance.getTextColorId());
        // TwilightLabel and NoonLabel only get a colour here; their text is never set by this
        // method.
        updateViews.setTextColor(R.id.TwilightLabel, appearance.getTextColorId());
        updateViews.setTextColor(R.id.TwilightAstroDawnValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.TwilightAstroDuskValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.TwilightNautDawnValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.TwilightNautDuskValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.TwilightCivilDawnValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.TwilightCivilDuskValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.NoonLabel, appearance.getTextColorId());
        updateViews.setTextColor(R.id.NoonValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.NoonAltitudeValue, appearance.getTextColorId());
        updateViews.setTextColor(R.id.SunDetailsWidgetPlaceValue, appearance.getTextColorId());


        // Times come already formatted from the model, so this method does no time formatting of
        // its own.
        updateViews.setTextViewText(R.id.SunDetailsWidgetSunriseValue, model.getFormattedSunRise());
        updateViews.setTextViewText(R.id.SunDetailsWidgetSunsetValue, model.getFormattedSunSet());

        updateViews.setTextViewText(R.id.SunDetailsWidgetDayLengthValue, model.getFormattedDayLength());

        updateViews.setTextViewText(R.id.SunDetailsWidgetSunriseAzimuthValue, model.getSunriseAzimuth());
        updateViews.setTextViewText(R.id.SunDetailsWidgetSunsetAzimuthValue, model.getSunsetAzimuth());

        // Dawn and dusk are written in pairs for the astronomical, nautical and civil levels,
        // matching the three pairs coloured above.
        updateViews.setTextViewText(R.id.TwilightAstroDawnValue, model.getFormattedTwilightAstroDawn());
        updateViews.setTextViewText(R.id.TwilightAstroDuskValue, model.getFormattedTwilightAstroDusk());
        updateViews.setTextViewText(R.id.TwilightNautDawnValue, model.getFormattedTwilightNautDawn());
        updateViews.setTextViewText(R.id.TwilightNautDuskValue, model.getFormattedTwilightNautDusk());
        updateViews.setTextViewText(R.id.TwilightCivilDawnValue, model.getFormattedTwilightCivilDawn());
        updateViews.setTextViewText(R.id.TwilightCivilDuskValue, model.getFormattedTwilightCivilDusk());

        // Noon time and noon altitude are separate views, both filled from model getters.
        updateViews.setTextViewText(R.id.NoonValue, model.getFormattedNoon());
        updateViews.setTextViewText(R.id.NoonAltitudeValue, model.getFormattedNoonAltitude());

        // The place text depends on the widget id, so each widget instance can show its own place.
        updateViews.setTextViewText(R.id.SunDetailsWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));
    }

    /**
     * The entry point called for this widget, and also by the combined sun and moon updater.
     */
    @Override
    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews updateViews) {

        // Logging is controlled by the shared BaseWidgetProvider.DO_LOG switch.
        if (BaseWidgetProvider.DO_LOG) {
            FileLog.i(TAG, "updateViews()");
        }

        // If the calculation fails, neither the values nor the background are updated.
        if (model.doCalc(context, appWidgetId)) {
            // Values are written before the background, which is applied to the root
            // SunDetailsWidget view.
            updateSunDetailedViews(context, model, appWidgetId, updateViews);
            updateBackground(model, updateViews, R.id.SunDetailsWidget);
        }
    }

}
