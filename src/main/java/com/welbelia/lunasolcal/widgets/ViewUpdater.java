package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.WidgetLook;

/**
 * Abstract base class for updaters of concrete widgets.
 * 
 *
 */
abstract class ViewUpdater {
    
    private static final String TAG = "ViewUpdater";

    /**
     * Updates the widget views (remoteViews).
     * 
     * @param model the data model used for the update
     */
    public abstract void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews remoteViews);

    /**
     * Calculates a user readable string representing the given moon phase as index into
     * the possible moon phase strings.
     * 
     * @param moonPhaseIdx index into moon phase catalog
     * @return user readable string describing the phase
     */
    String moonPhaseIdx2String(Context context, int moonPhaseIdx) {
        int resId = 0;

        // Only 0 to 8 map to a string, so callers must stay in that range. Both 0 and 8 give new
        // moon, so the last step of the cycle reads the same as the first.
        switch (moonPhaseIdx) {
            case 0:
            case 8:
                resId = R.string.moonPhaseNewMoon;
                break;
            case 1:
                resId = R.string.moonPhaseWaxingCrescent;
                break;
            case 2:
                resId = R.string.moonPhaseFirstQuarterMoon;
                break;
            case 3:
                resId = R.string.moonPhaseWaxingGibbousShort;
                break;
            case 4:
                resId = R.string.moonPhaseFullMoon;
                break;
            case 5:
                resId = R.string.moonPhaseWaningGibbousShort;
                break;
            case 6:
                resId = R.string.moonPhaseThirdQuarterMoon;
                break;
            case 7:
                resId = R.string.moonPhaseWaningCrescent;
                break;
        }
        return context.getString(resId);
    }

    /**
     * Colours the widget's root view. RemoteViews can only set it by method name, so
     * "setBackgroundColor" is invoked on the view with the given id.
     */
    void updateBackground(WidgetDataModel model, RemoteViews remoteViews, int layoutWidgetId) {
        if (BaseWidgetProvider.DO_LOG) FileLog.i(TAG, "updateBackground");

        WidgetLook brighter = model.getWidgetLook();
        // A transparent look uses Color.TRANSPARENT and ignores the look's colour value.
        if (brighter.hasTransparentBackground()) {
            remoteViews.setInt(layoutWidgetId, "setBackgroundColor", Color.TRANSPARENT);
        } else {
            remoteViews.setInt(layoutWidgetId, "setBackgroundColor", brighter.getBackgroundColorValue());
        }
    }
}
