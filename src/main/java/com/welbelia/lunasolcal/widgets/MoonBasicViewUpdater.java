/*
 * Fills the basic moon widget's RemoteViews from the WidgetDataModel once the model has computed
 * data for the widget id. It colours the text views and writes up to three rise/set rows with
 * azimuths, the phase name, the visibility percentage with its tendency and the place name. It
 * then sets the moon bitmap for the widget's hemisphere and finally the background.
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

/*
 * MoonBasicViewUpdater.java
 *
 * Class that does the actual updating of the UI elements associated with the basic moon widget.
 */
class MoonBasicViewUpdater extends ViewUpdater {

    private static final String TAG = "MoonBasicViewUpdater";


    // Constructor
    MoonBasicViewUpdater() {
    }

    @Override
    public void updateViews(Context context,
                            WidgetDataModel model,
                            int appWidgetId,
                            RemoteViews views) {

        if (BaseWidgetProvider.DO_LOG) FileLog.i(TAG, "updateViews");
        // When the model reports no computed values, nothing is changed and the views keep their
        // layout defaults.
        if (!model.doCalc(context, appWidgetId)) {
            return;
        }

        WidgetLook widgetLook = model.getWidgetLook();

        // Rise/set text views and their azimuth counterparts (one per event row)
        final int[] riseSetIds = new int[]{
                R.id.MoonBasicWidgetMoonValue1,
                R.id.MoonBasicWidgetMoonValue2,
                R.id.MoonBasicWidgetMoonValue3};
        final int[] riseSetAzimuthIds = new int[]{
                R.id.MoonBasicWidgetMoonAzimuthValue1,
                R.id.MoonBasicWidgetMoonAzimuthValue2,
                R.id.MoonBasicWidgetMoonAzimuthValue3};
        // All three rows are coloured, even when the third is hidden later.
        for (int index = 0; index < 3; index++) {
            views.setTextColor(riseSetIds[index], widgetLook.getTextColorId());
            views.setTextColor(riseSetAzimuthIds[index], widgetLook.getTextColorId());
        }
        views.setTextColor(R.id.MoonBasicWidgetMoonphaseValue, widgetLook.getTextColorId());
        views.setTextColor(R.id.MoonBasicWidgetVisibilityValue, widgetLook.getTextColorId());
        views.setTextColor(R.id.MoonBasicWidgetPlaceValue, widgetLook.getTextColorId());

        ArrayList<WidgetDataModel.MoonValue> moonValues = model.getMoonValues();

        // Show rise/set (the complete text!)
        int index = 0;

        // The id arrays have three slots, so this loop needs a list of at most three events.
        for(WidgetDataModel.MoonValue value: moonValues) {
            views.setTextViewText(riseSetIds[index], value.formattedRiseSet);
            views.setTextViewText(riseSetAzimuthIds[index], value.formattedRiseSetAzimuth);
            index++;
        }

        // Show the third row only if there are 3 events
        boolean showThirdRow = (moonValues.size() == 3);
        // Only the third row is hidden when there are fewer than three events; rows one and two
        // stay visible.
        views.setViewVisibility(riseSetIds[2], showThirdRow ? View.VISIBLE : View.GONE);
        views.setViewVisibility(riseSetAzimuthIds[2], showThirdRow ? View.VISIBLE : View.GONE);

        // Show visibility info
        String formattedVisibility = String.format(Locale.getDefault(),
                "%d%%" + "%s",
                model.getMoonPhasePercent(), model.getMoonVisibilityTendency());


        // The visibility text built above joins percent and tendency, e.g. 75 and a tendency text
        // t give 75% followed directly by t.
        views.setTextViewText(R.id.MoonBasicWidgetMoonphaseValue,
                moonPhaseIdx2String(context, model.getMoonPhaseIdx()));
        // Visibility
        views.setTextViewText(R.id.MoonBasicWidgetVisibilityValue, formattedVisibility);


        // Place name
        views.setTextViewText(R.id.MoonBasicWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));

        // Update "the picture" of the moon and background color
        views.setBitmap(R.id.MoonBasicWidgetMoonImage,
                "setImageBitmap",
                model.getMoonBitmap(context, model.isNorthernHemisphere(appWidgetId, context)));
        // Runs last, setting the root view's background after all content.
        updateBackground(model, views, R.id.MoonBasicWidget);
    }

}
