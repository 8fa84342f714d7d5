/*
 * Configures the shared widget provider for the Sun Details widget with its layout, root view id
 * and a SunDetailsViewUpdater, reporting background job id 8 and type SUN.
 */
package com.welbelia.lunasolcal.widgets;

import com.welbelia.lunasolcal.R;

/**
 * Class implementing the display of the Sun Details widget
 */
public class SunDetailsWidgetProvider extends BaseWidgetProvider {

    public SunDetailsWidgetProvider() {
        mClassId = "com.welbelia.lunasolcal.widgets.SunDetailsWidgetProvider";
        mLayoutId = R.layout.widget_provider_sun_details;
        mLayoutWidgetId = R.id.SunDetailsWidget;

        mViewUpdater = new SunDetailsViewUpdater();
    }

    @Override
    protected int getBackgroundJobId() {
        // This value is distinct from the job ids returned by the other providers here.
        return 8;
    }

    @Override
    protected WidgetType getType() {
        return WidgetType.SUN;
    }

}
