/*
 * Fills the smallest moon layout, the resizable 1x1 one, from a WidgetDataModel: up to three moon
 * rise/set lines, the phase name, the visibility percentage with its tendency, the moon image and
 * the background. It runs only after doCalc succeeds. It uses the same MoonSmallWidget ids as the
 * tall variant but writes no place text.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcallibrary.WidgetLook;

import java.util.ArrayList;
import java.util.Locale;

class MoonSmallViewUpdater extends ViewUpdater {

    @Override
    public void updateViews(Context context, WidgetDataModel widgetDataModel, int appWidgetId, RemoteViews views) {

        // Without a successful calculation nothing is updated, not even the background.
        if (!widgetDataModel.doCalc(context, appWidgetId)) {
            return;
        }
        WidgetLook widgetLook = widgetDataModel.getWidgetLook();

        int[] rsLines = new int[]{R.id.MoonSmallWidgetMoonValue1, R.id.MoonSmallWidgetMoonValue2, R.id.MoonSmallWidgetMoonValue3};
        for (int rsLine : rsLines) {
            views.setTextColor(rsLine, widgetLook.getTextColorId());
        }
        views.setTextColor(R.id.MoonSmallWidgetMoonphaseValue, widgetLook.getTextColorId());
        views.setTextColor(R.id.MoonSmallWidgetVisibilityValue, widgetLook.getTextColorId());

        ArrayList<WidgetDataModel.MoonValue> moonValues = widgetDataModel.getMoonValues();

        int lineIdx = 0;

        // Entries fill rows 1, 2 and 3 in model order, one row per entry.
        for (WidgetDataModel.MoonValue moonValue : moonValues) {
            views.setTextViewText(rsLines[lineIdx++], moonValue.formattedRiseSet);
        }

        // Exactly three entries show row 3; any other count hides it.
        boolean hasAzimuth = moonValues.size() == 3;
        views.setViewVisibility(rsLines[2], hasAzimuth ? View.VISIBLE : View.GONE);

        String phaseValue = String.format(Locale.getDefault(), "%d%% %s",
                widgetDataModel.getMoonPhasePercent(),
                widgetDataModel.getMoonVisibilityTendency());
        views.setTextViewText(R.id.MoonSmallWidgetMoonphaseValue,
                moonPhaseIdx2String(context, widgetDataModel.getMoonPhaseIdx()));
        views.setTextViewText(R.id.MoonSmallWidgetVisibilityValue, phaseValue);

        Bitmap moonWithGradient = widgetDataModel.getMoonBitmap(context, widgetDataModel.isNorthernHemisphere(appWidgetId, context));

        // setImageBitmap is invoked by name on the image view when the host applies views.
        views.setBitmap(R.id.MoonSmallWidgetMoonImage, "setImageBitmap", moonWithGradient);

        updateBackground(widgetDataModel, views, R.id.MoonSmallWidget);
    }
}
