/*
 * Abstract activity base that shows sun and moon values on its own screen, read from its
 * mDayEvents field. onCreate enables the Up button, makes sure the DataModel is initialized and
 * loaded, and builds the moon labels. onStart then looks up views by id, so a subclass must have
 * set a content view with those ids by then. A caller sets mDayEvents and calls updateViews after
 * onStart. updateViews fills the views, or shows dashes when PlacesManager has no valid position,
 * sizing text by screen shape and font scale and sorting moon rises and sets into four rows.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welbelia.places.PlacesManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

public abstract class CalculatedValuesActivity extends AppCompatActivity {

    // stores event field values to be displayed in Moon event area
    // these values might contain multiple moon rise/set values which
    // need to be sorted before displaying
    private static class MoonEventFieldTexts {
        public String label;
        public String value;
        /**
         * Sort key for the row order. It must be non-null because the comparator calls compareTo
         * on it, so missing events get placeholder dates.
         */
        public Calendar date;
    }

    private static final String TAG = "CalculatedValuesAct";

    /**
     * Both are package-visible so subclasses can fill them. When a position is valid, updateViews
     * reads mDayEvents directly, so it must be set before that call.
     */
    DataModel mData;
    DayEvents mDayEvents;

    private String mMoonriseLabelText;
    private String mMoonsetLabelText;

    private TextView mSunriseLabelView;
    private TextView mSunriseView;
    private TextView mSunsetLabelView;
    private TextView mSunsetView;
    private TextView mDayLengthView;
    /**
     * Index i in both arrays forms one row; four rows hold at most two rises and two sets.
     */
    private final TextView mMoonLabelViews[] = new TextView[4];
    private final TextView mMoonValueViews[] = new TextView[4];
    private TextView mMoonphaseView;
    private TextView mMoonphaseVisibilityView;
    private ImageView mMoonphaseImageView;
    private TextView mCurrentMoonphaseDateTimeView;


    /**
     * Returns a dash when _valid is false without reading _time, so _time may then be null.
     * Otherwise it formats the instant with _fmt, whose time zone decides the time shown.
     */
    private String formatTime(DateFormat _fmt, boolean _valid, Calendar _time) {
        String timeStr = "-";
        if (_valid) {
            timeStr = _fmt.format(_time.getTime());
        }
        return timeStr;
    }

    /**
     * Orientation comes from the display size, not from the configuration. A width smaller than
     * the height counts as portrait, and everything else, including a square, counts as landscape;
     * for example, 1080x1920 is portrait and 1920x1080 is landscape.
     */
    private int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        getOrient.getSize(size);

        int orientation;
        if (size.x < size.y) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        return orientation;
    }

    /**
     * Labels and row visibility are left as they were, so all four value rows show a dash under
     * their previous labels. The phase image uses a fixed age argument with the northern flag set
     * to true.
     */
    private void noValidPosition() {
        mSunriseView.setText("-");
        mSunsetView.setText("-");
        mDayLengthView.setText("-");
        for (int i = 0; i < 4; i++) {
            mMoonValueViews[i].setText("-");
        }
        mMoonphaseView.setText("-");
        Helpers.setMoonPhaseImage(getApplicationContext(),mMoonphaseImageView, 15.6, true);
        mMoonphaseVisibilityView.setText("-");
        mCurrentMoonphaseDateTimeView.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "CalculatedValuesActivity::onCreate()");
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The model is initialized and loaded only when it reports it is not yet initialized. init
        // gets the application context and load gets this activity.
        mData = DataModel.getDataModel();
        if (!mData.isInitialized()) {
            mData.init(getApplicationContext());
            mData.load(this);
        }

        // Built here because updateViews puts these labels on moon rows and expects them to be
        // set.
        mMoonriseLabelText = getString(R.string.moonrise) + ":";
        mMoonsetLabelText = getString(R.string.moonset) + ":";

        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "CalculatedValuesActivity::onCreate() - done");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Views are looked up here rather than in onCreate, so the subclass's content view must be
        // in place before onStart, and updateViews must not run before this.
        mSunriseLabelView = findViewById(R.id.SunriseLabel);
        mSunriseLabelView.setText(String.format("%s:", getResources().getString(R.string.sunrise)));
        mSunsetLabelView = findViewById(R.id.SunsetLabel);
        mSunsetLabelView.setText(String.format("%s:", getResources().getString(R.string.sunset)));

        mSunriseView = findViewById(R.id.SunriseValue);
        mSunsetView = findViewById(R.id.SunsetValue);
        mDayLengthView = findViewById(R.id.DayLengthValue);

        mMoonLabelViews[0] = findViewById(R.id.MoonLabel1);
        mMoonLabelViews[1] = findViewById(R.id.MoonLabel2);
        mMoonLabelViews[2] = findViewById(R.id.MoonLabel3);
        mMoonLabelViews[3] = findViewById(R.id.MoonLabel4);
        mMoonValueViews[0] = findViewById(R.id.MoonValue1);
        mMoonValueViews[1] = findViewById(R.id.MoonValue2);
        mMoonValueViews[2] = findViewById(R.id.MoonValue3);
        mMoonValueViews[3] = findViewById(R.id.MoonValue4);

        mMoonphaseView = findViewById(R.id.MoonphaseValue);
        mMoonphaseVisibilityView = findViewById(R.id.MoonphaseVisibilityValue);
        mMoonphaseImageView = findViewById(R.id.MoonImage);
        mCurrentMoonphaseDateTimeView = findViewById(R.id.CurrentMoonphaseDateTimeView);

        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "CalculatedValuesActivity::onStart() - done");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the Up button is handled, and it closes this activity. Any other item returns false
        // without calling the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    public void onSunClick(View view) {
    }

    public void onMoonClick(View view) {
    }

    // update all views with data from mDayEvents
    // mData and mDayEvents must be initialized
    void updateViews() {

        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "CalculatedValuesActivity::updateViews()");

        if (!PlacesManager.getInstance().hasValidPosition()) {
            noValidPosition();
        } else {

            // use normal font size when device layout is landscape
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                float textSizeNormal = getResources().getDimension(R.dimen.textSizeNormal);
                mSunriseLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                mSunriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                mSunsetLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                mSunsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                for(int i = 0; i < 4; i++) {
                    mMoonLabelViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                    mMoonValueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                }
            } else {
                Resources res = getResources();
                // For example, a font scale of 1.15 picks the medium size and 1.0 picks the big
                // one, so larger system fonts are partly offset.
                if (res.getConfiguration().fontScale > 1) {
                    float textSize = res.getDimension(R.dimen.textSizeMedium);
                    mSunriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mSunsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    for (int i = 0; i < 4; i++) {
                        mMoonValueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                } else {
                    float textSize = res.getDimension(R.dimen.textSizeBig);
                    mSunriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mSunsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    for (int i = 0; i < 4; i++) {
                        mMoonValueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
            }

            Context appContext = getApplication().getApplicationContext();
            // This factory follows the device's 12/24-hour setting. The format is then moved to
            // the output zone so sun, moon and phase times all use that zone.
            DateFormat timeFmt = android.text.format.DateFormat.getTimeFormat(appContext);
            timeFmt.setTimeZone(mData.getOutputTimezone());

            mSunriseView.setText(formatTime(timeFmt, mDayEvents.sunriseValid, mDayEvents.sunrise));
            mSunsetView.setText(formatTime(timeFmt, mDayEvents.sunsetValid, mDayEvents.sunset));
            mDayLengthView.setText(EventDataFormatter.formatDayLength(mDayEvents.dayLength, false));

            Calendar currentDate = mData.getCurrentDate();
            // currentDate is the base for the placeholder dates of missing moon events, so it is
            // moved to the output zone first.
            currentDate.setTimeZone(mData.getOutputTimezone());

            ArrayList<MoonEventFieldTexts> moonEvents = new ArrayList<>();

            // Moon rise events
            MoonEventFieldTexts moonEventRise = new MoonEventFieldTexts();
            moonEventRise.label = mMoonriseLabelText;
            // With a valid rise, entry 0 fills moonEventRise and entry 1, if present, becomes its
            // own row; later entries are never shown. Without one, the row shows a dash and gets a
            // placeholder date from currentDate so the sort can compare it.
            if (mDayEvents.moonriseValid) {
                moonEventRise.date = mDayEvents.moonrise.get(0);
                moonEventRise.value = EventDataFormatter.formatTime(timeFmt, mDayEvents.moonrise.get(0));
                if (mDayEvents.moonrise.size() > 1) {
                    MoonEventFieldTexts eventRise2 = new MoonEventFieldTexts();
                    eventRise2.date = mDayEvents.moonrise.get(1);
                    eventRise2.label = mMoonriseLabelText;
                    eventRise2.value = EventDataFormatter.formatTime(timeFmt, mDayEvents.moonrise.get(1));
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
            // Mirrors the rise handling with 23.9 instead of 0 for the placeholder, so the list
            // always holds 2 to 4 rows.
            if (mDayEvents.moonsetValid) {
                moonEventSet.date = mDayEvents.moonset.get(0);
                moonEventSet.value = EventDataFormatter.formatTime(timeFmt, mDayEvents.moonset.get(0));
                if (mDayEvents.moonset.size() > 1) {
                    MoonEventFieldTexts eventSet2 = new MoonEventFieldTexts();
                    eventSet2.date = mDayEvents.moonset.get(1);
                    eventSet2.label = mMoonsetLabelText;
                    eventSet2.value = EventDataFormatter.formatTime(timeFmt, mDayEvents.moonset.get(1));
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

            mMoonphaseView.setText(Helpers.moonPhaseIdx2String(getApplicationContext(), mDayEvents.moonPhaseIdx, true));

            Helpers.setMoonPhaseImage(getApplicationContext(),mMoonphaseImageView, mDayEvents.moonAge, mData.northernHemisphere());

            // Age is shown with one decimal in the default locale, so the decimal separator
            // follows the device locale, then a slash and the percent text.
            mMoonphaseVisibilityView.setText(String.format(Locale.getDefault(), "%.1fd/%s", mDayEvents.moonAge,
                EventDataFormatter.formatMoonPhasePercent(mDayEvents)));

            // Stays empty unless the phase index counts as full or new moon, which also clears
            // text left from an earlier call.
            String dateTime = "";
            DateFormat md;
            md = DateFormat.getDateInstance(DateFormat.FULL);
            // The date part and the time part both use the output time zone.
            md.setTimeZone(mData.getOutputTimezone());

            // The matching date is read without a check here, so it must be set whenever the index
            // counts as full or new moon.
            if (mData.isFullMoon(mDayEvents.moonPhaseIdx)) {
                Calendar cal = mDayEvents.currentFullMoonDate;
                dateTime = md.format(cal.getTime()) + " " + timeFmt.format(cal.getTime());
            } else if (mData.isNewMoon(mDayEvents.moonPhaseIdx)) {
                Calendar cal = mDayEvents.currentNewMoonDate;
                dateTime = md.format(cal.getTime()) + " " + timeFmt.format(cal.getTime());
            }
            mCurrentMoonphaseDateTimeView.setText(dateTime);
        }

        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "CalculatedValuesActivity::updateViews() - done");
    }
}
