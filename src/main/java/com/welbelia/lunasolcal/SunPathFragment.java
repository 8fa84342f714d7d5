/*
 * Shows where the sun is for the selected place at the fragment's current time: a time label,
 * azimuth, altitude, right ascension and declination, plus a plot of the sun's path. onCreateView
 * binds the views, loads the sun icon and hooks up the plot's listener. Dragging on the plot then
 * sets a new time through setCurrentTime and stops the update timer. updateViews refreshes the
 * place date, computes the sun position from a UTC date and the place's coordinates, and feeds the
 * result to both the labels and the plot.
 */
package com.welbelia.lunasolcal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.lunasolcallibrary.CelestialObjectPosition;
import com.welbelia.places.Place;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SunPathFragment extends PathPageFragment {

    private TextView mAltitudeView;
    private TextView mAzimuthView;
    private TextView mRightAscensionView;
    private TextView mDeclinationView;

    private SunPathPlotView mSunPathPlotView;
    private Bitmap mSunBitmap;

    @Override
    public Calendar currentDate() {
        // Returns the field itself, so callers share the same Calendar that updateViews refreshes.
        return mCurrentPlaceDate;
    }

    @Override
    public boolean isPathPage() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_sun_path);

        // Get references to ui elements
        mSunPathPlotView = view.findViewById(R.id.sunPath);
        mSunPathPlotView.setOnStateChangedListener(new PathPlotView.OnStateChangedListener() {
            @Override
            public void onTimeChanged(int hour, int minute) {
                SunPathFragment.this.setCurrentTime(hour, minute);
                stopUpdateTimer();
            }

            @Override
            public void onMoving(boolean isMoving) {
                // mCanScroll follows the plot's movement state: true while the plot reports
                // movement, false when it stops.
                mCanScroll = isMoving;
            }
        });

        mAltitudeView = view.findViewById(R.id.SunPathAltitudeValue);
        mAzimuthView = view.findViewById(R.id.SunPathAzimuthValue);
        mRightAscensionView = view.findViewById(R.id.SunPathRightAscensionValue);
        mDeclinationView = view.findViewById(R.id.SunPathDeclinationValue);

        Resources resources = this.mActivity.getResources();
        // The larger icon goes with the tablet layout; it is decoded once here and reused on every
        // plot call.
        mSunBitmap = BitmapFactory.decodeResource(resources, DataModel.useTabletLayout() ? R.drawable.sun_54 : R.drawable.sun_32);

        return view;
    }

    @Override
    public void updateViews() {
        updateCurrentPlaceDate();
        Helpers.DumpDate("mCurrentPlaceDate: ", mCurrentPlaceDate);

        // Set time in place's timezone
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mActivity.getApplication().getApplicationContext());
        // The formatter shows the time in the place's time zone, not the device's.
        timeFormat.setTimeZone(mData.getPlace().getTimezone());

        // Set time for current fragment
        String timeText = formatTime(timeFormat, true, mCurrentPlaceDate);
        mTimeView.setText(timeText);

        // Get place
        Place place = mData.getPlace();
        double lat = place.getLatitude();
        double lng = place.getLongitude();

        // Date in UTC for the calculation
        Calendar calCopy = mData.getAlwaysUTC() ? mCurrentPlaceDate : mData.convert2UTC(mCurrentPlaceDate);

        // Calculate sun position
        CelestialObjectPosition sunPosition = mCelestialCalculator.calcSunCelestialObjectPosition(calCopy, lat, lng);
        // Formatting follows the default locale, so 123.456 shows as 123.5°, or as 123,5° in a
        // locale that uses a decimal comma.
        mAzimuthView.setText(String.format(Locale.getDefault(),"%.1f°", sunPosition.azimuth));
        mAltitudeView.setText(String.format(Locale.getDefault(),"%.1f°", sunPosition.altitude));
        mRightAscensionView.setText(formatRightAscention(sunPosition.ra));
        mDeclinationView.setText(String.format(Locale.getDefault(),"%.1f°", sunPosition.decl));

        // Update the sun path plot view
        mSunPathPlotView.plotPath(mCurrentPlaceDate, sunPosition, lat, lng, mSunBitmap);
    }
}
