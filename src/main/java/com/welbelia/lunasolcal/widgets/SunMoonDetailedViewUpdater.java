/*
 * Updates the combined sun and moon details widget by running the sun details and moon details
 * updaters on the same RemoteViews, then adding the place name, day length and background. The
 * model calculation is checked here and again inside each inner updater. The separator takes the
 * text colour and is hidden over a transparent background.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcallibrary.WidgetLook;

/**
 * Class that updates the views of the detailed sun and moon widget
 */
class SunMoonDetailedViewUpdater extends ViewUpdater {

    /**
     * The inner updaters are created once and reused for every update of this widget.
     */
    private final SunDetailsViewUpdater mSunDetailsViewUpdater;
    private final MoonDetailsViewUpdater mMoonDetailsViewUpdater;

    SunMoonDetailedViewUpdater() {
        mSunDetailsViewUpdater = new SunDetailsViewUpdater();
        mMoonDetailsViewUpdater = new MoonDetailsViewUpdater();
    }

    @Override
    public void updateViews(Context context, WidgetDataModel model, int appWidgetId, RemoteViews updateViews) {
        if (model.doCalc(context, appWidgetId)) {
            WidgetLook appearance = model.getWidgetLook();

            // If background is transparent, hide the separator
            if (appearance.hasTransparentBackground()) {
                updateViews.setViewVisibility(R.id.HorizontalSeparatorLeft, View.GONE);
            } else {
                updateViews.setViewVisibility(R.id.HorizontalSeparatorLeft, View.VISIBLE);
            }
            updateViews.setTextColor(R.id.SunMoonDetailsWidgetPlaceValue, appearance.getTextColorId());
            // The separator is painted in the text colour so it matches the text of both sections.
            updateViews.setInt(R.id.HorizontalSeparatorLeft, "setBackgroundColor", appearance.getTextColorId());

            // Update sun and moon section of widget
            mSunDetailsViewUpdater.updateViews(context, model, appWidgetId, updateViews);
            mMoonDetailsViewUpdater.updateViews(context, model, appWidgetId, updateViews);

            updateViews.setTextViewText(R.id.SunMoonDetailsWidgetPlaceValue, model.getFormattedPlace(appWidgetId, context));
            // ForthColumnDummy receives the day length text, which fills the fourth column of this
            // layout.
            updateViews.setTextViewText(R.id.ForthColumnDummy, model.getFormattedDayLength());

            updateBackground(model, updateViews, R.id.SunMoonDetailedWidget);
        }
    }
}
