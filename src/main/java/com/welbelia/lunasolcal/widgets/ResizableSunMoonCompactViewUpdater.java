/*
 * Fills the compact sun-and-moon widget from a WidgetDataModel: sunrise and sunset times, up to
 * three moon rise/set lines, the place, the moon bitmap, a fixed sun icon and the background. It
 * returns before touching views when doCalc fails. Text sizes are reduced only for 24-hour clocks
 * on screens that are not xhdpi.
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

class ResizableSunMoonCompactViewUpdater extends ViewUpdater {

    @Override
    public void updateViews(Context context, WidgetDataModel widgetDataModel, int appWidgetId, RemoteViews views) {

        if (!widgetDataModel.doCalc(context, appWidgetId)) {
            return;
        }
        WidgetLook widgetLook = widgetDataModel.getWidgetLook();

        views.setTextColor(R.id.CompactWidgetSunriseValue, widgetLook.getTextColorId());
        views.setTextColor(R.id.CompactWidgetSunsetValue, widgetLook.getTextColorId());
        // Sun times are written straight from the model's formatted strings, and the moon rows
        // follow the same three-row pattern as the moon widgets.
        views.setTextViewText(R.id.CompactWidgetSunriseValue, widgetDataModel.getFormattedSunRise());
        views.setTextViewText(R.id.CompactWidgetSunsetValue, widgetDataModel.getFormattedSunSet());
        views.setTextColor(R.id.CompactWidgetMoonphaseValue, widgetLook.getTextColorId());
        int[] rsLines = new int[]{R.id.CompactWidgetMoonValue1, R.id.CompactWidgetMoonValue2, R.id.CompactWidgetMoonValue3};
        for (int rsLine : rsLines) {
            views.setTextColor(rsLine, widgetLook.getTextColorId());
        }

        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Smaller text for 24h format on displays other than xhdpi
        if (densityDpi != DisplayMetrics.DENSITY_XHIGH
                && DateFormat.is24HourFormat(context)) {
            views.setFloat(R.id.CompactWidgetSunriseValue, "setTextSize", 11f);
            views.setFloat(R.id.CompactWidgetSunsetValue, "setTextSize", 11f);
            for (int rsLine : rsLines) {
                views.setFloat(rsLine, "setTextSize", 11f);
                views.setFloat(rsLine, "setTextSize", 11f);
            }
        }

        views.setTextColor(R.id.CompactWidgetPlaceValue, widgetLook.getTextColorId());

        ArrayList<WidgetDataModel.MoonValue> moonValues = widgetDataModel.getMoonValues();

        int lineIdx = 0;

        // Entries fill rows 1 to 3 in order; row 3 is shown only when there are exactly three.
        for (WidgetDataModel.MoonValue moonValue : moonValues) {
            views.setTextViewText(rsLines[lineIdx++], moonValue.formattedRiseSet);
        }

        boolean hasAzimuth = moonValues.size() == 3;
        views.setViewVisibility(rsLines[2], hasAzimuth ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.CompactWidgetPlaceValue, widgetDataModel.getFormattedPlace(appWidgetId, context));

        views.setBitmap(R.id.CompactWidgetMoonImage, "setImageBitmap",
                widgetDataModel.getMoonBitmap(context, widgetDataModel.isNorthernHemisphere(appWidgetId, context)));

        // The sun icon is decoded from the sun_20 drawable on every update and sent as a bitmap
        // alongside the moon image.
        views.setBitmap(R.id.CompactWidgetSunImage, "setImageBitmap",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.sun_20));

        updateBackground(widgetDataModel, views, R.id.SunMoonCompactWidget);
    }
}
