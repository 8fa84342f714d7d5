/*
 * Fills the Sun Basic widget's RemoteViews with sunrise, sunset, their azimuths, day length and
 * place name, all drawn in the text colour of the model's WidgetLook. Nothing is written unless
 * the model's doCalc succeeds for this widget id, so a failed calculation leaves the previous
 * widget content in place. The root SunBasicWidget background is applied last through the
 * inherited updateBackground.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.WidgetLook;

/**
 * Class that handles the update of the views of a Sun Basic widget
 */
class SunBasicViewUpdater extends ViewUpdater {

    /**
     * Log tag for FileLog entries from this updater.
     */
    private static final String TAG = "SunBasicViewUpdater";

    @Override
    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews updateViews) {

        // Logging is controlled by the shared BaseWidgetProvider.DO_LOG switch, so it can be
        // turned off for all widgets at once.
        if (BaseWidgetProvider.DO_LOG) {
            FileLog.i(TAG, "updateViews");
        }

        // doCalc must return true before any getter is read; on false no colour, text or
        // background is touched.
        if (model.doCalc(context, appWidgetId)) {
            WidgetLook appearance = model.getWidgetLook();

            // Each value TextView gets the same colour id from the look, so a new value field also
            // needs its own setTextColor call here.
            updateViews.setTextColor(R.id.SunBasicWidgetSunriseValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.SunBasicWidgetSunsetValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.SunBasicWidgetDayLengthValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.SunBasicWidgetSunriseAzimuthValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.SunBasicWidgetSunsetAzimuthValue, appearance.getTextColorId());
            updateViews.setTextColor(R.id.SunBasicWidgetPlaceValue, appearance.getTextColorId());

            updateViews.setTextViewText(R.id.SunBasicWidgetSunriseValue, model.getFormattedSunRise());
            updateViews.setTextViewText(R.id.SunBasicWidgetSunsetValue, model.getFormattedSunSet());
            updateViews.setTextViewText(R.id.SunBasicWidgetSunriseAzimuthValue, model.getSunriseAzimuth());
            updateViews.setTextViewText(R.id.SunBasicWidgetSunsetAzimuthValue, model.getSunsetAzimuth());
            updateViews.setTextViewText(R.id.SunBasicWidgetDayLengthValue, model.getFormattedDayLength());

            // The place text is formatted per widget id, so two widgets of this type can show
            // different places.
            updateViews.setTextViewText(R.id.SunBasicWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));
            updateBackground(model, updateViews, R.id.SunBasicWidget);
        }
    }

}
