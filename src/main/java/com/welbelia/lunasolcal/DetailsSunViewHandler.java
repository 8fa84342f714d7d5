/*
 * Fills the Sun section of a details screen from a DayEvents object and the shared DataModel in
 * mData, and starts two background threads, one for the next aphelion and perihelion and one for
 * the next solar eclipses. initViews must run before updateViews, because it binds every view
 * field and reads the solstice labels that updateViews later uses. updateViews first applies the
 * visibility settings and, without a valid position, fills placeholders and stops; otherwise it
 * formats times, angles, day-length differences and twilight rows. The background threads post
 * results through runOnUiThread, where a per-kind request counter drops the result of any call
 * that a newer one has replaced.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.welbelia.lunasolcallibrary.Aphelion;
import com.welbelia.lunasolcallibrary.Perihelion;
import com.welbelia.lunasolcallibrary.eclipse.SolarEclipse;
import com.welbelia.lunasolcallibrary.eclipse.SolarEclipseCalculator;
import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

// Handler for display of the Sun related data.
class DetailsSunViewHandler
        extends ViewHandler
{
    /**
     * Log tag; the informational logs below are written only when LunaSolCalApp.DO_LOG is set,
     * while the eclipse error log is always written.
     */
    private static final String TAG = "DetailsSunViewHandler";

    private TextView mSunriseView;
    private TextView mSunriseOffsetView;
    private TextView mSunriseAzimuthView;
    private TextView mSunriseAltitudeView;
    private TextView mSunNoonView;
    private TextView mSunNoonOffsetView;
    private TextView mSunNoonAltitudeView;
    private TextView mSunNoonAzimuthView;
    private TextView mSunsetView;
    private TextView mSunsetOffsetView;
    private TextView mSunsetAzimuthView;
    private TextView mSunsetAltitudeView;
    private TextView mEquationOfTimeView;
    private TextView mDistanceView;
    private TextView mDeclinationView;
    private TextView mDayLengthView;
    private TextView mDayLengthYesterdayDiffView;
    /**
     * Each solstice difference has a value view and a label view; updateViews sets the label to
     * the winter or summer text of the solstice that calcLastSolstice or calcNextSolstice returns.
     */
    private TextView mDayLengthLastSolsticeDiffValueView;
    private TextView mDayLengthLastSolsticeDiffLabelView;
    private TextView mDayLengthNextSolsticeDiffValueView;
    private TextView mDayLengthNextSolsticeDiffLabelView;
    private TextView mNightLengthView;
    private TextView mSolarMidnightView;
    private TextView mSolarMidnightAltitudeView;
    /**
     * Containers switched between VISIBLE and GONE by the night length and solar midnight
     * settings; the space view may be null because not every layout has it.
     */
    private RelativeLayout mNightLengthLayout;
    private RelativeLayout mSolarMidnightLayout;
    private Space mSolarMidnightSpace;
    private TextView mApsisLabel1;
    private TextView mApsisValue1;
    private TextView mApsisDistance1;
    private TextView mApsisLabel2;
    private TextView mApsisValue2;
    private TextView mApsisDistance2;
    private TextView mDetailsDayLengthDiffLabel;

    private TextView mAstronomicalTwilightMorningStartView;
    private TextView mAstronomicalTwilightMorningEndView;
    private TextView mAstronomicalTwilightMorningDashView;
    private TextView mAstronomicalTwilightEveningStartView;
    private TextView mAstronomicalTwilightEveningEndView;
    private TextView mAstronomicalTwilightEveningDashView;
    private TextView mNauticalTwilightMorningStartView;
    private TextView mNauticalTwilightMorningEndView;
    private TextView mNauticalTwilightMorningDashView;
    private TextView mNauticalTwilightEveningStartView;
    private TextView mNauticalTwilightEveningEndView;
    private TextView mNauticalTwilightEveningDashView;
    private TextView mCivilTwilightMorningStartView;
    private TextView mCivilTwilightMorningEndView;
    private TextView mCivilTwilightMorningDashView;
    private TextView mCivilTwilightEveningStartView;
    private TextView mCivilTwilightEveningEndView;
    private TextView mCivilTwilightEveningDashView;

    /**
     * One date slot and one type slot per eclipse kind searched (annular, partial, total); the
     * result list holds at most one eclipse per kind, so the index used to fill these arrays stays
     * below three.
     */
    private final TextView[] mNextSolarEclipseDateViews = new TextView[3];
    private final TextView[] mNextSolarEclipseTypeViews = new TextView[3];

    /**
     * Cached once in initViews so that updateViews can choose a label without a resource lookup on
     * every update.
     */
    private String mWinterSolstice;
    private String mSummerSolstice;

    // Counters of the background requests; only the latest request may fill the views.
    private int mApsisRequest;
    private int mEclipseRequest;


    /**
     * Runs on the eclipse background thread: it asks the calculator for the next eclipse of one
     * type at the given position, starting at currentDate, and appends at most one result to
     * eclipses. A result whose maximum lies before the start of the place-local day makes the
     * search move on by one day and ask again. If no calculator can be obtained, or the calculator
     * returns null, nothing is added, and that slot in the views keeps its previous text.
     */
    private void calcSolarEclipse(final Activity activity, List<SolarEclipse> eclipses, double latitude, double longitude,
                                  Calendar currentDate, SolarEclipse.Type type) {
        SolarEclipseCalculator solarEclipseCalculator = mData.getSolarEclipseCalculator();

        // The calculator object comes either from the data model or is created here if not
        // already available.
        if (solarEclipseCalculator == null) {
            // The created calculator comes from the model; if it is also null, the whole search
            // for this type is skipped.
            solarEclipseCalculator = mData.createSolarEclipseCalculator(activity);
        }

        if (solarEclipseCalculator != null) {
            // Get the local date at the place, needed to check whether an eclipse
            // object is still in the future or not.
            Calendar placeDate = mData.getPlaceLocalCurrentDate();
            // Cutting the place date back to midnight keeps an eclipse that was earlier today,
            // e.g. with a local time of 10:00 and a maximum at 08:00 the same day, 08:00 is not
            // before 00:00, so the eclipse is still listed.
            placeDate.set(Calendar.HOUR_OF_DAY, 0);
            placeDate.set(Calendar.MINUTE, 0);
            placeDate.set(Calendar.SECOND, 0);
            placeDate.set(Calendar.MILLISECOND, 0);

            SolarEclipse eclipse;
            // Works on a copy because the caller passes the same calendar for all three types;
            // moving it forward here would shift the start of the later searches.
            Calendar date = (Calendar) currentDate.clone();
            // Loop over the eclipses until an eclipse of given type not before the place date is
            // found or none is returned.
            eclipse = solarEclipseCalculator.getNextEvent(latitude, longitude, date, type);
            // The loop ends on the first eclipse whose maximum is at or after local midnight, or
            // when the calculator returns null; each pass moves the start date by one day only.
            while (eclipse != null) {
                if (!eclipse.getMaximumEclipse().before(placeDate)) {
                    break;
                }
                // The returned eclipse is not yet in the future, so continue to look.
                date.add(Calendar.DAY_OF_MONTH, 1);
                eclipse = solarEclipseCalculator.getNextEvent(latitude, longitude, date, type);
            }

            // A null after the loop means no eclipse of this type was found, so the list gets
            // fewer than three entries.
            if (eclipse != null) {
                eclipses.add(eclipse);
            }
        }
    }

    /**
     * Maps the eclipse type to its localized name; the three cases match the three types that
     * updateNextSolarEclipses searches for.
     */
    private String eclipseType2String(Activity activity, SolarEclipse.Type type) {
        int strId = 0;
        switch (type) {
        case PARTIAL:
            strId = R.string.solarEclipseTypePartial;
            break;
        case TOTAL:
            strId = R.string.solarEclipseTypeTotal;
            break;
        case ANNULAR:
            strId = R.string.solarEclipseTypeAnnular;
            break;
        }
        return activity.getString(strId);
    }

    private void hideViews(List<View> v) {
        setVisibility(v, View.GONE);
    }

    /**
     * Writes "-" into the value views when there is no valid position; labels, solar midnight,
     * apsis and eclipse views are not touched, so they keep whatever an earlier update wrote.
     */
    private void noValidPosition() {
        String defaultValue = "-";
        mSunriseView.setText(defaultValue);
        mSunriseOffsetView.setText(defaultValue);
        mSunriseAzimuthView.setText(defaultValue);
        mSunriseAltitudeView.setText(defaultValue);
        mSunNoonView.setText(defaultValue);
        mSunNoonOffsetView.setText(defaultValue);
        mSunNoonAltitudeView.setText(defaultValue);
        mSunNoonAzimuthView.setText(defaultValue);
        mSunsetView.setText(defaultValue);
        mSunsetOffsetView.setText(defaultValue);
        mSunsetAzimuthView.setText(defaultValue);
        mSunsetAltitudeView.setText(defaultValue);
        mEquationOfTimeView.setText(defaultValue);
        mDistanceView.setText(defaultValue);
        mDeclinationView.setText(defaultValue);
        mDayLengthView.setText(defaultValue);
        mDayLengthYesterdayDiffView.setText(defaultValue);
        mDayLengthLastSolsticeDiffValueView.setText(defaultValue);
        mDayLengthNextSolsticeDiffValueView.setText(defaultValue);
        mNightLengthView.setText(defaultValue);
        mAstronomicalTwilightMorningStartView.setText(defaultValue);
        mAstronomicalTwilightMorningEndView.setText(defaultValue);
        mAstronomicalTwilightEveningStartView.setText(defaultValue);
        mAstronomicalTwilightEveningEndView.setText(defaultValue);
        mNauticalTwilightMorningStartView.setText(defaultValue);
        mNauticalTwilightMorningEndView.setText(defaultValue);
        mNauticalTwilightEveningStartView.setText(defaultValue);
        mNauticalTwilightEveningEndView.setText(defaultValue);
        mCivilTwilightMorningStartView.setText(defaultValue);
        mCivilTwilightMorningEndView.setText(defaultValue);
        mCivilTwilightEveningStartView.setText(defaultValue);
        mCivilTwilightEveningEndView.setText(defaultValue);
    }

    /**
     * Gives every view in the list the same visibility; showViews and hideViews wrap it for the
     * six-view twilight groups.
     */
    private void setVisibility(List<View> v, int visibility) {
        for (View vv: v) {
            vv.setVisibility(visibility);
        }
    }

    private void showViews(List<View> v) {
        setVisibility(v, View.VISIBLE);
    }

    /**
     * Starts a thread that asks the model for the next aphelion and perihelion, then posts a
     * runnable that puts the earlier of the two into row 1 and the later into row 2. Each row
     * shows a long date plus the time from the shared time format, both in the place time zone,
     * and the distance.
     */
    private void updateApsisFields(final Activity activity) {
        // Background thread to calculate the next two Apsis points.
        final int request = ++mApsisRequest;
        Thread backgroundThread = new Thread(() -> {
            if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateApsisField");

            Place place = mData.getPlace();
            // Format for the apsis times, using the time zone of the place.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            // The date format is built inside the thread and used only by its own runnable, so it
            // is not shared with other updates.
            dateFormat.setTimeZone(place.getTimezone());
            Aphelion aphelion = mData.calcNextAphelion();
            Perihelion perihelion = mData.calcNextPerihelion();

            // Update on the UI thread.
            activity.runOnUiThread(() -> {
                // Checked on the UI thread, where the counter is compared before any view is
                // touched.
                if (request != mApsisRequest) {
                    return;
                }
                // The shared time format may have been set to another zone meanwhile.
                mData.getTimeFormat().setTimeZone(place.getTimezone());
                // Order events according to time
                if (aphelion.dateTime.before(perihelion.dateTime)) {
                    mApsisLabel1.setText(R.string.aphelion);
                    mApsisValue1.setText(dateFormat.format(aphelion.dateTime.getTime()) + " " +
                            mData.getTimeFormat().format(aphelion.dateTime.getTime()));
                    mApsisDistance1.setText(mEventDataFormatter.formatDistance(aphelion.distance, true,
                            false));

                    mApsisLabel2.setText(R.string.perihelion);
                    mApsisValue2.setText(dateFormat.format(perihelion.dateTime.getTime()) + " " +
                            mData.getTimeFormat().format(perihelion.dateTime.getTime()));
                    mApsisDistance2.setText(mEventDataFormatter.formatDistance(perihelion.distance,
                            true, false));

                } else {
                    // Also reached when both times are equal, which puts the perihelion into the
                    // first row.
                    mApsisLabel1.setText(R.string.perihelion);
                    mApsisValue1.setText(dateFormat.format(perihelion.dateTime.getTime()) + " " +
                            mData.getTimeFormat().format(perihelion.dateTime.getTime()));
                    mApsisDistance1.setText(mEventDataFormatter.formatDistance(perihelion.distance,
                            true, false));

                    mApsisLabel2.setText(R.string.aphelion);
                    mApsisValue2.setText(dateFormat.format(aphelion.dateTime.getTime()) + " " +
                            mData.getTimeFormat().format(aphelion.dateTime.getTime()));
                    mApsisDistance2.setText(mEventDataFormatter.formatDistance(aphelion.distance,
                            true, false));
                }
            });
        });

        // Start the background thread to calculate the next two Apsis points and update their views.
        backgroundThread.start();
    }

    /**
     * Sets the end margin of the day length difference label to a dimension resource, keeping the
     * left, top and bottom margins as they were. getDimension returns pixels as a float and the
     * cast drops the fraction, e.g. 12.75 px becomes 12 px.
     */
    private void updateDayLengthDiffLabelPosition(Resources resources, int dimen) {
        // Adjust the end margin of the difference label depending on the text size.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) mDetailsDayLengthDiffLabel.getLayoutParams();
        float marginEnd = resources.getDimension(dimen);
        int marginStart = params.leftMargin;
        int topMargin = params.topMargin;
        int bottomMargin = params.bottomMargin;
        // Both the absolute right margin and the relative end margin get the value, so the label
        // is moved whichever of the two the layout resolves.
        params.setMargins(marginStart, topMargin, (int) marginEnd, bottomMargin);
        params.setMarginEnd((int) marginEnd);
        // Assigning the params again makes the view apply the changed margins.
        mDetailsDayLengthDiffLabel.setLayoutParams(params);
    }

    /**
     * Starts a thread that searches the next annular, partial and total eclipse, sorts the results
     * by the time of maximum eclipse and posts them to the UI thread, where they fill the date and
     * type slots from index 0 in order. Slots beyond the number of found eclipses keep their
     * previous text.
     */
    private void updateNextSolarEclipses(final Activity activity) {
        // Same newest-call-wins scheme as the apsis update, with its own counter so that the two
        // background tasks do not cancel each other.
        final int request = ++mEclipseRequest;
        Thread backgroundThread = new Thread(() -> {
            if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextSolarEclipses");

            // Calculate the next annular, partial and total eclipse.
            Place place = mData.getPlace();
            // A copy, so that moving it back by one day does not change the model's current date.
            Calendar currentDate = (Calendar) mData.getCurrentDate().clone();
            // Start the search one day backwards in time; eclipses before the current local date
            // are skipped in calcSolarEclipse.
            currentDate.add(Calendar.DAY_OF_MONTH, -1);

            // Filled only by this thread until the runnable reads it on the UI thread.
            ArrayList<SolarEclipse> solarEclipses = new ArrayList<>();
            double latitude = place.getLatitude();
            double longitude = place.getLongitude();
            // Each call adds at most one eclipse, so the list holds between zero and three
            // entries, matching the three view slots.
            calcSolarEclipse(activity, solarEclipses, latitude, longitude, currentDate, SolarEclipse.Type.ANNULAR);
            calcSolarEclipse(activity, solarEclipses, latitude, longitude, currentDate, SolarEclipse.Type.PARTIAL);
            calcSolarEclipse(activity, solarEclipses, latitude, longitude, currentDate, SolarEclipse.Type.TOTAL);

            // Sort the list of eclipses according to the event time.
            solarEclipses.sort(Comparator.comparing(SolarEclipse::getMaximumEclipse));

            // Reached after sorting, just before the results are handed to the UI thread.
            if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextSolarEclipses - done");

            activity.runOnUiThread(() -> {
                if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextSolarEclipses - UI");
                // A thread whose request number is no longer current leaves the views alone, since
                // a newer search will fill them.
                if (request != mEclipseRequest) {
                    return;
                }

                // Any failure while formatting or filling is logged with its message; slots filled
                // before the failure keep their new text.
                try {
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
                    dateFormat.setTimeZone(place.getTimezone());
                    // The shared time format is set to the place zone because other updates may
                    // have set it to another zone.
                    mData.getTimeFormat().setTimeZone(place.getTimezone());

                    // The earliest eclipse goes to slot 0 because the list was sorted by time of
                    // maximum.
                    int ix = 0;
                    for(SolarEclipse eclipse : solarEclipses) {
                        Calendar maximumEclipse = eclipse.getMaximumEclipse();
                        String date = dateFormat.format(maximumEclipse.getTime()) + " " +
                                mData.getTimeFormat().format(maximumEclipse.getTime());
                        String type = eclipseType2String(activity, eclipse.getType());
                        mNextSolarEclipseDateViews[ix].setText(date);
                        mNextSolarEclipseTypeViews[ix].setText(type);
                        ix++;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error updating the eclipse dates: " + e.getMessage());
                }

                if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextSolarEclipses UI - done");
            });
        });

        backgroundThread.start();
    }

    /**
     * Binds all view fields from the given root view and must be called before updateViews, which
     * uses them without null checks apart from the optional solar midnight space.
     */
    void initViews(Activity activity, View view, DataModel data) {
        super.initViews(activity, data);

        mSunriseView = view.findViewById(R.id.DetailsSunriseValue);
        mSunriseOffsetView = view.findViewById(R.id.DetailsSunriseOffsetValue);
        mSunriseAzimuthView = view.findViewById(R.id.DetailsSunriseAzimuthValue);
        mSunriseAltitudeView = view.findViewById(R.id.DetailsSunriseAltitudeValue);
        mSunNoonView = view.findViewById(R.id.DetailsSolarNoonValue);
        mSunNoonOffsetView = view.findViewById(R.id.DetailsSolarNoonOffsetValue);
        mSunNoonAltitudeView = view.findViewById(R.id.DetailsSolarNoonAltitudeValue);
        mSunNoonAzimuthView = view.findViewById(R.id.DetailsSolarNoonAzimuthValue);
        mSunsetView = view.findViewById(R.id.DetailsSunsetValue);
        mSunsetOffsetView = view.findViewById(R.id.DetailsSunsetOffsetValue);
        mSunsetAzimuthView = view.findViewById(R.id.DetailsSunsetAzimuthValue);
        mSunsetAltitudeView = view.findViewById(R.id.DetailsSunsetAltitudeValue);
        mEquationOfTimeView = view.findViewById(R.id.DetailsEquationOfTimeValue);
        mDistanceView = view.findViewById(R.id.DetailsDistanceValue);
        mDeclinationView = view.findViewById(R.id.DetailsSunDeclinationValue);
        mDayLengthView = view.findViewById(R.id.DetailsDayLengthValue);
        mNightLengthView = view.findViewById(R.id.DetailsNightLengthValue);
        mNightLengthLayout = view.findViewById(R.id.DetailsNightLengthLayout);
        mSolarMidnightView = view.findViewById(R.id.DetailsSolarMidnightValue);
        mSolarMidnightAltitudeView = view.findViewById(R.id.DetailsSolarMidnightAltitudeValue);
        mSolarMidnightLayout = view.findViewById(R.id.DetailsSolarMidnightLayout);
        mSolarMidnightSpace = view.findViewById(R.id.DetailsSolarMidnightSpace);
        mApsisLabel1 = view.findViewById(R.id.DetailsSunNextApsisLabel1);
        mApsisValue1 = view.findViewById(R.id.DetailsSunNextApsisValue1);
        mApsisDistance1 = view.findViewById(R.id.DetailsSunNextApsisDistance1);
        mApsisLabel2 = view.findViewById(R.id.DetailsSunNextApsisLabel2);
        mApsisValue2 = view.findViewById(R.id.DetailsSunNextApsisValue2);
        mApsisDistance2 = view.findViewById(R.id.DetailsSunNextApsisDistance2);

        mDetailsDayLengthDiffLabel = view.findViewById(R.id.DetailsDayLengthDiffLabel);
        mDayLengthYesterdayDiffView = view.findViewById(R.id.DetailsDayLengthDiffValue);
        mDayLengthLastSolsticeDiffLabelView = view.findViewById(R.id.DetailsDayLengthLastSolsticeDiffLabel);
        mDayLengthLastSolsticeDiffValueView = view.findViewById(R.id.DetailsDayLengthLastSolsticeDiffValue);
        mDayLengthNextSolsticeDiffLabelView = view.findViewById(R.id.DetailsDayLengthNextSolsticeDiffLabel);
        mDayLengthNextSolsticeDiffValueView = view.findViewById(R.id.DetailsDayLengthNextSolsticeDiffValue);

        mAstronomicalTwilightMorningStartView = view.findViewById(R.id.AstronomicalTwilightMorningStartValue);
        mAstronomicalTwilightMorningEndView = view.findViewById(R.id.AstronomicalTwilightMorningEndValue);
        mAstronomicalTwilightMorningDashView = view.findViewById(R.id.AstronomicalTwilightMorningDash);
        mAstronomicalTwilightEveningStartView = view.findViewById(R.id.AstronomicalTwilightEveningStartValue);
        mAstronomicalTwilightEveningEndView = view.findViewById(R.id.AstronomicalTwilightEveningEndValue);
        mAstronomicalTwilightEveningDashView = view.findViewById(R.id.AstronomicalTwilightEveningDash);
        mNauticalTwilightMorningStartView = view.findViewById(R.id.NauticalTwilightMorningStartValue);
        mNauticalTwilightMorningEndView = view.findViewById(R.id.NauticalTwilightMorningEndValue);
        mNauticalTwilightMorningDashView = view.findViewById(R.id.NauticalTwilightMorningDash);
        mNauticalTwilightEveningStartView = view.findViewById(R.id.NauticalTwilightEveningStartValue);
        mNauticalTwilightEveningEndView = view.findViewById(R.id.NauticalTwilightEveningEndValue);
        mNauticalTwilightEveningDashView = view.findViewById(R.id.NauticalTwilightEveningDash);
        mCivilTwilightMorningStartView = view.findViewById(R.id.CivilTwilightMorningStartValue);
        mCivilTwilightMorningEndView = view.findViewById(R.id.CivilTwilightMorningEndValue);
        mCivilTwilightMorningDashView = view.findViewById(R.id.CivilTwilightMorningDash);
        mCivilTwilightEveningStartView = view.findViewById(R.id.CivilTwilightEveningStartValue);
        mCivilTwilightEveningEndView = view.findViewById(R.id.CivilTwilightEveningEndValue);
        mCivilTwilightEveningDashView = view.findViewById(R.id.CivilTwilightEveningDash);

        mNextSolarEclipseDateViews[0] = view.findViewById(R.id.DetailsNextSolarEclipseDate1);
        mNextSolarEclipseTypeViews[0] = view.findViewById(R.id.DetailsNextSolarEclipseType1);
        mNextSolarEclipseDateViews[1] = view.findViewById(R.id.DetailsNextSolarEclipseDate2);
        mNextSolarEclipseTypeViews[1] = view.findViewById(R.id.DetailsNextSolarEclipseType2);
        mNextSolarEclipseDateViews[2] = view.findViewById(R.id.DetailsNextSolarEclipseDate3);
        mNextSolarEclipseTypeViews[2] = view.findViewById(R.id.DetailsNextSolarEclipseType3);

        // Set initial values for the altitude fields since these are always static.
        mSunriseAltitudeView.setText(String.format(Locale.getDefault(), "%.1f°",
                -0.6));
        mSunsetAltitudeView.setText(String.format(Locale.getDefault(), "%.1f°",
                -0.6));

        // Read winter and summer solstice strings once.
        mWinterSolstice = activity.getString(R.string.winterSolstice);
        // Only these two solstice labels are cached; all other texts are read when needed.
        mSummerSolstice = activity.getString(R.string.summerSolstice);
    }

    /**
     * Refreshes all Sun views for one set of day events. The visibility settings are applied
     * before the position check, so they take effect even when only placeholders are shown. With a
     * valid position it then sizes the rise and set times by font scale, writes event values,
     * starts the apsis thread, writes solstice differences, the optional night and midnight rows
     * and the twilight rows, and finally starts the eclipse thread.
     */
    public void updateViews(Activity activity, DayEvents dayEvents) {
        super.updateViews();

        boolean timeOffsetsVisible = mData.showTimeOffsets();
        mSunriseOffsetView.setVisibility(timeOffsetsVisible ? View.VISIBLE : View.GONE);
        mSunsetOffsetView.setVisibility(timeOffsetsVisible ? View.VISIBLE : View.GONE);
        mSunNoonOffsetView.setVisibility(timeOffsetsVisible ? View.VISIBLE : View.GONE);

        boolean nightLengthVisible = mData.showNightLength();
        mNightLengthLayout.setVisibility(nightLengthVisible ? View.VISIBLE : View.GONE);

        boolean solarMidnightVisible = mData.showSolarMidnight();
        mSolarMidnightLayout.setVisibility(solarMidnightVisible ? View.VISIBLE : View.GONE);
        if (mSolarMidnightSpace != null) {
            // Not present in every layout.
            mSolarMidnightSpace.setVisibility(solarMidnightVisible ? View.VISIBLE : View.GONE);
        }

        // Without a valid position the method returns here, so neither background thread is
        // started and apsis and eclipse views keep earlier results.
        if (!PlacesManager.getInstance().hasValidPosition()) {
            noValidPosition();
            return;
        }

        Resources res = activity.getResources();
        // A font scale above 1.0 means the user enlarged system text, e.g. 1.15; sunrise and
        // sunset then drop from the big to the normal text size and the difference label gets the
        // larger margin, while 1.0 or less uses the big size and the small margin.
        final float fontScale = res.getConfiguration().fontScale;
        if (fontScale > 1.0f) {
            mSunriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.textSizeNormal));
            mSunsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.textSizeNormal));

            updateDayLengthDiffLabelPosition(res, R.dimen.details_right_margin_big);
        } else {
            mSunriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.textSizeBig));
            mSunsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.textSizeBig));

            updateDayLengthDiffLabelPosition(res, R.dimen.details_right_margin_small);
        }

        // One UTC calendar is created per update and passed as the reference to the three
        // timeOffset calls, so all three offsets use the same sample.
        Calendar sampleUTCDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // When sunrise is not valid its offset, azimuth and altitude show "-"; the same pattern
        // holds for noon and sunset below.
        mSunriseView.setText(formatTime(mData.getTimeFormat(), dayEvents.sunriseValid,
                dayEvents.sunrise));
        mSunriseOffsetView.setText(dayEvents.sunriseValid ?
                timeOffset(dayEvents.sunrise, sampleUTCDate) : "-");
        mSunriseAzimuthView.setText(dayEvents.sunriseValid ?
                mEventDataFormatter.formatDegrees(dayEvents.sunriseAzimuth) : "-");
        // The fixed altitude is written only for a valid sunrise, replacing the locale-formatted
        // value that initViews wrote.
        mSunriseAltitudeView.setText(dayEvents.sunriseValid ? "-0.6°" : "-");

        mSunNoonView.setText(formatTime(mData.getTimeFormat(), dayEvents.sunnoonValid,
                dayEvents.sunnoon));
        mSunNoonOffsetView.setText(dayEvents.sunnoonValid ?
                timeOffset(dayEvents.sunnoon, sampleUTCDate) : "-");
        mSunNoonAltitudeView.setText(dayEvents.sunnoonValid ?
                mEventDataFormatter.formatDegrees(dayEvents.sunnoonAltitude) : "-");
        mSunNoonAzimuthView.setText(dayEvents.sunnoonValid ?
                mEventDataFormatter.formatDegrees(dayEvents.sunnoonAzimuth) : "-");

        mSunsetView.setText(formatTime(mData.getTimeFormat(), dayEvents.sunsetValid,
                dayEvents.sunset));
        mSunsetOffsetView.setText(dayEvents.sunsetValid ?
                timeOffset(dayEvents.sunset, sampleUTCDate) : "-");
        mSunsetAzimuthView.setText(dayEvents.sunsetValid ?
                mEventDataFormatter.formatDegrees(dayEvents.sunsetAzimuth) : "-");
        mSunsetAltitudeView.setText(dayEvents.sunsetValid ? "-0.6°" : "-");

        mEquationOfTimeView.setText(mEventDataFormatter.formatEquationOfTime(dayEvents.equationOfTime));
        mDistanceView.setText(mEventDataFormatter.formatDistance(dayEvents.sunDistance, true, true));
        mDeclinationView.setText(mEventDataFormatter.formatDegrees(dayEvents.sunDeclination));

        // Length of the current day
        mDayLengthView.setText(EventDataFormatter.formatDayLength(dayEvents.dayLength, false));

        // Difference to the previous day
        double dayLengthYesterdayDiff = mData.calcDayLengthDiff();
        mDayLengthYesterdayDiffView.setText(EventDataFormatter.formatDayLengthDiff(dayLengthYesterdayDiff));

        // Dates for the next aphelion and perihelion events, calculated in a background thread.
        updateApsisFields(activity);

        // Last and next solstice.
        Solstice lastSolstice = mData.calcLastSolstice();
        mDayLengthLastSolsticeDiffLabelView.setText(lastSolstice.isWinter ? mWinterSolstice : mSummerSolstice);
        // The place-local current date is the common end point for the differences to both the
        // last and the next solstice.
        Calendar date = mData.getPlaceLocalCurrentDate();
        // The difference is taken from the day length at the last solstice to that of today's
        // local date.
        double dayLengthLastSolsticeDiff = mData.calcDayLengthDiff(lastSolstice.solsticeDate, date);
        mDayLengthLastSolsticeDiffValueView.setText(EventDataFormatter.formatDayLengthDiff(dayLengthLastSolsticeDiff));

        Solstice nextSolstice = mData.calcNextSolstice();
        mDayLengthNextSolsticeDiffLabelView.setText(nextSolstice.isWinter ? mWinterSolstice : mSummerSolstice);
        double dayLengthNextSolsticeDiff = mData.calcDayLengthDiff(nextSolstice.solsticeDate, date);
        mDayLengthNextSolsticeDiffValueView.setText(EventDataFormatter.formatDayLengthDiff(dayLengthNextSolsticeDiff));

        // The night length is written only while its row is visible; a hidden row keeps its older
        // text.
        if (nightLengthVisible) {
            mNightLengthView.setText(EventDataFormatter.formatDayLength(dayEvents.nightLength,
                    false));
        }

        if (solarMidnightVisible) {
            // The date part of solar midnight uses the model's output time zone, while the time
            // part uses whatever zone the shared time format currently holds.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            dateFormat.setTimeZone(mData.getOutputTimezone());

            String date2 = dayEvents.solarMidnightValid ?
                    dateFormat.format(dayEvents.solarMidnight.getTime()) + " " +
                    mData.getTimeFormat().format(dayEvents.solarMidnight.getTime()) : "-";
            mSolarMidnightView.setText(date2);

            String altitude = dayEvents.solarMidnightValid ?
                    mEventDataFormatter.formatDegrees(dayEvents.solarMidnightAltitude) : "-";
            mSolarMidnightAltitudeView.setText(altitude);
        }

        // Morning rows chain each phase to the start of the next brighter one: astronomical start
        // to nautical start, nautical start to civil start, civil start to sunrise; an invalid
        // phase shows an empty string.
        mAstronomicalTwilightMorningStartView.setText(dayEvents.astronomicalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.astronomicalTwilightStart.getTime()) : "");
        mAstronomicalTwilightMorningEndView.setText(dayEvents.astronomicalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.nauticalTwilightStart.getTime()) : "");

        mNauticalTwilightMorningStartView.setText(dayEvents.nauticalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.nauticalTwilightStart.getTime()) : "");
        mNauticalTwilightMorningEndView.setText(dayEvents.nauticalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.civilTwilightStart.getTime()) : "");

        mCivilTwilightMorningStartView.setText(dayEvents.civilTwilightValid ?
                mData.getTimeFormat().format(dayEvents.civilTwilightStart.getTime()) : "");
        // The civil morning end is the sunrise, so it goes through formatTime with the sunrise
        // validity flag.
        mCivilTwilightMorningEndView.setText(dayEvents.civilTwilightValid ?
                formatTime(mData.getTimeFormat(), dayEvents.sunriseValid, dayEvents.sunrise) : "");

        // Evening rows mirror the morning: sunset to civil end, civil end to nautical end,
        // nautical end to astronomical end.
        mAstronomicalTwilightEveningStartView.setText(dayEvents.astronomicalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.nauticalTwilightEnd.getTime()) : "");
        mAstronomicalTwilightEveningEndView.setText(dayEvents.astronomicalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.astronomicalTwilightEnd.getTime()) : "");
        mNauticalTwilightEveningStartView.setText(dayEvents.nauticalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.civilTwilightEnd.getTime()) : "");
        mNauticalTwilightEveningEndView.setText(dayEvents.nauticalTwilightValid ?
                mData.getTimeFormat().format(dayEvents.nauticalTwilightEnd.getTime()) : "");

        mCivilTwilightEveningStartView.setText(dayEvents.civilTwilightValid ?
                formatTime(mData.getTimeFormat(), dayEvents.sunsetValid, dayEvents.sunset) : "");
        mCivilTwilightEveningEndView.setText(dayEvents.civilTwilightValid ?
                mData.getTimeFormat().format(dayEvents.civilTwilightEnd.getTime()) : "");

        // Each group holds the six views of one twilight phase: start, end and dash for both
        // morning and evening.
        List<View> civilTwilightViews = Arrays.asList(mCivilTwilightMorningStartView,
                mCivilTwilightMorningEndView, mCivilTwilightMorningDashView,
                mCivilTwilightEveningStartView, mCivilTwilightEveningEndView, mCivilTwilightEveningDashView);

        List<View> nauticalTwilightViews = Arrays.asList(mNauticalTwilightMorningStartView,
                mNauticalTwilightMorningEndView, mNauticalTwilightMorningDashView,
                mNauticalTwilightEveningStartView, mNauticalTwilightEveningEndView, mNauticalTwilightEveningDashView);

        List<View> astronomicTwilightViews = Arrays.asList(mAstronomicalTwilightMorningStartView,
                mAstronomicalTwilightMorningEndView, mAstronomicalTwilightMorningDashView,
                mAstronomicalTwilightEveningStartView, mAstronomicalTwilightEveningEndView, mAstronomicalTwilightEveningDashView);

        // All groups are shown first so that rows hidden by an earlier update come back before the
        // cases below hide them again.
        showViews(civilTwilightViews);
        showViews(nauticalTwilightViews);
        showViews(astronomicTwilightViews);

        // Rows collapse only when both sunrise and sunset are valid; the first invalid phase,
        // checked from civil to astronomical, hides its group and every darker one and shows the
        // rest-of-night text in its morning end view. For example, with civil valid and nautical
        // invalid, the civil rows stay, the nautical and astronomical rows are hidden, and the
        // nautical morning end shows the rest-of-night text.
        if (dayEvents.sunriseValid && dayEvents.sunsetValid) {
            // The text is read through the view's context, so it does not need the activity passed
            // in.
            String restOfNight = mCivilTwilightEveningEndView.getContext().getString(R.string.rest_of_night);
            if (!dayEvents.civilTwilightValid) {
                hideViews(civilTwilightViews);
                hideViews(nauticalTwilightViews);
                hideViews(astronomicTwilightViews);

                mCivilTwilightMorningEndView.setVisibility(View.VISIBLE);
                mCivilTwilightMorningEndView.setText(restOfNight);
            } else if (!dayEvents.nauticalTwilightValid) {
                hideViews(nauticalTwilightViews);
                hideViews(astronomicTwilightViews);

                mNauticalTwilightMorningEndView.setVisibility(View.VISIBLE);
                mNauticalTwilightMorningEndView.setText(restOfNight);
            } else if (!dayEvents.astronomicalTwilightValid) {
                hideViews(astronomicTwilightViews);

                mAstronomicalTwilightMorningEndView.setVisibility(View.VISIBLE);
                mAstronomicalTwilightMorningEndView.setText(restOfNight);
            }
        }

        // Started last on every update with a valid position; a search still running from an
        // earlier call is then ignored through the eclipse request counter.
        updateNextSolarEclipses(activity);
    }
}
