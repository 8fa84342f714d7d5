/*
 * Manages the date header, which shows either the full date (optionally with a Julian date) or
 * only the year. The mode passed to updateFields decides which one is shown. The next and previous
 * buttons step the shared DataModel's current date by a day or a year, depending on that mode, and
 * mark the date as changed. Tapping the date area highlights it and opens the ChangeDate screen.
 * init must be called before onResume or updateFields, since both use the views found there.
 */
package com.welbelia.lunasolcal;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class DateSpinner {
    private static final String TAG = "DateSpinner";

    private final UpdateableActivity mActivity;
    private final DataModel mData;

    /**
     * The mode decides both which layout is visible and which Calendar field the +/- buttons step.
     */
    public enum Mode {
        DATE_ONLY,
        YEAR_ONLY,
    }

    private Mode mCurrentMode;

    // All fields associated with the date
    private LinearLayout mDateOnlyLayout;
    private TextView mDateOnlyView;
    private TextView mJulianDateView;
    private LinearLayout mYearOnlyLayout;
    private TextView mYearOnlyView;

    // Autorepeat on the increase / decrease buttons
    private final View.OnClickListener mNextDateClickListener =
            (View v) -> updateCurrentDate(calendarComponentForCurrentMode(), 1);
    private final View.OnClickListener mPrevDateClickListener =
            (View v) -> updateCurrentDate(calendarComponentForCurrentMode(), -1);

    DateSpinner(UpdateableActivity activity, DataModel data){
        mActivity = activity;
        mData = data;
    }

    /**
     * DATE_ONLY maps to DAY_OF_MONTH and YEAR_ONLY maps to YEAR. The -1 default tells
     * updateCurrentDate to do nothing.
     */
    private int calendarComponentForCurrentMode() {
        int calendar_component;
        switch (mCurrentMode) {
        case DATE_ONLY:
            calendar_component = Calendar.DAY_OF_MONTH;
            break;
        case YEAR_ONLY:
            calendar_component = Calendar.YEAR;
            break;
        default:
            calendar_component = -1;
            break;
        }
        return calendar_component;
    }

    /**
     * Calendar.add carries into larger fields, so one day added to December 31 gives January 1 of
     * the next year. Views are not refreshed here; only the changed flag is set for whoever
     * redraws.
     */
    private void updateCurrentDate(int calendar_component, int increment){
        if (calendar_component != -1) {
            mData.getCurrentDate().add(calendar_component, increment);
            mData.setDateChanged(true);
        }
    }

    private final View.OnClickListener mDateLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Highlight the layout of the current mode
            switch (mCurrentMode) {
            case DATE_ONLY:
                mDateOnlyLayout.setBackgroundResource(R.drawable.highlight_text_background);
                break;
            case YEAR_ONLY:
                mYearOnlyLayout.setBackgroundResource(R.drawable.highlight_text_background);
                break;
            }

            Intent intent = new Intent(v.getContext(), ChangeDate.class);
            mActivity.startActivity(intent);
        }
    };

    /**
     * A new formatter is built on each call with the place's timezone, so the date is shown in the
     * place's zone. userUTC affects only the Julian date.
     */
    private void updateDateOnlyFields(Calendar now, boolean userUTC) {
        DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        mDateFormat.setTimeZone(mData.getPlace().getTimezone());
        final String formattedDate = mDateFormat.format(now.getTime());
        mDateOnlyView.setText(formattedDate);

        if (mData.getShowJulianDate()) {
            mJulianDateView.setVisibility(TextView.VISIBLE);
            String formattedJD = mData.getJulianDate(now, userUTC);
            mJulianDateView.setText(formattedJD);
        } else {
            mJulianDateView.setVisibility(TextView.GONE);
        }
    }

    private void updateYearOnlyFields() {
        // The year comes from the data model's current date, not from the Calendar passed to
        // updateFields.
        mYearOnlyView.setText(String.format(Locale.getDefault(), "%d", mData.getCurrentDate().get(Calendar.YEAR)));
    }

    public void init() {
        mCurrentMode = Mode.DATE_ONLY;
        // Let the whole date area open the date selection
        View touchTarget = mActivity.findViewById(R.id.touchTarget);
        touchTarget.setOnClickListener(mDateLayoutClickListener);
        // These fields are only partially visible, depending on the mode
        mDateOnlyLayout = mActivity.findViewById(R.id.DateOnlyLayout);
        mDateOnlyView = mActivity.findViewById(R.id.DateOnly);
        mJulianDateView = mActivity.findViewById(R.id.JulianDate);
        mYearOnlyLayout = mActivity.findViewById(R.id.YearOnlyLayout);
        mYearOnlyView = mActivity.findViewById(R.id.YearOnly);

        // Autorepeat on the +/- buttons
        ImageButton button = mActivity.findViewById(R.id.NextDateImage);
        if (button != null) {
            // A touch listener is used instead of a click listener so that RepeatListener can fire
            // the step again while the button is held.
            button.setOnTouchListener(new RepeatListener(400, 100, mNextDateClickListener));
        }
        button = mActivity.findViewById(R.id.PrevDateImage);
        if (button != null) {
            button.setOnTouchListener(new RepeatListener(400, 100, mPrevDateClickListener));
        }
    }

    /**
     * Clears the highlight that a tap on the date area left on either layout.
     */
    public void onResume() {
        mDateOnlyLayout.setBackgroundResource(R.drawable.black_text_background);
        mYearOnlyLayout.setBackgroundResource(R.drawable.black_text_background);
    }

    /**
     * Stores the mode, which the +/- buttons read later. Then it toggles which layout is visible
     * and fills only that layout. Example: YEAR_ONLY hides the full date and Julian date and shows
     * only the year.
     */
    public void updateFields(Calendar now, boolean userUTC, Mode mode) {
        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateFields");
        mCurrentMode = mode;
        switch (mCurrentMode) {
        case DATE_ONLY:
            mDateOnlyLayout.setVisibility(View.VISIBLE);
            mYearOnlyLayout.setVisibility(View.GONE);
            updateDateOnlyFields(now, userUTC);
            break;
        case YEAR_ONLY:
            mDateOnlyLayout.setVisibility(View.GONE);
            mYearOnlyLayout.setVisibility(View.VISIBLE);
            updateYearOnlyFields();
            break;
        }
    }
}
