/*
 * Fills the sun and moon area of a screen with one day's calculated events. init looks up every
 * view under a root view, sets the fixed sun labels and routes taps on the sun and moon areas to
 * the activity. It must run before updateViews, which reads those view fields. updateViews takes a
 * DayEvents plus the time format, output time zone and hemisphere from the DataModel, and writes
 * times, day length, moon phase text and image. When PlacesManager reports no valid position,
 * noValidPosition shows dashes instead; moon rises and sets are sorted by time into up to four
 * label/value rows.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.places.PlacesManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

/**
 * Each updateViews call rebuilds every moon row from the DayEvents it is given, so nothing from an
 * earlier day is carried over except text sizes and hidden rows it then resets.
 */
class CalculatedValues {

    // stores event field values to be displayed in Moon event area
    // these values might contain multiple moon rise/set values which
    // need to be sorted before displaying
    private static class MoonEventFieldTexts {
        public String label;
        public String value;
        /**
         * Sort key for the row order. It must be non-null because the comparator calls compareTo
         * on it, so even a missing event gets a placeholder date.
         */
        public Calendar date;
    }

    private final DataModel mData;

    private TextView mSunriseLabelView;
    private TextView mSunriseView;
    private TextView mSunsetLabelView;
    private TextView mSunsetView;
    private ImageView mSunImageView;
    private RelativeLayout mSunLayout;

    private String mMoonriseLabelText;
    private String mMoonsetLabelText;
    private RelativeLayout mMoonLayout;
    /**
     * Index i in both arrays forms one row; four rows fit at most two rises and two sets.
     */
    private final TextView mMoonLabelViews[] = new TextView[4];
    private final TextView mMoonValueViews[] = new TextView[4];

    private TextView mDayLengthView;
    private TextView mMoonphaseView;
    private ImageView mMoonphaseImageView;
    private TextView mMoonphaseVisibilityView;
    private TextView mCurrentMoonphaseDateTimeView;


    CalculatedValues(DataModel data) {
        mData = data;
    }

    /**
     * With no position, sun values, day length and phase show a dash. The first two moon rows go
     * back to one rise and one set label, rows 2 and 3 are hidden, and the phase image is drawn
     * with a fixed age argument and the northern flag set to true.
     */
    private void noValidPosition(Context context) {
        mSunriseView.setText("-");
        mSunsetView.setText("-");
        mDayLengthView.setText("-");

        mMoonLabelViews[0].setText(mMoonriseLabelText);
        mMoonValueViews[0].setText("-");
        mMoonLabelViews[1].setText(mMoonsetLabelText);
        mMoonValueViews[1].setText("-");
        // make unused views invisible
        for (int i = 2; i < 4; i++) {
            mMoonLabelViews[i].setVisibility(View.GONE);
            mMoonValueViews[i].setVisibility(View.GONE);
        }
        mMoonphaseView.setText("-");
        Helpers.setMoonPhaseImage(context, mMoonphaseImageView, 15.6, true);
        mMoonphaseVisibilityView.setText("-");
        mCurrentMoonphaseDateTimeView.setText("");
    }

    /**
     * Must run once with the inflated layout before updateViews; every view field starts null, so
     * updateViews would throw a NullPointerException without it. A colon is appended to each
     * localized label here.
     */
    public void init(MainActivity activity, View rootView) {
        mMoonriseLabelText = activity.getString(R.string.moonrise) + ":";
        mMoonsetLabelText = activity.getString(R.string.moonset) + ":";

        mSunLayout = rootView.findViewById(R.id.SunLayout);

        mSunriseLabelView = rootView.findViewById(R.id.SunriseLabel);
        mSunriseLabelView.setText(String.format("%s:", activity.getString(R.string.sunrise)));
        mSunsetLabelView = rootView.findViewById(R.id.SunsetLabel);
        mSunsetLabelView.setText(String.format("%s:", activity.getString(R.string.sunset)));

        mSunriseView = rootView.findViewById(R.id.SunriseValue);
        mSunsetView = rootView.findViewById(R.id.SunsetValue);
        mDayLengthView = rootView.findViewById(R.id.DayLengthValue);
        mMoonLayout = rootView.findViewById(R.id.MoonLayout);

        mMoonLabelViews[0] = rootView.findViewById(R.id.MoonLabel1);
        mMoonLabelViews[1] = rootView.findViewById(R.id.MoonLabel2);
        mMoonLabelViews[2] = rootView.findViewById(R.id.MoonLabel3);
        mMoonLabelViews[3] = rootView.findViewById(R.id.MoonLabel4);
        mMoonValueViews[0] = rootView.findViewById(R.id.MoonValue1);
        mMoonValueViews[1] = rootView.findViewById(R.id.MoonValue2);
        mMoonValueViews[2] = rootView.findViewById(R.id.MoonValue3);
        mMoonValueViews[3] = rootView.findViewById(R.id.MoonValue4);

        mMoonphaseView = rootView.findViewById(R.id.MoonphaseValue);
        mMoonphaseVisibilityView = rootView.findViewById(R.id.MoonphaseVisibilityValue);
        mMoonphaseImageView = rootView.findViewById(R.id.MoonImage);
        mSunImageView = rootView.findViewById(R.id.SunImage);
        mCurrentMoonphaseDateTimeView = rootView.findViewById(R.id.CurrentMoonphaseDateTimeView);

        mSunLayout.setOnClickListener((View v) -> activity.onSunClick(v));
        mMoonLayout.setOnClickListener((View v) -> activity.onMoonClick(v));
    }


    // update all views with values of dayEvents
    // mData must be initialized, dayEvents != null
    public void updateViews(Context context, DayEvents dayEvents) {

        Context appContext = context.getApplicationContext();

        // Set before the position check so the sun icon appears even when only dashes follow.
        mSunImageView.setImageResource(R.drawable.sun_60);

        if (!PlacesManager.getInstance().hasValidPosition()) {
            noValidPosition(appContext);
            return;
        }

        // use normal font size when device layout is landscape
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float textSizeNormal = appContext.getResources().getDimension(R.dimen.textSizeNormal);
            mSunriseLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            mSunriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            mSunsetLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            mSunsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            for(int i = 0; i < 4; i++) {
                mMoonLabelViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                mMoonValueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            }
        }

        DateFormat timeFormat = mData.getTimeFormat();
        // The zone is set before any time is formatted, so every time below, including the full or
        // new moon time, is shown in the output zone.
        timeFormat.setTimeZone(mData.getOutputTimezone());

        Calendar currentDate = mData.getCurrentDate();
        // currentDate is the base for the placeholder dates of missing moon events, so it is moved
        // to the output zone first.
        currentDate.setTimeZone(mData.getOutputTimezone());

        mSunriseView.setText(EventDataFormatter.formatTime(timeFormat, dayEvents.sunriseValid, dayEvents.sunrise));
        mSunsetView.setText(EventDataFormatter.formatTime(timeFormat, dayEvents.sunsetValid, dayEvents.sunset));
        mDayLengthView.setText(EventDataFormatter.formatDayLength(dayEvents.dayLength, false));

        ArrayList<MoonEventFieldTexts> moonEvents = new ArrayList<>();

        // Moon rise events
        MoonEventFieldTexts moonEventRise = new MoonEventFieldTexts();
        moonEventRise.label = mMoonriseLabelText;
        // With a valid rise, entry 0 fills moonEventRise and entry 1, if present, becomes its own
        // row; later entries are never shown. Without a valid rise the row still shows a dash and
        // gets a placeholder date built from currentDate, so the sort can compare it.
        if (dayEvents.moonriseValid) {
            moonEventRise.date = dayEvents.moonrise.get(0);
            moonEventRise.value = EventDataFormatter.formatTime(timeFormat, dayEvents.moonrise.get(0));
            if (dayEvents.moonrise.size() > 1) {
                MoonEventFieldTexts eventRise2 = new MoonEventFieldTexts();
                eventRise2.date = dayEvents.moonrise.get(1);
                eventRise2.label = mMoonriseLabelText;
                eventRise2.value = EventDataFormatter.formatTime(timeFormat, dayEvents.moonrise.get(1));
                moonEvents.add(eventRise2);
            }
        } else  {
            moonEventRise.date = Convert.convert2Calendar(currentDate, 0);
            moonEventRise.value = "-";
        }
        moonEvents.add(moonEventRise);

        // Moon set events
        MoonEventFieldTexts moonEventSet = new MoonEventFieldTexts();
        moonEventSet.label = mMoonsetLabelText;
        // Mirrors the rise handling with 23.9 instead of 0 for the placeholder, so the list always
        // holds 2 to 4 rows and never overflows the four slots.
        if (dayEvents.moonsetValid) {
            moonEventSet.date = dayEvents.moonset.get(0);
            moonEventSet.value = EventDataFormatter.formatTime(timeFormat, dayEvents.moonset.get(0));
            if (dayEvents.moonset.size() > 1) {
                MoonEventFieldTexts eventSet2 = new MoonEventFieldTexts();
                eventSet2.date = dayEvents.moonset.get(1);
                eventSet2.label = mMoonsetLabelText;
                eventSet2.value = EventDataFormatter.formatTime(timeFormat, dayEvents.moonset.get(1));
                moonEvents.add(eventSet2);
            }
        } else {
            moonEventSet.date = Convert.convert2Calendar(currentDate, 23.9);
            moonEventSet.value = "-";
        }
        moonEvents.add(moonEventSet);

        // Put moon event texts in right order
        // re-order output moon event values to get them in time order in the UI
        moonEvents.sort(Comparator.comparing(lhs -> lhs.date));

        // After the loop j is the number of rows shown, from 2 to 4.
        int j = 0;
        for (MoonEventFieldTexts moonEventTexts : moonEvents) {
            mMoonLabelViews[j].setText(moonEventTexts.label);
            mMoonValueViews[j].setText(moonEventTexts.value);
            mMoonLabelViews[j].setVisibility(View.VISIBLE);
            mMoonValueViews[j].setVisibility(View.VISIBLE);
            j++;
        }

        // make unused views invisible
        for(int i = j; i < 4; i++) {
            mMoonLabelViews[i].setVisibility(View.GONE);
            mMoonValueViews[i].setVisibility(View.GONE);
        }

        mMoonphaseView.setText(Helpers.moonPhaseIdx2String(appContext, dayEvents.moonPhaseIdx, true));

        Helpers.setMoonPhaseImage(appContext, mMoonphaseImageView, dayEvents.moonAge, mData.northernHemisphere());

        // Age is shown with one decimal in the default locale, then a slash and the percent text;
        // for example, age 7.26 gives 7.3d/ followed by that text.
        mMoonphaseVisibilityView.setText(String.format(Locale.getDefault(), "%.1fd/%s", dayEvents.moonAge,
            EventDataFormatter.formatMoonPhasePercent(dayEvents.moonPhasePercent, dayEvents.moonPhaseIdx)));

        // Stays empty unless the phase index counts as full or new moon and the matching date is
        // set, which also clears text left from an earlier call.
        String dateTime = "";
        DateFormat md;
        // A new FULL date format is built each call, and its date is joined to the time with a
        // single space.
        md = DateFormat.getDateInstance(DateFormat.FULL);
        // The date part and the time part both use the output time zone.
        md.setTimeZone(mData.getOutputTimezone());

        if (mData.isFullMoon(dayEvents.moonPhaseIdx)) {
            Calendar cal = dayEvents.currentFullMoonDate;
            if (cal != null) {
                dateTime = md.format(cal.getTime()) + " " + timeFormat.format(cal.getTime());
            }
        } else if (mData.isNewMoon(dayEvents.moonPhaseIdx)) {
            Calendar cal = dayEvents.currentNewMoonDate;
            if (cal != null) {
                dateTime = md.format(cal.getTime()) + " " + timeFormat.format(cal.getTime());
            }
        }
        mCurrentMoonphaseDateTimeView.setText(dateTime);
    }

}
