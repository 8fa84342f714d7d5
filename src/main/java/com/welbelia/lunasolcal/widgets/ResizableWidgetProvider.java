/*
 * Base for resizable widget providers: converts a widget's reported minimum size into a layout and
 * redraws the widget when that layout changes. On an options change or a layout query, it first
 * measures the physical screen to decide whether cell counts are halved. It then reads the min
 * width and height from AppWidgetManager and calls the subclass's updateLayoutIdForSize, which
 * sets the layout and view updater. resizeWidget pushes fresh views only when that call reports a
 * change. onDeleted drops the per-widget layout and widget id entries from the WidgetConfig
 * preferences.
 */
package com.welbelia.lunasolcal.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.LunaSolCalApp;
import com.welbelia.lunasolcal.logging.FileLog;

import java.util.Locale;

public abstract class ResizableWidgetProvider extends BaseWidgetProvider {
	/**
	 * Preference key templates; widget id 17 gives "LAYOUT_ID_17" and "WIDGET_ID_17".
	 */
	private static final String LAYOUT_ID = "LAYOUT_ID_%d";
	public static final String TAG = "ResizableWidgetProvider";
	private static final String WIDGET_ID = "WIDGET_ID_%d";
	
	/**
	 * Set by checkIfDoubleHeightWidth and read by subclasses through hasDoubleHeight and
	 * hasDoubleWidth. The check must therefore run before updateLayoutIdForSize, or stale flags
	 * from an earlier call are used.
	 */
	private boolean mDoubleHeight = false;
	private boolean mDoubleWidth = false;
	
	private void checkIfDoubleHeightWidth(Context context) {
		WindowManager mgr = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		Display display = mgr.getDefaultDisplay();
		
		Point realSize = new Point();
		display.getRealSize(realSize);

		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);

		// Real pixel size divided by dots per inch gives the physical width and height in inches.
		double wi = (double)realSize.x / (double)metrics.xdpi;
		double hi = (double)realSize.y / (double)metrics.ydpi;
		
		double screenDiagonal = Math.sqrt(Math.pow(wi, 2.) + Math.pow(hi,  2.));
		if (LunaSolCalApp.DO_LOG)
			Log.i(TAG, "screenDiagonal: " + screenDiagonal);

		// Large screens in portrait orientation never use doubled cells
		if (screenDiagonal >= 7. && !(wi > hi)) {
			mDoubleHeight = false;
			mDoubleWidth = false;
			return;
		}
		
		// Example: a landscape 1920x1200 px screen at 240 dpi is 8 by 5 inches. With density 1.5,
		// that is 1280 by 800 dp, so both axes reach 600 dp and are doubled.
		float dp = metrics.density;
		mDoubleHeight = (metrics.heightPixels  / dp) >= 600.0f;
		mDoubleWidth  = (metrics.widthPixels / dp) >= 600.0f;
	}

	int getCellsForSize(int size, boolean isDouble) {
		// Each 70 dp step counts as a cell, with 30 dp added first so sizes round up from 40 dp.
		// For example, 110 dp gives 2, 39 dp gives 0 and 250 dp gives 4.
		int n = (int)((size + 30.0) / 70.0);
		if (isDouble)
			n = (int)(n / 2. + .5);
        if (BaseWidgetProvider.DO_LOG)
            FileLog.i(TAG, "size = " + size + " n = " + n);
		return n;
	}

	String getPrefKeyLayoutId(int appWidgetId) {
		return String.format(Locale.getDefault(), LAYOUT_ID, appWidgetId);
	}

	String getPrefKeyWidgetId(int appWidgetId) {
		return String.format(Locale.getDefault(), WIDGET_ID, appWidgetId);
	}
	
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        if (BaseWidgetProvider.DO_LOG)
		    FileLog.i(TAG, "onAppWidgetOptionsChanged()");

		checkIfDoubleHeightWidth(context);
		
	    // The size is read again from AppWidgetManager rather than from newOptions.
	    Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
		int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // The minimum width and height, in dp, serve as the widget size for choosing cells.
        resizeWidget(context, appWidgetManager, minWidth, minHeight, appWidgetId);

		setOnClickIntent(context, appWidgetManager, appWidgetId);

		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if (BaseWidgetProvider.DO_LOG)
            FileLog.i(TAG, "onDeleted()");

        // Remove preferences with deleted widget ids
		SharedPreferences prefs = context.getSharedPreferences("WidgetConfig", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			for (int i = 0, len = appWidgetIds.length; i < len; i++) {
				final int appWidgetId = appWidgetIds[i];
				String key = getPrefKeyLayoutId(appWidgetId);
				editor.remove(key);

				key = getPrefKeyWidgetId(appWidgetId);
				editor.remove(key);
			}
			editor.apply();
		}

        super.onDeleted(context, appWidgetIds);
    }

	@Override
	protected void resizeWidget(Context context, AppWidgetManager appWidgetManager, int width, int height, int appWidgetId) {
        if (BaseWidgetProvider.DO_LOG)
            FileLog.i(TAG, "resizeWidget(): appWidgetId = " + appWidgetId + "  width = " + width);
		
        // A false result means the layout is unchanged, so no views are rebuilt or pushed here.
        boolean isUpdated = updateLayoutIdForSize(context, width, height, appWidgetId);
        if (isUpdated) {
        	// The RemoteViews are built from the layout id just chosen.
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), mLayoutId);
        	WidgetDataModel widgetDataModel = WidgetDataModel.getInstance();
			// The shared model is initialized lazily, on the first resize that needs it.
			if (!widgetDataModel.isInitialized())
				widgetDataModel.init(context);
			// mViewUpdater must already match mLayoutId. updateLayoutIdForSize guarantees this by
			// calling updateViewUpdater whenever it returns true.
			mViewUpdater.updateViews(context, widgetDataModel, appWidgetId, remoteViews);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
	}

	protected boolean hasDoubleHeight() {
		return mDoubleHeight;
	}

	protected boolean hasDoubleWidth() {
		return mDoubleWidth;
	}

	@Override
    protected void updateLayoutIdForAppWidgetId(Context context, int appWidgetId) {
        if (BaseWidgetProvider.DO_LOG)
            FileLog.i(TAG, "updateLayoutIdForAppWidgetId()");

		// Doubling flags are refreshed first because updateLayoutIdForSize reads them.
		checkIfDoubleHeightWidth(context);
		
	    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
		int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
	        
		// Only the layout fields and updater are refreshed. The boolean result is ignored and
		// nothing is pushed to the widget here.
		updateLayoutIdForSize(context, minWidth, minHeight, appWidgetId);
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled(Context context) {
	}

	/**
	 * Subclasses set mLayoutId and mLayoutWidgetId from the size and return true only when the
	 * layout id changed.
	 */
	protected abstract boolean updateLayoutIdForSize(Context context, int width, int height, int appWidgetId);
	protected abstract void updateViewUpdater();
}
