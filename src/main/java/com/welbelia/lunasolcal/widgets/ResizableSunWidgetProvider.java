/*
 * Chooses the layout of a resizable sun widget from its width in cells and pairs it with a small,
 * basic or details view updater. Height matters only at one column, where it decides between 1x1
 * and 1x2. updateLayoutIdForSize logs the old and new layout ids and replaces the updater only
 * when the id changed.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.text.format.DateFormat;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;

public class ResizableSunWidgetProvider extends ResizableWidgetProvider {
	private static final String TAG = "ResizableSunWidgetProv";

	public ResizableSunWidgetProvider() {
		if (BaseWidgetProvider.DO_LOG)
			FileLog.i(TAG, "ResizableSunWidgetProvider - constructor");

		mClassId = ResizableSunWidgetProvider.class.getName();
	}

	@Override
	protected int getBackgroundJobId() {
		return 3;
	}

	@Override
	protected WidgetType getType() {
		return WidgetType.SUN;
	}

	@Override
	protected boolean updateLayoutIdForSize(Context context, int width, int height, int appWidgetId) {
        if (BaseWidgetProvider.DO_LOG)
            FileLog.i(TAG, "updateLayoutIdForSize()");

		int oldLayoutId = mLayoutId;

		int widthCnt = getCellsForSize(width, hasDoubleWidth());
		int heightCnt = getCellsForSize(height, hasDoubleHeight());

		switch (widthCnt) {
			case 1: {
				// Any row count other than 1, including 0, picks the 1x2 layout.
				if (heightCnt == 1) {
					mLayoutId = R.layout.widget_resizable_sun_1x1;
				} else {
					mLayoutId = R.layout.widget_resizable_sun_1x2;
				}
				mLayoutWidgetId = R.id.SunSmallWidget;
				break;
			}

			case 2: {
				// Two and four columns have separate 12-hour layouts, chosen when the device does
				// not use 24-hour time. Three, five and six columns have one layout each.
				mLayoutId = DateFormat.is24HourFormat(context) ? R.layout.widget_resizable_sun_2x1 : R.layout.widget_resizable_sun_2x1_am_pm;
				mLayoutWidgetId = R.id.SunBasicWidget;
				break;
			}

			case 3: {
				mLayoutId = R.layout.widget_resizable_sun_3x1;
				mLayoutWidgetId = R.id.SunBasicWidget;
				break;
			}

			case 4: {
				mLayoutId = DateFormat.is24HourFormat(context) ? R.layout.widget_resizable_sun_4x1 : R.layout.widget_resizable_sun_4x1_am_pm;
				mLayoutWidgetId = R.id.SunDetailsWidget;
				break;
			}

			case 5: {
				mLayoutId = R.layout.widget_resizable_sun_5x1;
				mLayoutWidgetId = R.id.SunDetailsWidget;
				break;
			}

			// Reached for six or more columns and also for a width of 0 columns.
			default: {
				mLayoutId = R.layout.widget_resizable_sun_6x1;
				mLayoutWidgetId = R.id.SunDetailsWidget;
				break;
			}
		}

		// True only for a changed layout id. The caller uses it to decide whether to rebuild and
		// push RemoteViews.
		boolean bRet = oldLayoutId != mLayoutId;

        if (BaseWidgetProvider.DO_LOG) {
            FileLog.i(TAG, "old: " + oldLayoutId);
            FileLog.i(TAG, "new: " + mLayoutId);
        }

		if (bRet) {
			updateViewUpdater();
		}

		return bRet;
	}

	protected void updateViewUpdater() {
		// Each group of layouts shares one updater class, for example all four- to six-column
		// layouts use SunDetailsViewUpdater.
		switch(mLayoutId) {
			case R.layout.widget_resizable_sun_1x1:
			case R.layout.widget_resizable_sun_1x2:
				mViewUpdater = new SunSmallViewUpdater();
				break;

			case R.layout.widget_resizable_sun_2x1:
			case R.layout.widget_resizable_sun_2x1_am_pm:
			case R.layout.widget_resizable_sun_3x1:
				mViewUpdater = new SunBasicViewUpdater();
				break;

			case R.layout.widget_resizable_sun_4x1:
			case R.layout.widget_resizable_sun_4x1_am_pm:
			case R.layout.widget_resizable_sun_5x1:
			case R.layout.widget_resizable_sun_6x1:
				mViewUpdater = new SunDetailsViewUpdater();
				break;
		}
	}

}
