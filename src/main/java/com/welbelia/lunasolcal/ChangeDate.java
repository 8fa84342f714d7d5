/*
 * Activity that lets the user pick a date with a spinner DatePicker and shows values recalculated
 * for that date. Picker changes are written into the data model's current date, and the
 * recalculation is delayed and merged through a main-thread Handler. The menu's today item resets
 * the date, and its icon shows whether the picked date is today. onStart binds the picker and
 * layout before onResume uses them; onPause cancels any pending update, saves the picker's date,
 * flags it as changed and pauses the data model.
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

// Displays the date selection drop down.

public class ChangeDate extends CalculatedValuesActivity {
    private static final String TAG = "ChangeDate";

    private DatePicker mDatePicker;
    private LinearLayout mCalculatedValuesLayout;

    private final Handler mDateUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks can find and cancel a pending
     * post.
     */
    private final Runnable mDateUpdateRunnable = this::updateViews;
    private MenuItem mTodayItem;

    // Delay before recalculating after the picked date changed.
    private static final long DATE_UPDATE_DELAY_MS = 400;

    /**
     * Sets the date fields on the Calendar returned by getCurrentDate, then restarts the delay.
     * Example: three changes 100 ms apart cancel the first two posts and recompute once, 400 ms
     * after the last change.
     */
    private final DatePicker.OnDateChangedListener mDateChangedListener = (view, year, monthOfYear, dayOfMonth) -> {
        Calendar date = mData.getCurrentDate();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, monthOfYear);
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Ensure we try to update only once, in case a new event arrives, before we had
        // a chance to process the pending one.
        mDateUpdateHandler.removeCallbacks(mDateUpdateRunnable);
        mDateUpdateHandler.postDelayed(mDateUpdateRunnable, DATE_UPDATE_DELAY_MS);
    };

    /**
     * Compares only year, month and day of the current time, moved into the selected zone, with
     * the picked date; time of day is ignored.
     */
    private boolean isNow() {
        Calendar now = mData.utc2selectedTz(Calendar.getInstance());
        Calendar mcd = mData.getCurrentDate();
        return (now.get(Calendar.YEAR) == mcd.get(Calendar.YEAR)) &&
                (now.get(Calendar.MONTH) == mcd.get(Calendar.MONTH)) &&
                (now.get(Calendar.DAY_OF_MONTH) == mcd.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "ChangeDate::onCreate()"); }

        super.onCreate(savedInstanceState);

        setContentView(DataModel.useTabletLayout() ? R.layout.tablet_change_date : R.layout.change_date);
        setTitle(R.string.changeDateTitle);

        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "ChangeDate::onCreate() - done"); }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.change_date_menu, menu);
        // The item is kept so that updateNowIcon can recolor it after each recalculation.
        mTodayItem = menu.findItem(R.id.menu_item_today);
        updateNowIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Reset to today, move the spinner to match and recompute at once, without the delay.
        if (id == R.id.menu_item_today) {
            mData.today();
            mDatePicker.updateDate(mData.getYear(), mData.getMonth(), mData.getDay());
            updateViews();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "onPause"); }

        // The pending update is cancelled so that it can't run after pausing. The picker is read
        // directly, so a change still inside the delay window is kept; clearFocus first ends any
        // edit in progress in a spinner field.
        mDateUpdateHandler.removeCallbacks(mDateUpdateRunnable);
        mDatePicker.clearFocus();
        Calendar date = mData.getCurrentDate();
        date.set(Calendar.YEAR, mDatePicker.getYear());
        date.set(Calendar.MONTH, mDatePicker.getMonth());
        date.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
        mData.setDateChanged(true);
        mData.pause();
    }

    @Override
    protected void onResume() {
        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "ChangeDate::onResume()"); }

        super.onResume();
        mData.resume();
        // Relies on mCalculatedValuesLayout from onStart, which Android calls before onResume.
        mCalculatedValuesLayout.setBackgroundResource(R.drawable.black_text_background);
        updateViews();

        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "ChangeDate::onResume() - done"); }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mDatePicker = findViewById(R.id.DatePicker);
        // Registering the listener here routes every later picker change through the delayed
        // update.
        mDatePicker.init(mData.getYear(), mData.getMonth() , mData.getDay(), mDateChangedListener);
        // Force spinner, instead of calendar.
        mDatePicker.setCalendarViewShown(false);
        mCalculatedValuesLayout = findViewById(R.id.CalculatedValues);
    }

    public void updateNowIcon() {
        // The menu may not exist yet when updateViews first runs, hence the null check; the icon
        // is white for today and yellow otherwise.
        if (mTodayItem != null) {
            int resourceId = isNow() ? R.drawable.ic_now_white_24dp :
                    R.drawable.ic_now_yellow_24dp;
            mTodayItem.setIcon(resourceId);
        }
    }

    @Override
    void updateViews() {
        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "ChangeDate::updateViews()"); }

        try {
            // The day's values are recalculated before the base class's updateViews runs. Any
            // exception is logged, and the rest of the refresh is skipped.
            mDayEvents = DataModel.getDataModel().doCalc();
            updateNowIcon();
            super.updateViews();
        } catch (Exception e) {
            Log.e(TAG, String.format(Locale.getDefault(), "exception in updateDateTab() - %s", e.getMessage()));
        }

        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "ChangeDate::updateViews() - done"); }
    }
}
