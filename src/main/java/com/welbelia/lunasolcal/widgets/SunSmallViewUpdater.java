/*
 * Fills the small sun widget's remote views with sunrise, sunset, day length and place text, all
 * coloured with the text colour from the model's widget look. It then sets the background through
 * the shared base-class helper.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcallibrary.WidgetLook;

/**
 * ViewUpdater for the small sun widget
 *
 */
class SunSmallViewUpdater extends ViewUpdater {

    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews views) {

        // The model computes first; when doCalc returns false no view is touched, so the widget
        // keeps whatever it showed before.
        if (model.doCalc(context, appWidgetId)) {

            WidgetLook brighter = model.getWidgetLook();
            views.setTextColor(R.id.SunSmallWidgetSunriseValue, brighter.getTextColorId());
            views.setTextColor(R.id.SunSmallWidgetSunsetValue, brighter.getTextColorId());
            views.setTextColor(R.id.SunSmallWidgetDayLengthValue, brighter.getTextColorId());
            views.setTextColor(R.id.SunSmallWidgetPlaceValue, brighter.getTextColorId());

            views.setTextViewText(R.id.SunSmallWidgetSunriseValue, model.getFormattedSunRise());
            views.setTextViewText(R.id.SunSmallWidgetSunsetValue, model.getFormattedSunSet());
            views.setTextViewText(R.id.SunSmallWidgetDayLengthValue, model.getFormattedDayLength());
            views.setTextViewText(R.id.SunSmallWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));

            // The background is applied last, to the root layout id of the small sun widget.
            updateBackground(model, views, R.id.SunSmallWidget);
        }
    }

}
