/*
 * Page showing values for a chosen time of day, with a tappable time field, a time picker and
 * minute step buttons. The chosen time is held in mHour/mMinute and copied into mCurrentPlaceDate,
 * which is in the selected timezone. After each edit, the model's time-changed flag records
 * whether the time differs from the current minute. While active, the page observes the model, and
 * when following now on today's date, a Handler task fires at the next minute boundary and then
 * every 60 s. init must run before activation because it creates mCurrentPlaceDate.
 */
package com.welbelia.lunasolcal;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.lunasolcallibrary.CelestialCalculator;

import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class PathPageFragment extends DetailsPageFragment implements Observer {

    public PathPageFragment() {
    }

    private void dateOrTimeChanged() {
        // A user-chosen time halts live updates. Otherwise the timer is started, subject to the
        // checks in startUpdateTimer.
        if ( mData.timeChanged()) {
            stopUpdateTimer();
        } else {
            startUpdateTimer();
        }
        // Seconds are zeroed so the calendar holds the whole chosen minute.
        mCurrentPlaceDate.set(Calendar.HOUR_OF_DAY, mHour);
        mCurrentPlaceDate.set(Calendar.MINUTE, mMinute);
        mCurrentPlaceDate.set(Calendar.SECOND, 0);
        if ( mActivity != null ) {
            mActivity.updateNowIcon();
        }
    }

    private boolean isNow() {
        // Date fields come from mCurrentPlaceDate and the time from mHour/mMinute. Seconds are
        // ignored, so any moment in the current minute counts as now.
        Calendar currentDate = mData.utc2selectedTz(Calendar.getInstance());
        if ( currentDate.get(Calendar.YEAR) != mCurrentPlaceDate.get(Calendar.YEAR) ||
             currentDate.get(Calendar.MONTH) != mCurrentPlaceDate.get(Calendar.MONTH) ||
             currentDate.get(Calendar.DAY_OF_MONTH) != mCurrentPlaceDate.get(Calendar.DAY_OF_MONTH) ||
             currentDate.get(Calendar.HOUR_OF_DAY) != mHour ||
             currentDate.get(Calendar.MINUTE) != mMinute) {
            return false;
        }
        return true;
    }

    private void updateDateSpinner() {
        // If the activity is not the main activity, don't change the date spinner
        if ( mActivity.getClass() == MainActivity.class ) {
            mActivity.updateDateSpinner(this, DateSpinner.Mode.DATE_ONLY);
        }
    }

    // Inherited methods
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View view = super.createView(inflater, container, layoutId);

        final LinearLayout timeOnlyLayout = (LinearLayout)view.findViewById(R.id.TimeOnlyLayout);
        mTimeView = (TextView)view.findViewById(R.id.PathTime);

        // The layout stays highlighted while the picker is open, and is reset both when a time is
        // set and in the dialog callback.
        View.OnClickListener timeListener = v -> {
            timeOnlyLayout.setBackgroundResource(R.drawable.highlight_text_background);
            Helpers.showTimePickerDialog(mActivity,
                    mCurrentPlaceDate,
                    (view1, hours, minutes) -> {
                        timeOnlyLayout.setBackgroundResource(R.drawable.black_text_background);
                        setCurrentTime(hours, minutes);
                    },
                    (dialog) -> timeOnlyLayout.setBackgroundResource(R.drawable.black_text_background));
        };
        mTimeView.setOnClickListener(timeListener);
        timeOnlyLayout.setOnClickListener(timeListener);
        ImageButton nextImageView =
                (ImageButton)view.findViewById(R.id.PathNextMinuteImage);
        // The step buttons may be absent from a given layout, hence the null checks.
        if ( nextImageView != null ) {
            nextImageView.setOnTouchListener(new RepeatListener(400, 100, mNextMinuteClickListener));
        }
        ImageButton prevImageView =
                (ImageButton)view.findViewById(R.id.PathPrevMinuteImage);
        if ( prevImageView != null ) {
            prevImageView.setOnTouchListener(new RepeatListener(400, 100, mPrevMinuteClickListener));
        }
        return view;
    }

    protected String formatRightAscention(double value) {
        return mData.formatRightAscention(value);
    }

    @Override
    public void init(DataModel data) {
        super.init(data);
        mCelestialCalculator = new CelestialCalculator();
        // Starts at the current minute in the selected timezone.
        mCurrentPlaceDate = mData.utc2selectedTz(Calendar.getInstance());
        mHour = mCurrentPlaceDate.get(Calendar.HOUR_OF_DAY);
        mMinute = mCurrentPlaceDate.get(Calendar.MINUTE);
    }

    @Override
    public void onActivate() {
        super.onActivate();
        if ( LunaSolCalApp.DO_LOG ) {
            Log.i(TAG, "onActivate()");
        }
        // Undone in onDeactivate, so only an active page reacts to model changes.
        mData.addObserver(this);
        dateOrTimeChanged();
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        if ( LunaSolCalApp.DO_LOG ) {
            Log.i(TAG, "onDeactivate()");
        }
        mData.deleteObserver(this);
        stopUpdateTimer();
    }

    void setCurrentTime(int hour, int minute) {
        mHour = hour;
        mMinute= minute;
        // Set before dateOrTimeChanged, which reads this flag to choose between stopping and
        // starting the timer.
        mData.setTimeChanged(!isNow());
        dateOrTimeChanged();
        updateViews();
        updateDateSpinner();
    }

    protected void startUpdateTimer() {
        // Posts only when no tick is pending, the page is active and the model's date is today.
        if ( !mUpdateTimerActive && mActivated && Helpers.isToday((mData.convert2UTC(mData.getCurrentDate())))) {
            Calendar now = Calendar.getInstance();
            if ( LunaSolCalApp.DO_LOG ) {
                Log.i(TAG, "startUpdateTimer()");
                Log.i(TAG, String.format(Locale.getDefault(),
                        "second: %d",
                        now.get(Calendar.SECOND)));
            }
            // Clears any queued tick so this call leaves exactly one.
            mUpdateHandler.removeCallbacks(mUpdateTimeTask);
            // Aligns the first tick to the next minute boundary: at second 45 it fires in 15000
            // ms, and at second 0 it fires in 60000 ms.
            mUpdateHandler.postDelayed(mUpdateTimeTask, (60-now.get(Calendar.SECOND))*1000);
            mUpdateTimerActive = true;
       }
    }

    protected void stopUpdateTimer() {
        if ( LunaSolCalApp.DO_LOG ) {
            Log.i(TAG, "stopUpdateTimer()");
        }
        mUpdateHandler.removeCallbacks(mUpdateTimeTask);
        // Clearing the flag lets a later startUpdateTimer post again.
        mUpdateTimerActive = false;
    }

    @Override
    public void today() {

        mData.today();
        // Resets the chosen time to the current minute. The timer still starts only if the page is
        // active.
        mCurrentPlaceDate = mData.utc2selectedTz(Calendar.getInstance());
        mHour = mCurrentPlaceDate.get(Calendar.HOUR_OF_DAY);
        mMinute = mCurrentPlaceDate.get(Calendar.MINUTE);
        updateViews();
        startUpdateTimer();
    }

    // Interface Observer
    @Override
    public void update(Observable o, Object arg) {
        // A date change halts live updates, and any other model change resyncs the time and the
        // timer.
        if ( mData.dateChanged()) {
            stopUpdateTimer();
        } else {
            dateOrTimeChanged();
        }
    }

    void updateCurrentPlaceDate() {
        Calendar utcCurrent = mData.getCurrentDate();
        // In always-UTC mode, the model's date is used as is; otherwise it is converted to the
        // selected timezone.
        mCurrentPlaceDate = mData.getAlwaysUTC() ? utcCurrent :
            mData.utc2selectedTz(utcCurrent);
        if ( mData.timeChanged()) {
            mCurrentPlaceDate.set(Calendar.HOUR_OF_DAY, mHour);
            mCurrentPlaceDate.set(Calendar.MINUTE, mMinute);
            mCurrentPlaceDate.set(Calendar.SECOND, 0);
            stopUpdateTimer();
        } else {
            // When following now and the held minute no longer matches, the time is re-read from
            // the clock, for example after 10:59 becomes 11:00.
            if ( mHour != mCurrentPlaceDate.get(Calendar.HOUR_OF_DAY) ||
                 mMinute != mCurrentPlaceDate.get(Calendar.MINUTE)) {
                Calendar currentDate = mData.utc2selectedTz(Calendar.getInstance());
                mHour = currentDate.get(Calendar.HOUR_OF_DAY);
                mMinute = currentDate.get(Calendar.MINUTE);
                mCurrentPlaceDate.set(Calendar.HOUR_OF_DAY, mHour);
                mCurrentPlaceDate.set(Calendar.MINUTE, mMinute);
                mCurrentPlaceDate.set(Calendar.SECOND, 0);
            }
            startUpdateTimer();
        }
    }

    CelestialCalculator mCelestialCalculator;
    Calendar mCurrentPlaceDate;
    protected TextView mTimeView;
    /**
     * Chosen hour (0-23) and minute (0-59), applied to mCurrentPlaceDate after each change.
     */
    private int mHour;
    private int mMinute;

    private final Handler mUpdateHandler = new Handler();
    /**
     * Prevents startUpdateTimer from posting a second chain of ticks.
     */
    private boolean mUpdateTimerActive = false;
    private static final String TAG = "PathPageFragment";

    boolean mCanScroll = true;

    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run()
        {
            // Each tick moves the model to now, redraws, then reposts itself 60000 ms ahead on the
            // uptime clock. stopUpdateTimer's removeCallbacks ends the chain.
            mData.today();
            updateViews();
            mUpdateHandler.postAtTime(this,
                    SystemClock.uptimeMillis() + 60000L);
        }
    };

    final View.OnClickListener mNextMinuteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mMinute += 1;
            // 23:59 wraps to 00:00, while the date itself is not advanced.
            if ( mMinute > 59 ) {
                mMinute = 0;
                mHour = (mHour + 1) % 24;
            }
            mCurrentPlaceDate.set(Calendar.HOUR_OF_DAY, mHour);
            mCurrentPlaceDate.set(Calendar.MINUTE, mMinute);
            // Recomputed so that stepping onto the current minute resumes live updates.
            mData.setTimeChanged(!isNow());

            dateOrTimeChanged();
            updateViews();
            updateDateSpinner();
        }
    };

    final View.OnClickListener mPrevMinuteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mMinute -= 1;
            if ( mMinute < 0 ) {
                mMinute = 59;
                // Adding 23 before the modulo steps back one hour without going negative, so 00:00
                // becomes 23:59.
                mHour = (mHour + 23) % 24;
            }
            mCurrentPlaceDate.set(Calendar.HOUR_OF_DAY, mHour);
            mCurrentPlaceDate.set(Calendar.MINUTE, mMinute);
            mData.setTimeChanged(!isNow());

            dateOrTimeChanged();
            updateViews();
            updateDateSpinner();
        }
    };
}
