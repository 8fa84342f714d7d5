/*
 * Sets up the fixed-size moon details widget: the constructor binds one layout, its root view id
 * and a MoonDetailsViewUpdater, and the overrides report the MOON type and background job id 7.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

public class MoonDetailsWidgetProvider extends BaseWidgetProvider {

    public MoonDetailsWidgetProvider() {
        mClassId = "com.welbelia.lunasolcal.widgets.MoonDetailsWidgetProvider";
        mLayoutId = R.layout.widget_provider_moon_details;
        mLayoutWidgetId = R.id.MoonDetailsWidget;
        mViewUpdater = new MoonDetailsViewUpdater();
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.MOON;
    }

    @Override
    protected int getBackgroundJobId() { return 7; }
}
