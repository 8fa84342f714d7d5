/*
 * Configures the shared widget provider for the compact Sun/Moon widget with its layout, root view
 * id and a SunMoonCompactViewUpdater, reporting background job id 4 and type SUNMOON.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

/**
 * Class implementing the display of the compact SunMoon widget
 */
public class SunMoonCompactWidgetProvider extends BaseWidgetProvider  {

    public SunMoonCompactWidgetProvider() {
        mClassId = "com.welbelia.lunasolcal.widgets.SunMoonCompactWidgetProvider";
        mLayoutId = R.layout.widget_provider_sunmoon_compact;
        mLayoutWidgetId = R.id.SunMoonCompactWidget;
        mViewUpdater = new SunMoonCompactViewUpdater();
    }

    @Override
    protected int getBackgroundJobId() {
        // Unique among the job ids returned by the providers shown.
        return 4;
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.SUNMOON;
    }
}
