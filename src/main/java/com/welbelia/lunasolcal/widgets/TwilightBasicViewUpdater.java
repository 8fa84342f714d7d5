/*
 * Fills the basic twilight widget with its title, date, morning and evening twilight start and end
 * times and the place. The model's widget look supplies every text colour and then the background.
 * Logging goes to the file log only when the base provider's DO_LOG flag is on.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.WidgetLook;

class TwilightBasicViewUpdater extends ViewUpdater {

    private static final String TAG = "TwilightBasicViewUpdater";

    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews views) {
        if (BaseWidgetProvider.DO_LOG) FileLog.i(TAG, "updateViews");

        // Nothing is written unless doCalc succeeds for this widget id, so earlier content stays
        // in place when it fails.
        if (model.doCalc(context, appWidgetId)) {
            WidgetLook brighter = model.getWidgetLook();
            views.setTextColor(R.id.TwilightBasicWidgetTitleValue, brighter.getTextColorId());
            views.setTextColor(R.id.TwilightBasicWidgetDateValue, brighter.getTextColorId());
            views.setTextColor(R.id.TwilightBasicMorningStartTextView, brighter.getTextColorId());
            views.setTextColor(R.id.TwilightBasicMorningEndTextView, brighter.getTextColorId());
            views.setTextColor(R.id.TwilightBasicEveningStartTextView, brighter.getTextColorId());
            views.setTextColor(R.id.TwilightBasicEveningEndTextView, brighter.getTextColorId());
            views.setTextColor(R.id.TwilightBasicWidgetPlaceValue, brighter.getTextColorId());

            // The seven text values match the seven coloured views above, so a view added to one
            // block also needs adding to the other.
            views.setTextViewText(R.id.TwilightBasicWidgetTitleValue, model.getTitle(appWidgetId, context));
            views.setTextViewText(R.id.TwilightBasicWidgetDateValue, model.getFormattedCurrentDate(appWidgetId, context));
            views.setTextViewText(R.id.TwilightBasicMorningStartTextView, model.getFormattedTwilightMorningStart(appWidgetId, context));
            views.setTextViewText(R.id.TwilightBasicMorningEndTextView, model.getFormattedTwilightMorningEnd(appWidgetId, context));
            views.setTextViewText(R.id.TwilightBasicEveningStartTextView, model.getFormattedTwilightEveningStart(appWidgetId, context));
            views.setTextViewText(R.id.TwilightBasicEveningEndTextView, model.getFormattedTwilightEveningEnd(appWidgetId, context));
            views.setTextViewText(R.id.TwilightBasicWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));

            // The background is set last, on the root layout view, using the same widget look.
            updateBackground(model, views, R.id.TwilightBasicWidget);
        }
    }

}
