/*
 * Configures the shared widget provider for the Sun Basic widget: its class id, layout, root view
 * id and a SunBasicViewUpdater, with background job id 11 and type SUN.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

/**
 * Class implementing the display of the Sun Basic widget
 */
public class SunBasicWidgetProvider extends BaseWidgetProvider {

    public SunBasicWidgetProvider() {
        mClassId = "com.welbelia.lunasolcal.widgets.SunBasicWidgetProvider";
        mLayoutId = R.layout.widget_provider_sun_basic;
        mLayoutWidgetId = R.id.SunBasicWidget;

        mViewUpdater = new SunBasicViewUpdater();
    }

    @Override
    protected int getBackgroundJobId() {
        // This job id differs from the other providers here (4, 5, 8, 10), which keeps each
        // widget's background job separate.
        return 11;
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.SUN;
    }

}
