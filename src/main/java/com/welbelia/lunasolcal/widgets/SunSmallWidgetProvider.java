/*
 * Sets up the generic widget provider for the small sun widget: the constructor fills the
 * inherited class name, layout, root view id and view updater, and the overrides give its
 * background job id and widget type.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

/**
 * Widget provider for the small sun widget
 * 
 *
 */
public class SunSmallWidgetProvider extends BaseWidgetProvider {

    public SunSmallWidgetProvider() {
        mClassId = "com.welbelia.lunasolcal.widgets.SunSmallWidgetProvider";
        mLayoutId = R.layout.widget_provider_sun_small;
        mLayoutWidgetId = R.id.SunSmallWidget;
        mViewUpdater = new SunSmallViewUpdater();
    }

    @Override
    protected int getBackgroundJobId() {
        return 6;
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.SUN;
    }
}
