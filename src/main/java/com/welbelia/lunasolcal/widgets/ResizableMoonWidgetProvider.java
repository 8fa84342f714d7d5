/*
 * A moon widget provider whose layout follows the widget's size in launcher cells.
 * updateLayoutIdForSize turns the width and height into cell counts and picks a layout and its
 * root view id. When the layout id changes, it calls updateViewUpdater, which maps that layout to
 * one of four moon ViewUpdaters. mLayoutId is therefore shared state and must be set before
 * updateViewUpdater runs.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.text.format.DateFormat;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;

public class ResizableMoonWidgetProvider extends ResizableWidgetProvider {
    private static final String TAG = "ResizableMoonWidgetProv";

    /**
     * Only the class id is set here; mLayoutId, mLayoutWidgetId and mViewUpdater are assigned in
     * updateLayoutIdForSize and updateViewUpdater.
     */
    public ResizableMoonWidgetProvider() {
        if (DO_LOG) FileLog.i(TAG, "ResizableMoonWidgetProvider - constructor");
        mClassId = "com.welbelia.lunasolcal.widgets.ResizableMoonWidgetProvider";
    }
    
    @Override
    protected WidgetType getType() {
        return WidgetType.MOON;
    }

    @Override
    protected int getBackgroundJobId() { return 1; }

    /**
     * A layout id that matches no branch leaves the current mViewUpdater in place; every layout
     * chosen in updateLayoutIdForSize has a branch here.
     */
    @Override
    protected void updateViewUpdater() {
        if (mLayoutId == R.layout.widget_resizable_moon_1x1) {
            mViewUpdater = new MoonSmallViewUpdater();
        } else if (mLayoutId == R.layout.widget_resizable_moon_1x2) {
            mViewUpdater = new MoonSmallTallViewUpdater();
        } else if (mLayoutId == R.layout.widget_resizable_moon_2x1      ||
                   mLayoutId == R.layout.widget_resizable_moon_2x1_am_pm ||
                   mLayoutId == R.layout.widget_resizable_moon_3x1) {
            mViewUpdater = new MoonBasicViewUpdater();
        } else if (mLayoutId == R.layout.widget_resizable_moon_4x1   ||
                   mLayoutId == R.layout.widget_resizable_moon_4x1_am_pm   ||
                   mLayoutId == R.layout.widget_resizable_moon_5x1 ||
                   mLayoutId == R.layout.widget_resizable_moon_6x1) {
            mViewUpdater = new MoonDetailsViewUpdater();
        }
    }

    @Override
    protected boolean updateLayoutIdForSize(Context context, int w, int h, int sizeChangeFlags) {
        if (DO_LOG) FileLog.i(TAG, "updateLayoutIdForSize()");

        int saveLayoutId = mLayoutId;
        int wCount = getCellsForSize(w, hasDoubleWidth());
        int hCount = getCellsForSize(h, hasDoubleHeight());

        // Width picks the family: 1 cell gives the small layouts, 2 or 3 the basic ones, and 4 or
        // more the details ones, and any count outside 1 to 5 falls to 6x1. For example, 4 cells
        // on a 12-hour clock give widget_resizable_moon_4x1_am_pm with MoonDetailsWidget.
        switch (wCount) {
            case 1:
                // Height matters only at width 1: one cell gives 1x1, and any other count gives
                // the tall 1x2 layout.
                switch (hCount) {
                    case 1:
                        mLayoutId = R.layout.widget_resizable_moon_1x1;
                        break;
                    default:
                        mLayoutId = R.layout.widget_resizable_moon_1x2;
                }
                mLayoutWidgetId = R.id.MoonSmallWidget;
                break;
            case 2:
                // The clock setting is part of the choice, so switching the 24-hour format alone
                // can change the layout at widths 2 and 4.
                mLayoutId = DateFormat.is24HourFormat(context)
                    ? R.layout.widget_resizable_moon_2x1 : R.layout.widget_resizable_moon_2x1_am_pm;
                mLayoutWidgetId = R.id.MoonBasicWidget;
                break;
            case 3:
                mLayoutId = R.layout.widget_resizable_moon_3x1;
                mLayoutWidgetId = R.id.MoonBasicWidget;
                break;
            case 4:
                mLayoutId = DateFormat.is24HourFormat(context)
                    ? R.layout.widget_resizable_moon_4x1 : R.layout.widget_resizable_moon_4x1_am_pm;
                mLayoutWidgetId = R.id.MoonDetailsWidget;
                break;
            case 5:
                mLayoutId = R.layout.widget_resizable_moon_5x1;
                mLayoutWidgetId = R.id.MoonDetailsWidget;
                break;
            default:
                mLayoutId = R.layout.widget_resizable_moon_6x1;
                mLayoutWidgetId = R.id.MoonDetailsWidget;
        }

        if (DO_LOG) {
            FileLog.i(TAG, "old: " + saveLayoutId);
            FileLog.i(TAG, "new: " + mLayoutId);
        }

        // true if the layout has changed
        boolean sizeChanged = saveLayoutId != mLayoutId;

        // The updater is rebuilt only when the layout id really changes, but mLayoutWidgetId is
        // reassigned on every call.
        if (sizeChanged) {
            updateViewUpdater();
        }

        return sizeChanged;
    }

}
