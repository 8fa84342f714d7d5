/*
 * Fills the RemoteViews of the detailed moon widget from a WidgetDataModel: text colours, up to
 * three moon rise/set lines with azimuths, the phase name, the visibility percentage with its
 * tendency, the place, the moon image and the two next moon events. updateViews is the entry
 * point. It asks the model to calculate first, and only when that succeeds does it run
 * updateMoonDetailsViews and then the inherited updateBackground on the same RemoteViews.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.WidgetLook;

import java.util.ArrayList;
import java.util.Locale;

/**
 * MoonDetailsWidgetProvider uses this for its fixed layout, and ResizableMoonWidgetProvider uses
 * it for the 4x1, 5x1 and 6x1 layouts.
 */
class MoonDetailsViewUpdater extends ViewUpdater {
    private static final String TAG = "MoonDetailsViewUpdater";

    /**
     * Writes the details layout in four steps: colours, the moon rise/set rows, the phase, place
     * and image, then the next full and new moon ordered by date. It only reads values the model
     * has already computed, so it is called only after doCalc returned true.
     */
    private void updateMoonDetailsViews(Context context, WidgetDataModel widgetDataModel, int appWidgetId, RemoteViews views) {
        WidgetLook widgetLook = widgetDataModel.getWidgetLook();
        int[] rsLines = new int[]{R.id.MoonDetailsWidgetMoonValue1, R.id.MoonDetailsWidgetMoonValue2, R.id.MoonDetailsWidgetMoonValue3};
        int[] rsAzimuthLines = new int[]{R.id.MoonDetailsWidgetMoonAzimuthValue1, R.id.MoonDetailsWidgetMoonAzimuthValue2, R.id.MoonDetailsWidgetMoonAzimuthValue3};

        // Rise/set rows and their azimuth rows share one index, so both arrays must keep the same
        // length and matching order.
        for (int i=0; i<rsLines.length; i++) {
            views.setTextColor(rsLines[i], widgetLook.getTextColorId());
            views.setTextColor(rsAzimuthLines[i], widgetLook.getTextColorId());
        }
        views.setTextColor(R.id.MoonDetailsWidgetMoonphaseValue, widgetLook.getTextColorId());
        views.setTextColor(R.id.MoonDetailsWidgetVisibilityValue, widgetLook.getTextColorId());
        views.setTextColor(R.id.MoonDetailsWidgetPlaceValue, widgetLook.getTextColorId());
        views.setTextColor(R.id.NextMoonEvent1Label, widgetLook.getTextColorId());
        views.setTextColor(R.id.NextMoonEvent1Value, widgetLook.getTextColorId());
        views.setTextColor(R.id.NextMoonEvent2Label, widgetLook.getTextColorId());
        views.setTextColor(R.id.NextMoonEvent2Value, widgetLook.getTextColorId());

        java.text.DateFormat timeFormat =
                DateFormat.getTimeFormat(context.getApplicationContext());
        timeFormat.setTimeZone(widgetDataModel.getTimezone());

        ArrayList<WidgetDataModel.MoonValue> moonValues = widgetDataModel.getMoonValues();

        int lineIdx = 0;

        // Each model entry fills the next pair of rows, starting with the top pair; with two
        // entries the third pair is not written and is hidden below.
        for (WidgetDataModel.MoonValue moonValue : moonValues) {
            views.setTextViewText(rsLines[lineIdx], moonValue.formattedRiseSet);
            views.setTextViewText(rsAzimuthLines[lineIdx], moonValue.formattedRiseSetAzimuth);
            lineIdx++;
        }

        // Only the third row pair depends on the count: exactly three entries show both its time
        // and azimuth views, and any other count hides them, while rows one and two stay visible.
        boolean hasAzimuth = moonValues.size() == 3;
        views.setViewVisibility(rsLines[2], hasAzimuth ? View.VISIBLE : View.GONE);
        views.setViewVisibility(rsAzimuthLines[2], hasAzimuth ? View.VISIBLE : View.GONE);

        // Percent and tendency are joined with no space, so 42 and a tendency string t give
        // "42%t"; the small layouts put a space between them.
        String phaseValue = String.format(Locale.getDefault(), "%d%%%s",
                widgetDataModel.getMoonPhasePercent(),
                widgetDataModel.getMoonVisibilityTendency());
        views.setTextViewText(R.id.MoonDetailsWidgetMoonphaseValue,
                moonPhaseIdx2String(context, widgetDataModel.getMoonPhaseIdx()));
        views.setTextViewText(R.id.MoonDetailsWidgetVisibilityValue, phaseValue);
        views.setTextViewText(R.id.MoonDetailsWidgetPlaceValue,
                widgetDataModel.getFormattedPlace(appWidgetId, context));

        // The hemisphere of the widget's place is passed so the model can pick the moon bitmap for
        // it.
        Bitmap moonWithGradient = widgetDataModel.getMoonBitmap(context, widgetDataModel.isNorthernHemisphere(appWidgetId, context));
        views.setBitmap(R.id.MoonDetailsWidgetMoonImage, "setImageBitmap", moonWithGradient);

        int nextMoonEventLabelId1;
        int nextMoonEventLabelId2;
        String nextMoonEventValue1;
        String nextMoonEventValue2;
        // Whichever of the next full and new moon comes first goes in row 1; labels and values are
        // swapped together, so each label matches its date.
        if (widgetDataModel.isNextFullMoonBeforeNextNewMoon()) {
            nextMoonEventValue1    = widgetDataModel.getFormattedNextFullMoon();
            nextMoonEventValue2 = widgetDataModel.getFormattedNextNewMoon();
            nextMoonEventLabelId1    = R.string.nextFullMoon;
            nextMoonEventLabelId2 = R.string.nextNewMoon;
        } else {
            nextMoonEventValue1    = widgetDataModel.getFormattedNextNewMoon();
            nextMoonEventValue2 = widgetDataModel.getFormattedNextFullMoon();
            nextMoonEventLabelId1    = R.string.nextNewMoon;
            nextMoonEventLabelId2 = R.string.nextFullMoon;
        }

        views.setTextViewText(R.id.NextMoonEvent1Label, context.getText(nextMoonEventLabelId1));
        views.setTextViewText(R.id.NextMoonEvent1Value, nextMoonEventValue1);
        views.setTextViewText(R.id.NextMoonEvent2Label, context.getText(nextMoonEventLabelId2));
        views.setTextViewText(R.id.NextMoonEvent2Value, nextMoonEventValue2);
    }


    @Override
    public void updateViews(Context context, WidgetDataModel widgetDataModel, int appWidgetId, RemoteViews views) {
        if (BaseWidgetProvider.DO_LOG) FileLog.i(TAG, "updateViews()");

        // When doCalc returns false, nothing is written to views, not even the background.
        if (widgetDataModel.doCalc(context, appWidgetId)) {
            updateMoonDetailsViews(context, widgetDataModel, appWidgetId, views);
            updateBackground(widgetDataModel, views, R.id.MoonDetailsWidget);
        }
    }
}
