/*
 * Binds the basic moon widget to its layout, click target view and MoonBasicViewUpdater, and
 * reports the MOON type carried in its click intent.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

public class MoonBasicWidgetProvider extends BaseWidgetProvider {

    public final static String TAG = "MoonBasicWidget";

    // Constructor
    public MoonBasicWidgetProvider() {
        super();
        mClassId = "com.welbelia.lunasolcal.widgets.MoonBasicWidgetProvider";
        mLayoutId = R.layout.widget_provider_moon_basic;
        mLayoutWidgetId = R.id.MoonBasicWidget;
        // The base class uses these fields on each update, so they must be set here.
        mViewUpdater = new MoonBasicViewUpdater();
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.MOON;
    }

    @Override
    protected int getBackgroundJobId() {
        return 9;
    }
}
