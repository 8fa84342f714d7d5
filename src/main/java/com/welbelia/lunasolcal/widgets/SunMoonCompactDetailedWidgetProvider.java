/*
 * Configures the shared widget provider for the compact detailed Sun/Moon widget: its class id,
 * layout, root view id and a SunMoonCompactDetailedViewUpdater, with background job id 5 and type
 * SUNMOON.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

/**
 * Class implementing the display of the compact detailed SunMoon widget
 */
public class SunMoonCompactDetailedWidgetProvider extends BaseWidgetProvider  {

    public SunMoonCompactDetailedWidgetProvider() {
        mClassId = "com.welbelia.lunasolcal.widgets.SunMoonCompactDetailedWidgetProvider";
        mLayoutId = R.layout.widget_provider_sunmoon_compact_detailed;
        mLayoutWidgetId = R.id.SunMoonCompactDetailedWidget;

        mViewUpdater = new SunMoonCompactDetailedViewUpdater();
    }

    @Override
    protected int getBackgroundJobId() {
        // Distinct from the job ids of the other providers shown, so background work for this
        // widget is scheduled on its own.
        return 5;
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.SUNMOON;
    }

}
