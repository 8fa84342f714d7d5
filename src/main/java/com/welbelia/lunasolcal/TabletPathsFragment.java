/*
 * Fills a tablet page that plots the sun's and the moon's paths side by side and shows each body's
 * azimuth, altitude, right ascension and declination for the current date at the selected place.
 * onCreateView binds the widgets, gives both plot views the same listener behavior and decodes the
 * sun marker bitmap once. updateViews then computes both positions from the UTC form of the place
 * date and redraws both plots. Dragging either plot sets the current time and stops the update
 * timer. The moon marker bitmap is cached across updates and is rebuilt only when its phase index,
 * the longitude or the hemisphere changes.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbelia.lunasolcallibrary.CelestialObjectPosition;
import com.welbelia.places.Place;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 *  Tablet page that shows the sun path and the moon path together,
 *  sharing the common path behavior of PathPageFragment.
 */
public class TabletPathsFragment extends PathPageFragment {

    /**
     * These three values are the cache keys for mMoonBitmap: updateViews compares the current
     * phase index, longitude and hemisphere against them and rebuilds the bitmap when any of them
     * differs.
     */
    private int mPrevMoonPhaseImageIdx = -1;
    private double mPrevLongitude = 0.0;
    private boolean mPrevNorthernHemisphere = true;
    private TextView mCurrentLocationView;
    private TextView mSunAltitudeView;
    private TextView mSunAzimuthView;
    private TextView mSunRightAscensionView;
    private TextView mSunDeclinationView;
    private SunPathPlotView mSunPathPlotView;
    private TextView mMoonAltitudeView;
    private TextView mMoonAzimuthView;
    private TextView mMoonRightAscensionView;
    private TextView mMoonDeclinationView;
    private MoonPathPlotView mMoonPathPlotView;
    private ImageView mMoonphaseImageView;
    /**
     * mSunBitmap is decoded once in onCreateView and reused. mMoonBitmap stays null until
     * updateViews first rebuilds it, and a null bitmap is passed to plotPath as it is.
     */
    private Bitmap mSunBitmap;
    private Bitmap mMoonBitmap;

    @Override
    public boolean isPathPage() {
        return true;
    }

    /**
     *  Called by the system to build the views of this page.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, container, R.layout.fragment_tablet_paths);

        mSunPathPlotView = rootView.findViewById(R.id.sunPath);
        // While the user drags the plot, onMoving stores the plot's scroll flag in the inherited
        // mCanScroll.
        mSunPathPlotView.setOnStateChangedListener(new PathPlotView.OnStateChangedListener() {
            @Override
            public void onMoving(boolean canScroll) {
                mCanScroll = canScroll;
            }

            @Override
            public void onTimeChanged(int hour, int minute) {
                // A time picked on the plot becomes the page's current time, and the update timer
                // is stopped so the page stays at the chosen time.
                setCurrentTime(hour, minute);
                stopUpdateTimer();
             }
        });

        // The moon plot gets the same listener as the sun plot, so a drag on either plot sets the
        // one shared current time.
        mMoonPathPlotView = rootView.findViewById(R.id.moonPath);
        mMoonPathPlotView.setOnStateChangedListener(new PathPlotView.OnStateChangedListener() {
            @Override
            public void onMoving(boolean canScroll) {
                mCanScroll = canScroll;
            }

            @Override
            public void onTimeChanged(int hour, int minute) {
                setCurrentTime(hour, minute);
                stopUpdateTimer();
            }
        });

        mCurrentLocationView = rootView.findViewById(R.id.SunPathCurrentLocation);
        mSunAltitudeView = rootView.findViewById(R.id.SunPathAltitudeValue);
        mSunAzimuthView = rootView.findViewById(R.id.SunPathAzimuthValue);
        mSunRightAscensionView = rootView.findViewById(R.id.SunPathRightAscensionValue);
        mSunDeclinationView = rootView.findViewById(R.id.SunPathDeclinationValue);
        mMoonAltitudeView = rootView.findViewById(R.id.MoonPathAltitudeValue);
        mMoonAzimuthView = rootView.findViewById(R.id.MoonPathAzimuthValue);
        mMoonRightAscensionView = rootView.findViewById(R.id.MoonPathRightAscensionValue);
        mMoonDeclinationView = rootView.findViewById(R.id.MoonPathDeclinationValue);
        mMoonphaseImageView = rootView.findViewById(R.id.PathMoonImage);
        // The larger sun marker is used when DataModel reports the tablet layout.
        mSunBitmap = BitmapFactory.decodeResource(mActivity.getResources(), DataModel.useTabletLayout() ? R.drawable.sun_54 : R.drawable.sun_32);

        return rootView;
    }

    @Override
    public void updateViews() {
        // Refresh the current date at the selected place.
        updateCurrentPlaceDate();

        // Nothing is refreshed while mActivity is null.
        Activity activity = mActivity;
        if (activity != null) {
            // The format follows the device's 12/24-hour setting but uses the place's time zone,
            // so the shown time is local to the place rather than to the device.
            DateFormat formatter = android.text.format.DateFormat.getTimeFormat(activity.getApplication().getApplicationContext());
            formatter.setTimeZone(mData.getPlace().getTimezone());
            String time = formatTime(formatter, true, mCurrentPlaceDate);

            mTimeView.setText(time);
            mCurrentLocationView.setText(formatCurrentLocation());

            Place p= mData.getPlace();

            double latitude = p.getLatitude();
            double longitude = p.getLongitude();
            // Both the sun and the moon positions are computed from this same UTC calendar and the
            // same latitude and longitude.
            Calendar utcDate = mData.convert2UTC(mCurrentPlaceDate);
            CelestialObjectPosition posSun = mCelestialCalculator.calcSunCelestialObjectPosition(utcDate, latitude, longitude);
            // "%.1f" with the default locale rounds to one decimal, so an azimuth of 123.456 shows
            // as "123.5°", or "123,5°" in locales that use a decimal comma.
            mSunAzimuthView.setText(String.format(Locale.getDefault(),"%.1f°", posSun.azimuth));
            mSunAltitudeView.setText(String.format(Locale.getDefault(),"%.1f°", posSun.altitude));
            mSunRightAscensionView.setText(formatRightAscention(posSun.ra));
            mSunDeclinationView.setText(String.format(Locale.getDefault(),"%.1f°", posSun.decl));

            mSunPathPlotView.plotPath(mCurrentPlaceDate, posSun, p.getLatitude(), p.getLongitude(), mSunBitmap);

            CelestialObjectPosition posMoon = mCelestialCalculator.calcMoonCelestialObjectPosition(utcDate, latitude, longitude);
            mMoonAzimuthView.setText(String.format(Locale.getDefault(),"%.1f°", posMoon.azimuth));
            mMoonAltitudeView.setText(String.format(Locale.getDefault(),"%.1f°", posMoon.altitude));
            mMoonRightAscensionView.setText(formatRightAscention(posMoon.ra));
            mMoonDeclinationView.setText(String.format(Locale.getDefault(),"%.1f°", posMoon.decl));

            // doCalc for the place date supplies the moon age. The age drives both the phase image
            // beside the values and the marker bitmap drawn on the moon plot.
            DayEvents dayEvents = mData.doCalc(mCurrentPlaceDate);
            Helpers.setMoonPhaseImage(mActivity.getApplicationContext(), mMoonphaseImageView, dayEvents.moonAge, mData.northernHemisphere());

            int moonPhaseIdx = Helpers.getMoonPhaseImageIdx(dayEvents.moonAge);
            // The plot bitmap is rebuilt only when the phase image index, the longitude or the
            // hemisphere changes, which avoids decoding and rotating it on every update.
            if (moonPhaseIdx != mPrevMoonPhaseImageIdx || longitude != mPrevLongitude
                    || mData.northernHemisphere() != mPrevNorthernHemisphere) {
                mMoonBitmap = Helpers.moonAge2Bitmap((mActivity.getApplicationContext()), dayEvents.moonAge);
                // In the southern hemisphere the marker is turned 180 degrees, and createBitmap
                // returns the rotated copy. The null check skips the rotation when moonAge2Bitmap
                // produced no bitmap.
                if (!mData.northernHemisphere() && mMoonBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180);
                    mMoonBitmap = Bitmap.createBitmap(mMoonBitmap, 0, 0, mMoonBitmap.getWidth(), mMoonBitmap.getHeight(), matrix, true);
                }
                // The cache is updated even when the bitmap is null, so no retry happens until the
                // index, the longitude or the hemisphere changes.
                mPrevMoonPhaseImageIdx = moonPhaseIdx;
                mPrevLongitude = longitude;
                mPrevNorthernHemisphere = mData.northernHemisphere();
            }

            mMoonPathPlotView.plotPath(mCurrentPlaceDate, posMoon, p.getLatitude(), p.getLongitude(), mMoonBitmap);
        }
    }
 }
