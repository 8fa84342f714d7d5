/*
 * Shows the moon section of a details screen from a DayEvents snapshot and the shared model mData.
 * initViews must run first: it binds every view and saves the label texts that later row swaps
 * reuse. updateViews formats moonrise, lunar noon, moonset, phase, visibility, lower culmination,
 * declination, distance and the next new and full moon. When the places manager has no valid
 * position, it writes dashes instead. It then starts two background threads, one for the next
 * apogee and perigee and one for up to three lunar eclipses, which post back through
 * runOnUiThread; a per-kind request counter lets only the newest run write its views.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.lunasolcallibrary.eclipse.LunarEclipse;
import com.welbelia.lunasolcallibrary.eclipse.LunarEclipseCalculator;
import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * mData, mEventDataFormatter, timeOffset and formatTime are not declared here and come from the
 * ViewHandler base class.
 */
class DetailsMoonViewHandler extends ViewHandler {

    private final static String TAG = "DetailsMoonViewHandler";

    private TextView mMoonriseView;
    private TextView mMoonriseOffsetView;
    private TextView mMoonriseLabelView;
    private TextView mMoonriseAltitudeView;
    private TextView mMoonriseAzimuthView;
    private TextView mMoonNoonView;
    private TextView mMoonNoonOffsetView;
    private TextView mMoonNoonAltitudeView;
    private TextView mMoonNoonAzimuthView;
    private TextView mMoonsetView;
    private TextView mMoonsetOffsetView;
    private TextView mMoonsetLabelView;
    private TextView mMoonsetAltitudeView;
    private TextView mMoonsetAzimuthView;
    private TextView mMoonPhaseView;
    private TextView mVisibilityView;
    private TextView mLowerCulminationView;
    private TextView mLowerCulminationAltitudeView;
    private TextView mDeclinationView;
    private TextView mDistanceView;
    private TextView mCurrentMoonphaseDateTimeView;
    private TextView mApsisLabel1;
    private TextView mApsisValue1;
    private TextView mApsisDistance1;
    private TextView mApsisLabel2;
    private TextView mApsisValue2;
    private TextView mApsisDistance2;
    private TextView mNextNewMoonLabelView;
    private TextView mNextNewMoonDateView;
    private TextView mNextFullMoonLabelView;
    private TextView mNextFullMoonDateView;
    private ImageView mMoonphaseImageView;
    /**
     * Three eclipse rows match the three eclipse types searched in updateNextLunarEclipses, each
     * of which adds at most one result.
     */
    private final TextView[] mNextLunarEclipseDateViews = new TextView[3];
    private final TextView[] mNextLunarEclipseTypeViews = new TextView[3];
    // Alternative texts for moonrise/set, depending on actual order
    private CharSequence mMoonriseLabelText;
    /**
     * Captured once in initViews from the layout. The label views themselves get overwritten with
     * the other event's label when the order swaps, so without these copies the original texts
     * would be lost.
     */
    private CharSequence mMoonsetLabelText;
    // Alternative texts for next new/full moon, depending on actual order
    private CharSequence mNextNewMoonLabelText;
    private CharSequence mNextFullMoonLabelText;

    // Counters of the background requests; only the latest request may fill the views.
    private int mApsisRequest;
    /**
     * Each is incremented before its thread starts and compared again inside the runOnUiThread
     * callback, so a thread that finishes after a newer one was started sees a higher counter and
     * returns without touching the views.
     */
    private int mEclipseRequest;

    /**
     * Puts whichever event comes first in the upper row. Only element 0 of each list is compared:
     * with moonset at 03:10 and moonrise at 15:40, the upper row gets the moonset label, time,
     * offset and azimuth and the lower row gets the moonrise. If either event is invalid, the
     * natural order is kept and that event's altitude shows "-". A valid event's altitude is
     * written as 0.0 degrees in the default locale, so a German locale shows "0,0°".
     */
    private void arrangeMoonRiseMoonSet(final boolean riseValid,
            final List<Calendar> moonrise,
            final String moonriseTimeString,
            final String moonriseOffsetString,
            final String moonriseAzimuthString,
            final boolean setValid,
            final List<Calendar> moonset,
            final String moonsetTimeString,
            final String moonsetOffsetString,
            final String moonsetAzimuthString) {
        // Short-circuit evaluation means get(0) is only reached when both flags are set, so a
        // valid flag must imply a non-empty list.
        if (riseValid && setValid && moonset.get(0).before(moonrise.get(0))) {
            // Moonset comes before moonrise: show moonset in the first row
            // and moonrise in the second one.
            mMoonriseLabelView.setText(mMoonsetLabelText);
            mMoonriseView.setText(moonsetTimeString);
            mMoonriseOffsetView.setText(moonsetOffsetString);
            mMoonriseAzimuthView.setText(moonsetAzimuthString);
            // Both events are valid in this branch, so both altitude fields receive the formatted
            // value with no dash case.
            double altitude = 0.0;
            mMoonriseAltitudeView.setText(String.format(Locale.getDefault(), "%.1f\u00B0", altitude));
            mMoonsetLabelView.setText(mMoonriseLabelText);
            mMoonsetView.setText(moonriseTimeString);
            mMoonsetOffsetView.setText(moonriseOffsetString);
            mMoonsetAzimuthView.setText(moonriseAzimuthString);
            altitude = 0.0;
            mMoonsetAltitudeView.setText(String.format(Locale.getDefault(), "%.1f\u00B0", altitude));
        } else {
            // Moonrise and moonset in correct order
            mMoonriseLabelView.setText(mMoonriseLabelText);
            mMoonriseView.setText(moonriseTimeString);
            mMoonriseOffsetView.setText(moonriseOffsetString);
            mMoonriseAzimuthView.setText(moonriseAzimuthString);
            String altitudeString;
            // An invalid moonrise has no altitude, so a dash is shown rather than a number.
            if (riseValid) {
                double altitude = 0.0;
                altitudeString = String.format(Locale.getDefault(), "%.1f\u00B0", altitude);
            } else {
                altitudeString = "-";
            }
            mMoonriseAltitudeView.setText(altitudeString);
            mMoonsetLabelView.setText(mMoonsetLabelText);
            mMoonsetView.setText(moonsetTimeString);
            mMoonsetOffsetView.setText(moonsetOffsetString);
            mMoonsetAzimuthView.setText(moonsetAzimuthString);
            if (setValid) {
                double altitude = 0.0;
                altitudeString = String.format(Locale.getDefault(), "%.1f\u00B0", altitude);
            } else {
                altitudeString = "-";
            }
            mMoonsetAltitudeView.setText(altitudeString);
        }
    }

    /**
     * Uses the calculator cached in mData, or asks mData to create one; if both give null, nothing
     * is added. The search runs on a copy of searchStart and moves forward one day at a time while
     * the found event's mid lies before local midnight today. At most one eclipse of the given
     * type is appended to eclipses.
     */
    private void calcLunarEclipse(Activity activity, List<LunarEclipse> eclipses,
            double latitude, double longitude, Calendar searchStart, LunarEclipse.Type type) {
        LunarEclipseCalculator leCalc = mData.getLunarEclipseCalculator();
        if (leCalc == null) {
            leCalc = mData.createLunarEclipseCalculator(activity);
        }

        if (leCalc != null) {
            // Compare against midnight of the current day at the place
            Calendar today = mData.getPlaceLocalCurrentDate();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            LunarEclipse ev;
            // Cloned because searchAt is advanced below; the caller passes the same searchStart
            // for all three types.
            Calendar searchAt = (Calendar) searchStart.clone();
            ev = leCalc.getNextEvent(latitude, longitude, searchAt, type);
            // The caller starts one day early. An eclipse whose mid was yesterday evening is
            // before today's midnight, so the search repeats from today. The loop ends on the
            // first event at or after midnight, or when the calculator returns null.
            while (ev != null && ev.getMid().before(today)) {
                // Event lies before today, search again from the following day
                searchAt.add(Calendar.DAY_OF_MONTH, 1);
                ev = leCalc.getNextEvent(latitude, longitude, searchAt, type);
            }

            if (ev != null) {
                eclipses.add(ev);
            }
        }
    }

    /**
     * Maps the three known eclipse types to their string resources for the type column.
     */
    private String eclipseType2String(Activity activity, LunarEclipse.Type type) {
        int resId = 0;
        switch (type) {
            case PENUMBRAL:
                resId = R.string.lunarEclipseTypePenumbral;
                break;
            case PARTIAL:
                resId = R.string.lunarEclipseTypePartial;
                break;
            case TOTAL:
                resId = R.string.lunarEclipseTypeTotal;
                break;
        }

        return activity.getString(resId);
    }

    /**
     * Must run before updateViews, since every other method writes into the views bound here. The
     * label texts are read only after all views are bound, so they hold the layout's original
     * strings.
     */
    void initViews(Activity activity, View v, DataModel model) {
        super.initViews(activity, model);
        mMoonriseView = v.findViewById(R.id.DetailsMoonriseValue);
        mMoonriseOffsetView = v.findViewById(R.id.DetailsMoonriseOffsetValue);
        mMoonriseLabelView = v.findViewById(R.id.DetailsMoonriseLabel);
        mMoonriseAltitudeView = v.findViewById(R.id.DetailsMoonriseAltitudeValue);
        mMoonriseAzimuthView = v.findViewById(R.id.DetailsMoonriseAzimuthValue);
        mMoonNoonView = v.findViewById(R.id.DetailsLunarNoonValue);
        mMoonNoonOffsetView = v.findViewById(R.id.DetailsLunarNoonOffsetValue);
        mMoonNoonAltitudeView = v.findViewById(R.id.DetailsLunarNoonAltitudeValue);
        mMoonNoonAzimuthView = v.findViewById(R.id.DetailsLunarNoonAzimuthValue);
        mMoonsetView = v.findViewById(R.id.DetailsMoonsetValue);
        mMoonsetOffsetView = v.findViewById(R.id.DetailsMoonsetOffsetValue);
        mMoonsetLabelView = v.findViewById(R.id.DetailsMoonsetLabel);
        mMoonsetAltitudeView = v.findViewById(R.id.DetailsMoonsetAltitudeValue);
        mMoonsetAzimuthView = v.findViewById(R.id.DetailsMoonsetAzimuthValue);
        mMoonPhaseView = v.findViewById(R.id.DetailsMoonPhaseValue);
        mVisibilityView = v.findViewById(R.id.DetailsMoonVisibilityValue);
        mLowerCulminationView = v.findViewById(R.id.DetailsMoonLowerCulminationValue);
        mLowerCulminationAltitudeView = v.findViewById(R.id.DetailsMoonLowerCulminationAltitudeValue);
        mDeclinationView = v.findViewById(R.id.DetailsMoonDeclinationValue);
        mDistanceView = v.findViewById(R.id.DetailsMoonDistanceValue);
        mCurrentMoonphaseDateTimeView = v.findViewById(R.id.DetailsCurrentMoonphaseDateTimeView);
        mApsisLabel1 = v.findViewById(R.id.DetailsMoonNextApsisLabel1);
        mApsisValue1 = v.findViewById(R.id.DetailsMoonNextApsisValue1);
        mApsisDistance1 = v.findViewById(R.id.DetailsMoonNextApsisDistance1);
        mApsisLabel2 = v.findViewById(R.id.DetailsMoonNextApsisLabel2);
        mApsisValue2 = v.findViewById(R.id.DetailsMoonNextApsisValue2);
        mApsisDistance2 = v.findViewById(R.id.DetailsMoonNextApsisDistance2);
        mNextNewMoonLabelView = v.findViewById(R.id.DetailsNextNewMoonLabel);
        mNextNewMoonDateView = v.findViewById(R.id.DetailsNextNewMoonValueDate);
        mNextFullMoonLabelView = v.findViewById(R.id.DetailsNextFullMoonLabel);
        mNextFullMoonDateView = v.findViewById(R.id.DetailsNextFullMoonValueDate);
        mMoonphaseImageView = v.findViewById(R.id.DetailsMoonImage);

        mNextLunarEclipseDateViews[0] = v.findViewById(R.id.DetailsNextLunarEclipseDate1);
        mNextLunarEclipseTypeViews[0] = v.findViewById(R.id.DetailsNextLunarEclipseType1);

        mNextLunarEclipseDateViews[1] = v.findViewById(R.id.DetailsNextLunarEclipseDate2);
        mNextLunarEclipseTypeViews[1] = v.findViewById(R.id.DetailsNextLunarEclipseType2);

        mNextLunarEclipseDateViews[2] = v.findViewById(R.id.DetailsNextLunarEclipseDate3);
        mNextLunarEclipseTypeViews[2] = v.findViewById(R.id.DetailsNextLunarEclipseType3);

        // Save original strings
        mMoonriseLabelText = mMoonriseLabelView.getText();
        mMoonsetLabelText = mMoonsetLabelView.getText();
        mNextNewMoonLabelText = mNextNewMoonLabelView.getText();
        mNextFullMoonLabelText = mNextFullMoonLabelView.getText();
    }

    /**
     * Resets the rise, set, noon, phase, visibility, declination and next new or full moon fields
     * to "-". The current-phase line is cleared to an empty string, and the moon image is set with
     * fixed arguments. Lower culmination, distance, apsis and eclipse fields and the row labels
     * are not written here, so they keep whatever they showed before.
     */
    private void noValidPosition(Activity activity) {
        mMoonriseView.setText("-");
        mMoonsetView.setText("-");
        mMoonPhaseView.setText("-");
        mMoonriseOffsetView.setText("-");
        mMoonriseAzimuthView.setText("-");
        mMoonriseAltitudeView.setText("-");
        mMoonsetOffsetView.setText("-");
        mMoonsetAzimuthView.setText("-");
        mMoonsetAltitudeView.setText("-");
        Helpers.setMoonPhaseImage(activity.getApplicationContext(), mMoonphaseImageView, 15.6, true);
        mMoonNoonView.setText("-");
        mMoonNoonOffsetView.setText("-");
        mMoonNoonAltitudeView.setText("-");
        mMoonNoonAzimuthView.setText("-");
        mVisibilityView.setText("-");
        mDeclinationView.setText("-");
        mCurrentMoonphaseDateTimeView.setText("");
        mNextFullMoonDateView.setText("-");
        mNextNewMoonDateView.setText("-");
    }

    /**
     * Computes the next apogee and perigee off the UI thread. It then fills the two apsis rows in
     * time order on the UI thread, provided no newer request was started meanwhile. The date
     * format is built in the thread with the place's time zone and captured by the callback.
     */
    private void updateApsisFields(Activity activity) {
        final int request = ++mApsisRequest;
        Thread thread = new Thread(() -> {
            if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateApsisFields");

            Place place = mData.getPlace();
            DateFormat outputDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            outputDateFormat.setTimeZone(place.getTimezone());

            final Calendar apogee = mData.calcNextApogee();
            final Calendar perigee = mData.calcNextPerigee();

            activity.runOnUiThread(() -> {
                if (request != mApsisRequest) {
                    return;
                }
                // The shared time format may have been set to another zone meanwhile.
                mData.getTimeFormat().setTimeZone(place.getTimezone());
                // before is strict, so equal times fall to the else branch and show perigee first.
                // With a perigee on the 5th and an apogee on the 19th, row 1 is labeled perigee.
                if (apogee.before(perigee)) {
                    // Order is apogee then perigee
                    mApsisLabel1.setText(R.string.apogee);
                    String apogeeDateTimeString = outputDateFormat.format(apogee.getTime())
                            + " "
                            + mData.getTimeFormat().format(apogee.getTime());
                    mApsisValue1.setText(apogeeDateTimeString);
                    // The distance for each row is computed in the callback on the UI thread from
                    // that event's time and formatted like the current distance field.
                    double distance = mData.calcMoonDistance(apogee);
                    String distanceString = mEventDataFormatter.formatDistance(distance, false, false);
                    mApsisDistance1.setText(distanceString);

                    mApsisLabel2.setText(R.string.perigee);
                    String perigeeDateTimeString = outputDateFormat.format(perigee.getTime())
                            + " "
                            + mData.getTimeFormat().format(perigee.getTime());
                    mApsisValue2.setText(perigeeDateTimeString);
                    distance = mData.calcMoonDistance(perigee);
                    distanceString = mEventDataFormatter.formatDistance(distance, false, false);
                    mApsisDistance2.setText(distanceString);
                } else {
                    // Order is perigee then apogee
                    mApsisLabel1.setText(R.string.perigee);
                    String perigeeDateTimeString = outputDateFormat.format(perigee.getTime())
                            + " "
                            + mData.getTimeFormat().format(perigee.getTime());
                    mApsisValue1.setText(perigeeDateTimeString);
                    double distance = mData.calcMoonDistance(perigee);
                    String distanceString = mEventDataFormatter.formatDistance(distance, false, false);
                    mApsisDistance1.setText(distanceString);

                    mApsisLabel2.setText(R.string.apogee);
                    String apogeeDateTimeString = outputDateFormat.format(apogee.getTime())
                            + " "
                            + mData.getTimeFormat().format(apogee.getTime());
                    mApsisValue2.setText(apogeeDateTimeString);
                    distance = mData.calcMoonDistance(apogee);
                    distanceString = mEventDataFormatter.formatDistance(distance, false, false);
                    mApsisDistance2.setText(distanceString);
                }
            });
        });

        thread.start();
    }

    /**
     * Searches the next penumbral, partial and total lunar eclipse on a background thread, sorts
     * them by mid time and writes them into the eclipse rows on the UI thread. Unlike the apsis
     * rows, dates here use the output time zone. Other exceptions while filling the views are
     * caught and logged, so one bad row does not crash the UI.
     */
    private void updateNextLunarEclipses(Activity activity) {
        final int request = ++mEclipseRequest;
        Thread thread = new Thread(() -> {
            if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextLunarEclipses");

            Place place = mData.getPlace();
            // Cloned so that moving it one day back does not change the model's current date.
            Calendar searchStart = (Calendar) mData.getCurrentDate().clone();
            // Together with the midnight check in calcLunarEclipse, this keeps an eclipse
            // happening today even if the search would otherwise start after its mid.
            searchStart.add(Calendar.DAY_OF_MONTH, -1); // start the search one day earlier

            try {
                ArrayList<LunarEclipse> eclipses = new ArrayList<>();
                calcLunarEclipse(activity, eclipses, place.getLatitude(), place.getLongitude(),
                        searchStart, LunarEclipse.Type.PENUMBRAL);
                calcLunarEclipse(activity, eclipses, place.getLatitude(), place.getLongitude(),
                        searchStart, LunarEclipse.Type.PARTIAL);
                calcLunarEclipse(activity, eclipses, place.getLatitude(), place.getLongitude(),
                        searchStart, LunarEclipse.Type.TOTAL);
                // Ascending by mid time. A total eclipse in March and a penumbral one in September
                // give the total eclipse the first row.
                Collections.sort(eclipses, (t1, t2) ->
                    // Sort by date
                    t1.getMid().compareTo(t2.getMid()));

                if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextLunarEclipses - done");

                activity.runOnUiThread(() -> {
                    if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextLunarEclipses - UI");
                    if (request != mEclipseRequest) {
                        return;
                    }

                    try {
                        DateFormat outputDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
                        outputDateFormat.setTimeZone(mData.getOutputTimezone());
                        // The shared time format is set to the output time zone before formatting,
                        // because the apsis callback may have set it to the place zone.
                        mData.getTimeFormat().setTimeZone(mData.getOutputTimezone());
                        // At most one eclipse per type is added, so i stays within 0 to 2 and
                        // matches the three-slot arrays.
                        int i = 0;
                        for (LunarEclipse eclipse : eclipses) {
                            Calendar eclipseDate = eclipse.getMid();
                            String dateString = outputDateFormat.format(eclipseDate.getTime())
                                    + " "
                                    + mData.getTimeFormat().format(eclipseDate.getTime());
                            String typeString = eclipseType2String(activity, eclipse.getType());
                            mNextLunarEclipseDateViews[i].setText(dateString);
                            mNextLunarEclipseTypeViews[i].setText(typeString);

                            i++;
                        }
                    }
                    catch (Exception e) {
                        Log.e(TAG, "Error updating the eclipse dates: " + e.getMessage());
                    }

                    if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateNextLunarEclipses UI - done");
                });
            }
            catch (SQLiteDatabaseCorruptException e) {
                // A corrupt database during the search ends the thread here. No UI update is
                // posted, so the eclipse rows keep their previous text.
                e.printStackTrace();
            }
        });

        thread.start();
    }

    /**
     * Runs in this order: offset visibility, then either the no-position reset or the full fill of
     * the synchronous fields, and finally the two background updates. The background updates are
     * started only when a valid position exists.
     */
    public void updateViews(Activity activity, DayEvents dayEvents) {
        super.updateViews();

        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateViews");

        boolean showOffsets = mData.showTimeOffsets();
        // GONE rather than INVISIBLE, so hidden offset columns take no space.
        mMoonriseOffsetView.setVisibility(showOffsets ? View.VISIBLE : View.GONE);
        mMoonsetOffsetView.setVisibility(showOffsets ? View.VISIBLE : View.GONE);
        mMoonNoonOffsetView.setVisibility(showOffsets ? View.VISIBLE : View.GONE);

        PlacesManager manager = PlacesManager.getInstance();
        if (!manager.hasValidPosition()) {
            noValidPosition(activity);
        } else {
            Resources resources = activity.getResources();
            // Above the default font scale, the rise and set times use the normal text size
            // instead of the big one; at or below it they use the big size.
            if (resources.getConfiguration().fontScale > 1.0f) {
                float normalTextSize = resources.getDimension(R.dimen.textSizeNormal);
                mMoonriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                mMoonsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            } else {
                float normalTextSize = resources.getDimension(R.dimen.textSizeBig);
                mMoonriseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                mMoonsetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }

            Helpers.setMoonPhaseImage(activity.getApplicationContext(), mMoonphaseImageView, dayEvents.moonAge, mData.northernHemisphere());

            // The current instant, passed as the reference to every timeOffset call below.
            Calendar mCal = Calendar.getInstance();

            String timeString;
            String offsetString;
            String azimuthString;

            // If no moonrise is scheduled for this day, show a dash instead of a
            // time
            if (dayEvents.moonriseValid) {
                timeString = EventDataFormatter.formatTime(mData.getTimeFormat(), dayEvents.moonrise.get(0));
                offsetString = timeOffset(dayEvents.moonrise.get(0), mCal);
                azimuthString = mEventDataFormatter.formatDegrees(dayEvents.moonriseAzimuth.get(0));
                // A day can list a second moonrise, which is joined with " / ", for example "00:12
                // / 23:58". Only the first two entries of each list are shown.
                if (dayEvents.moonrise.size() > 1) {
                    timeString = timeString + " / " + EventDataFormatter.formatTime(mData.getTimeFormat(), dayEvents.moonrise.get(1));
                    offsetString = offsetString + " / " + timeOffset(dayEvents.moonrise.get(1), mCal);
                    azimuthString = azimuthString + " / " + mEventDataFormatter.formatDegrees(dayEvents.moonriseAzimuth.get(1));
                }
            } else {
                timeString = "-";
                // An invalid moonrise gets an empty offset rather than a dash, while time and
                // azimuth show "-".
                offsetString = "";
                azimuthString = "-";
            }

            // formatTime takes the validity flag so that an invalid lunar noon is rendered by the
            // base class without formatting the calendar.
            String noonString = formatTime(mData.getTimeFormat(), dayEvents.moonnoonValid, dayEvents.moonnoon);
            String noonOffsetString = dayEvents.moonnoonValid ? timeOffset(dayEvents.moonnoon, mCal) : "";
            String noonAltitudeString = dayEvents.moonnoonValid ? mEventDataFormatter.formatDegrees(dayEvents.moonnoonAltitude) : "-";

            // If no moonset is scheduled for this day, show a dash instead of a
            // time
            String timeString2;
            String offsetString2;
            String azimuthString2;
            if (dayEvents.moonsetValid) {
                timeString2 = EventDataFormatter.formatTime(mData.getTimeFormat(), dayEvents.moonset.get(0));
                offsetString2 = timeOffset(dayEvents.moonset.get(0), mCal);
                azimuthString2 = mEventDataFormatter.formatDegrees(dayEvents.moonsetAzimuth.get(0));
                if (dayEvents.moonset.size() > 1) {
                    timeString2 = timeString2 + " / " + EventDataFormatter.formatTime(mData.getTimeFormat(), dayEvents.moonset.get(1));
                    offsetString2 = offsetString2 + " / " + timeOffset(dayEvents.moonset.get(1), mCal);
                    azimuthString2 = azimuthString2 + " / " + mEventDataFormatter.formatDegrees(dayEvents.moonsetAzimuth.get(1));
                }
            } else {
                timeString2 = "-";
                offsetString2 = "";
                azimuthString2 = "-";
            }

            arrangeMoonRiseMoonSet(dayEvents.moonriseValid, dayEvents.moonrise,
                    timeString, offsetString, azimuthString,
                    dayEvents.moonsetValid, dayEvents.moonset,
                    timeString2, offsetString2, azimuthString2);

            mMoonNoonView.setText(noonString);
            mMoonNoonOffsetView.setText(noonOffsetString);
            mMoonNoonAltitudeView.setText(noonAltitudeString);
            // Lunar noon azimuth is written as a fixed 180.0 degrees for the northern hemisphere
            // and 0.0 otherwise, or "-" when there is no lunar noon.
            mMoonNoonAzimuthView.setText(dayEvents.moonnoonValid ? String.format(Locale.getDefault(), "%.1f\u00B0", mData.northernHemisphere() ? 180.0 : 0.0) : "-");

            mMoonPhaseView.setText(Helpers.moonPhaseIdx2String(activity.getApplicationContext(), dayEvents.moonPhaseIdx, false));

            // Visibility
            mVisibilityView.setText(String.format(Locale.getDefault(), "%.1fd / %s",
                    dayEvents.moonAge,
                    EventDataFormatter.formatMoonPhasePercent(dayEvents)));

            // Lower culmination
            boolean small = resources.getConfiguration().fontScale == 1.0f;
            // FULL date style is used only at exactly the default font scale and MEDIUM otherwise.
            // The same df with the output time zone is reused below for the next new and full moon
            // and the current-phase line.
            DateFormat df = DateFormat.getDateInstance(small ? DateFormat.FULL : DateFormat.MEDIUM);
            df.setTimeZone(mData.getOutputTimezone());
            mLowerCulminationView.setText(df.format(dayEvents.lowerCulmination.getTime()) + " " +
               mData.getTimeFormat().format(dayEvents.lowerCulmination.getTime()));
            mLowerCulminationAltitudeView.setText(mEventDataFormatter.formatDegrees(dayEvents.lowerCulminationAltitude));

            // Declination
            mDeclinationView.setText(mEventDataFormatter.formatDegrees(dayEvents.moonDeclination));

            // Distance
            mDistanceView.setText(mEventDataFormatter.formatDistance(dayEvents.moonDistance, false, false));

            // Next apogee/perigee
            updateApsisFields(activity);

            // Next moonphases
            final Calendar mNextNewMoon;
            final Calendar mNextFullMoon;

            mNextNewMoon = dayEvents.nextNewMoonDate;
            mNextFullMoon = dayEvents.nextFullMoonDate;

            // Follows the device's 12/24-hour setting and the place's time zone. It is used only
            // for the time part of the current-phase line.
            DateFormat moonphaseDateTimeFormat = android.text.format.DateFormat.getTimeFormat(((LunaSolCalApp) activity.getApplication()).getApplicationContext());
            moonphaseDateTimeFormat.setTimeZone(mData.getPlace().getTimezone());

            final String newMoonDateTimeString = df.format(mNextNewMoon.getTime()) + " " + mData.getTimeFormat().format(mNextNewMoon.getTime());
            final String fullMoonDateTimeString = df.format(mNextFullMoon.getTime()) + " " + mData.getTimeFormat().format(mNextFullMoon.getTime());

            // The earlier of the two goes in the first row and the labels are swapped to match.
            // With a full moon on the 3rd and a new moon on the 18th, the first row is labeled
            // full moon. Equal times take the else branch.
            if (mNextNewMoon.before(mNextFullMoon)) {
                mNextNewMoonLabelView.setText(mNextNewMoonLabelText);
                mNextNewMoonDateView.setText(newMoonDateTimeString);
                mNextFullMoonLabelView.setText(mNextFullMoonLabelText);
                mNextFullMoonDateView.setText(fullMoonDateTimeString);
            } else {
                mNextNewMoonLabelView.setText(mNextFullMoonLabelText);
                mNextNewMoonDateView.setText(fullMoonDateTimeString);
                mNextFullMoonLabelView.setText(mNextNewMoonLabelText);
                mNextFullMoonDateView.setText(newMoonDateTimeString);
            }

            String currentMoonphaseDateTimeString = "";
            // The exact moment is shown only when the phase index counts as full or new moon and
            // the matching date is present; otherwise the line is emptied.
            if (mData.isFullMoon(dayEvents.moonPhaseIdx)) {
                if (dayEvents.currentFullMoonDate != null) {
                    currentMoonphaseDateTimeString = df.format(dayEvents.currentFullMoonDate.getTime()) +
                            " " + moonphaseDateTimeFormat.format(dayEvents.currentFullMoonDate.getTime());
                }
            } else if (mData.isNewMoon(dayEvents.moonPhaseIdx)) {
                if (dayEvents.currentNewMoonDate != null) {
                    currentMoonphaseDateTimeString = df.format(dayEvents.currentNewMoonDate.getTime()) +
                            " " + moonphaseDateTimeFormat.format(dayEvents.currentNewMoonDate.getTime());
                }
            }
            mCurrentMoonphaseDateTimeView.setText(currentMoonphaseDateTimeString);

            // Started last, after all synchronous fields are set; its results arrive later through
            // runOnUiThread.
            updateNextLunarEclipses(activity);
        }

        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "updateViews - done");
    }
}
