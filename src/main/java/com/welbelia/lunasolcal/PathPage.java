/*
 * Keeps a device-local time for the path page that either follows the clock or is fixed by the
 * user. While the user has not changed it, a Handler task refreshes the date from mData once a
 * minute and redraws the views. The minute buttons and setCurrentTime step or set the time, mark
 * it as changed, stop the timer, redraw, and sync the date spinner. onPageActivated copies the
 * year, month and day from the main date but keeps the time of day. today() returns to live time.
 * init must run first, since it creates the calendar that everything else changes.
 */
package com.welbelia.lunasolcal;

import android.os.Handler;
import android.view.View;

import java.util.Calendar;

class PathPage extends PageControlPage {

    // Used for periodic update of the display. The first update is
    // scheduled for the start of the next minute, then every 60s.
    private final Handler mUpdateHandler = new Handler();
    /**
     * Guards startUpdateTimer so that repeated activation cannot queue a second chain of tasks;
     * stopUpdateTimer clears it.
     */
    private boolean mUpdateTimerActive;
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            mData.today();
            // Takes whatever date the model holds after today(), replacing any calendar the page
            // had.
            mCurrentDeviceLocalDate = mData.getCurrentDate();
            updateViews();
            // Reschedules itself, so the chain keeps running until stopUpdateTimer removes the
            // callback.
            mUpdateHandler.postDelayed(this, 60 * 1000);
        }
    };

    // Current local time of the device
    Calendar mCurrentDeviceLocalDate;
    // Indicates if the device local time has been changed
    // explicitly by the user.
    private boolean mTimeChanged;

    final View.OnClickListener mNextMinuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calendar.add carries into the hour and the day, so 23:59 plus one minute gives 00:00
            // of the next day; that is why the date spinner is refreshed afterwards.
            mCurrentDeviceLocalDate.add(Calendar.MINUTE, 1);
            mTimeChanged = true;
            stopUpdateTimer();
            updateViews();
            updateDateSpinner();
        }
    };

    final View.OnClickListener mPrevMinuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCurrentDeviceLocalDate.add(Calendar.MINUTE, -1);
            mTimeChanged = true;
            stopUpdateTimer();
            updateViews();
            updateDateSpinner();
        }
    };

    @Override
    public void init() {
        if (!isInitialized()) {
            super.init();
            mCurrentDeviceLocalDate = Calendar.getInstance();
            mTimeChanged = false;
        }
    }

    @Override
    public void onPageActivated() {
        // A time fixed by the user survives page switches; only live time restarts the timer.
        if (!mTimeChanged)
            startUpdateTimer();

        // Take over year, month and day from the main app date
        Calendar maindate = mData.getCurrentDate();
        mCurrentDeviceLocalDate.set(Calendar.YEAR, maindate.get(Calendar.YEAR));
        mCurrentDeviceLocalDate.set(Calendar.MONTH, maindate.get(Calendar.MONTH));
        mCurrentDeviceLocalDate.set(Calendar.DAY_OF_MONTH, maindate.get(Calendar.DAY_OF_MONTH));
        updateViews();
    }

    @Override
    public void onPageDeactivated() {
        stopUpdateTimer();
    }

    private void updateDateSpinner() {
        // Compares exact classes, so the spinner is only updated when the host is MainActivity
        // itself.
        if (mActivity.getClass() == MainActivity.class)
            ((MainActivity)mActivity).updateDateSpinner(this, DateSpinner.Mode.DATE_ONLY);
    }

    @Override
    public void today() {
        mCurrentDeviceLocalDate = Calendar.getInstance();
        mTimeChanged = false;
        updateViews();
        startUpdateTimer();
    }

    private void startUpdateTimer() {
        if (!mUpdateTimerActive) {
            Calendar currentDate = Calendar.getInstance();
            mUpdateHandler.removeCallbacks(mUpdateTimeTask);
            // Waits until the next full minute: at 12:00:45 the delay is 1000*(60-45) = 15000 ms,
            // and at second 0 it waits a full 60 s.
            mUpdateHandler.postDelayed(mUpdateTimeTask, 1000*(60-currentDate.get(Calendar.SECOND)));
            mUpdateTimerActive = true;
        }
    }

    private void stopUpdateTimer() {
        mUpdateHandler.removeCallbacks(mUpdateTimeTask);
        mUpdateTimerActive = false;
    }

    void setCurrentTime(int hourOfDay, int minute) {
        mCurrentDeviceLocalDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCurrentDeviceLocalDate.set(Calendar.MINUTE, minute);
        // Zeroes the seconds so the chosen time lands exactly on the minute.
        mCurrentDeviceLocalDate.set(Calendar.SECOND, 0);
        mTimeChanged = true;
        stopUpdateTimer();
        updateViews();
        updateDateSpinner();
    }
}
