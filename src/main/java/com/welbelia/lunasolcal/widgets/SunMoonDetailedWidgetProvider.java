/*
 * Configures the shared widget provider for the combined Sun and Moon details widget: its class
 * id, layout, root view id and a SunMoonDetailedViewUpdater, with background job id 10 and type
 * SUNMOON.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

/**
 * Class implementing the display of the Sun Details and Moon details widget
 */
public class SunMoonDetailedWidgetProvider extends BaseWidgetProvider {

    public SunMoonDetailedWidgetProvider() {
        mClassId = "com.welbelia.lunasolcal.widgets.SunMoonDetailedWidgetProvider";
        mLayoutId = R.layout.widget_provider_sunmoon_detailed;
        mLayoutWidgetId = R.id.SunMoonDetailedWidget;
        mViewUpdater = new SunMoonDetailedViewUpdater();
    }

    @Override
    protected int getBackgroundJobId() {
        // Distinct from the job ids 4, 5, 8 and 11 used by the other providers here.
        return 10;
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.SUNMOON;
    }

}
