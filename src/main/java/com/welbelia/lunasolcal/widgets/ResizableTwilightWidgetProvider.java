/*
 * Chooses the layout of a resizable twilight widget from its width alone. There is a two-column
 * and a three-column layout, both with the TwilightBasicWidget root.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;

public class ResizableTwilightWidgetProvider extends ResizableWidgetProvider {
	private static final String TAG = "ResizableTwilightWidgetProv";

	public ResizableTwilightWidgetProvider() {
		if (BaseWidgetProvider.DO_LOG)
			FileLog.i(TAG, "ResizableTwilightWidgetProvider - constructor");

		mClassId = ResizableTwilightWidgetProvider.class.getName();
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

		// Example: 250 dp gives (250+30)/70 = 4 columns and the 3x1 layout. 150 dp gives 2 columns
		// and the 2x1 layout, as do 0 and 1 column. Height is never read.
		mLayoutId = widthCnt >= 3 ? R.layout.widget_resizable_twilight_3x1 : R.layout.widget_resizable_twilight_2x1;
		mLayoutWidgetId = R.id.TwilightBasicWidget;

        if (BaseWidgetProvider.DO_LOG) {
            FileLog.i(TAG, "old: " + oldLayoutId);
            FileLog.i(TAG, "new: " + mLayoutId);
        }

		boolean bRet = oldLayoutId != mLayoutId;
		if (bRet) {
			updateViewUpdater();
		}

		return bRet;
	}

	protected void updateViewUpdater() {
		// Every twilight layout uses the same updater class, so a layout change only creates a
		// fresh instance.
		mViewUpdater = new TwilightBasicViewUpdater();
	}

}
