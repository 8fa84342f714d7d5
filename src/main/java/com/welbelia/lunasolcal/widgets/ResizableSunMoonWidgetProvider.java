/*
 * Chooses the layout of a resizable sun-and-moon widget from its size in cells and pairs each
 * layout with the view updater that fills it. updateLayoutIdForSize turns the width and height
 * into cell counts and sets both the layout id and its root view id. When the layout id changes,
 * it replaces the updater, and the base class then builds RemoteViews from that layout and hands
 * them to the new updater.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.text.format.DateFormat;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;

public class ResizableSunMoonWidgetProvider extends ResizableWidgetProvider {
	private static final String TAG = "ResizableSunMoonWidget";

	public ResizableSunMoonWidgetProvider() {
		if (BaseWidgetProvider.DO_LOG)
			FileLog.i(TAG, "ResizableSunMoonWidgetProvider - constructor");

		mClassId = ResizableSunMoonWidgetProvider.class.getName();
	}

	@Override
	protected int getBackgroundJobId() {
		return 2;
	}

	@Override
	protected WidgetType getType() {
		return WidgetType.SUNMOON;
	}

	@Override
	protected boolean updateLayoutIdForSize(Context context, int width, int height, int appWidgetId) {
        if (BaseWidgetProvider.DO_LOG)
            FileLog.i(TAG, "updateLayoutIdForSize()");

		int oldLayoutId = mLayoutId;

		// Example without doubled cells: 180 by 110 dp gives (180+30)/70 = 3 columns and
		// (110+30)/70 = 2 rows. That selects the 3x2 layout with the SunMoonDetailedWidget root.
		int widthCnt = getCellsForSize(width, hasDoubleWidth());
		int heightCnt = getCellsForSize(height, hasDoubleHeight());

		switch (widthCnt) {
			case 1: {
				// Any row count other than 1, including 0, selects the taller layout.
				if (heightCnt == 1) {
					mLayoutId = R.layout.widget_resizable_sunmoon_1x1;
				} else {
					mLayoutId = R.layout.widget_resizable_sunmoon_1x2;
				}
				mLayoutWidgetId = R.id.SunMoonCompactWidget;
				break;
			}

			case 2: {
				if (heightCnt == 1) {
					mLayoutId = R.layout.widget_resizable_sunmoon_2x1;
					mLayoutWidgetId = R.id.SunMoonCompactDetailedWidget;
				} else {
					// Only the two-column, two-row size has a separate 12-hour variant. It is
					// chosen when the device is not set to 24-hour time.
					mLayoutId = DateFormat.is24HourFormat(context) ? R.layout.widget_resizable_sunmoon_2x2: R.layout.widget_resizable_sunmoon_2x2_am_pm;
					mLayoutWidgetId = R.id.SunMoonDetailedWidget;
				}
				break;
			}

			case 3: {
				if (heightCnt == 1) {
					mLayoutId = R.layout.widget_resizable_sunmoon_3x1;
					mLayoutWidgetId = R.id.SunMoonCompactDetailedWidget;
				} else {
					mLayoutId = R.layout.widget_resizable_sunmoon_3x2;
					mLayoutWidgetId = R.id.SunMoonDetailedWidget;
				}
				break;
			}

			case 4: {
				if (heightCnt == 1) {
					mLayoutId = R.layout.widget_resizable_sunmoon_4x1;
					mLayoutWidgetId = R.id.SunMoonBasicDetailedWidget;
				} else {
					mLayoutId = R.layout.widget_resizable_sunmoon_4x2;
					mLayoutWidgetId = R.id.SunMoonDetailedWidget;
				}
				break;
			}

			// Reached for five or more columns and also for 0 columns. A single row reuses the 4x1
			// layout.
			default: {
				if (heightCnt == 1) {
					mLayoutId = R.layout.widget_resizable_sunmoon_4x1;
					mLayoutWidgetId = R.id.SunMoonBasicDetailedWidget;
				} else {
					mLayoutId = R.layout.widget_resizable_sunmoon_5x2;
					mLayoutWidgetId = R.id.SunMoonDetailedWidget;
				}
				break;
			}
		}

		// Returns true only when the layout id changed, which is the signal resizeWidget uses to
		// rebuild and push the views. The updater is swapped only at that point, which keeps it
		// paired with the layout after each change.
		boolean bRet = oldLayoutId != mLayoutId;
		if (bRet) {
			updateViewUpdater();
		}

		return bRet;
	}

	protected void updateViewUpdater() {
		// Both time-format variants of a size map to the same updater. A layout id not listed here
		// leaves the previous updater in place.
		switch(mLayoutId) {
			case R.layout.widget_resizable_sunmoon_1x1:
			case R.layout.widget_resizable_sunmoon_1x2:
				mViewUpdater = new ResizableSunMoonCompactViewUpdater();
				break;

			case R.layout.widget_resizable_sunmoon_2x2:
			case R.layout.widget_resizable_sunmoon_2x2_am_pm:
			case R.layout.widget_resizable_sunmoon_3x2:
				mViewUpdater = new ResizableSunMoonDetailedViewUpdater();
				break;

			case R.layout.widget_resizable_sunmoon_2x1:
			case R.layout.widget_resizable_sunmoon_3x1:
				mViewUpdater = new SunMoonCompactDetailedViewUpdater();
				break;

			case R.layout.widget_resizable_sunmoon_4x1:
				mViewUpdater = new SunMoonBasicDetailedViewUpdater();
				break;

            case R.layout.widget_resizable_sunmoon_4x2:
            case R.layout.widget_resizable_sunmoon_5x2:
				mViewUpdater = new SunMoonDetailedViewUpdater();
				break;
		}
	}

}
