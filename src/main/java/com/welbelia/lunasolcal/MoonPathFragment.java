/*
 * Shows where the moon is at the page's current place-local time: a time label in the place's
 * zone, azimuth, altitude, right ascension and declination, and a path plot carrying a moon-phase
 * bitmap. updateViews first refreshes mCurrentPlaceDate. It converts that date to UTC for the
 * position calculation and passes the same local date to doCalc for the moon age. The scaled phase
 * bitmap is cached between updates and rebuilt only when the phase image or the hemisphere
 * changes. Picking a time on the plot sets it as current and stops the update timer.
 */
package com.welbelia.lunasolcal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.lunasolcallibrary.CelestialObjectPosition;
import com.welbelia.places.Place;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MoonPathFragment extends PathPageFragment {
    private static final String TAG = "MoonPathFragment";
    private TextView mAltitudeView;
    private TextView mAzimuthView;
    private TextView mRightAscensionView;
    private TextView mDeclinationView;
    private MoonPathPlotView mMoonPathPlotView;
    private Bitmap mMoonBitmap;
    /**
     * Together with the null bitmap, this initial value makes the first update build the image.
     */
    private int mPrevMoonPhaseImageIdx = -1;
    private boolean mPrevNorthernHemisphere = false;

    @Override
    public Calendar currentDate() {
        return mCurrentPlaceDate;
    }

    @Override
    public boolean isPathPage() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_moon_path);
        mMoonPathPlotView = view.findViewById(R.id.moonPath);
        mMoonPathPlotView.setOnStateChangedListener(new PathPlotView.OnStateChangedListener() {
            @Override
            public void onMoving(boolean canScroll) {
                mCanScroll = canScroll;
            }

            @Override
            public void onTimeChanged(int minutes, int seconds) {
                setCurrentTime(minutes, seconds);
                stopUpdateTimer();
            }
        });
        mAltitudeView = view.findViewById(R.id.MoonPathAltitudeValue);
        mAzimuthView = view.findViewById(R.id.MoonPathAzimuthValue);
        mRightAscensionView = view.findViewById(R.id.MoonPathRightAscensionValue);
        mDeclinationView = view.findViewById(R.id.MoonPathDeclinationValue);
        return view;
    }

    @Override
    public void updateViews() {
        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "MoonPathFragment::updateViews()");
        // Must come first, because the time label, the position and the moon age all read
        // mCurrentPlaceDate.
        updateCurrentPlaceDate();
        DateFormat fmt = android.text.format.DateFormat.getTimeFormat(mActivity.getApplication().getApplicationContext());
        // Formats the time in the place's zone rather than the device's.
        fmt.setTimeZone(mData.getPlace().getTimezone());
        String date = formatTime(fmt, true, mCurrentPlaceDate);
        mTimeView.setText(date);

        Place place = mData.getPlace();
        double latitude = place.getLatitude();
        double longitude = place.getLongitude();
        // The position calculator takes a UTC calendar; the plot below still gets the place-local
        // date.
        Calendar cal = mData.convert2UTC(mCurrentPlaceDate);
        CelestialObjectPosition celestialPos = mCelestialCalculator.calcMoonCelestialObjectPosition(cal,latitude,longitude);
        mAzimuthView.setText(String.format(Locale.getDefault(), "%.1f°", celestialPos.azimuth));
        mAltitudeView.setText(String.format(Locale.getDefault(), "%.1f°", celestialPos.altitude));
        mRightAscensionView.setText(formatRightAscention(celestialPos.ra));
        mDeclinationView.setText(String.format(Locale.getDefault(), "%.1f°", celestialPos.decl));

        DayEvents dayEvents = mData.doCalc(mCurrentPlaceDate);
        int newImageIdx = Helpers.getMoonPhaseImageIdx(dayEvents.moonAge);
        // Also retries when an earlier load gave a null bitmap, since a null cache always forces a
        // rebuild.
        if ( mMoonBitmap == null || newImageIdx != mPrevMoonPhaseImageIdx || mData.northernHemisphere() != mPrevNorthernHemisphere ) {
            Helpers.ImageSize imageSize = DataModel.useTabletLayout() ? Helpers.ImageSize.LARGE : Helpers.ImageSize.MEDIUM;
            mMoonBitmap = Helpers.moonAge2Bitmap(mActivity.getApplicationContext(), dayEvents.moonAge);
            if (mMoonBitmap != null) {
                Matrix matrix = new Matrix();
                // Converts the dp size of the chosen image size to pixels; tablet layouts use
                // LARGE and others use MEDIUM.
                float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Helpers.imageSizeToFloat(imageSize),
                        mActivity.getResources().getDisplayMetrics());
                RectF inRect = new RectF( 0, 0, mMoonBitmap.getWidth(), mMoonBitmap.getHeight() );
                RectF outRect = new RectF( 0, 0, sizePx, sizePx);
                // CENTER scales the bitmap to fit the sizePx square while keeping its aspect
                // ratio; outside the northern hemisphere it is also turned 180 degrees.
                matrix.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
                if (!mData.northernHemisphere()) {
                    matrix.postRotate(180F);
                }
                mMoonBitmap = Bitmap.createBitmap(mMoonBitmap, 0, 0, mMoonBitmap.getWidth(), mMoonBitmap.getHeight(), matrix, true);
            }
            mPrevMoonPhaseImageIdx = newImageIdx;
            mPrevNorthernHemisphere = mData.northernHemisphere();
        }
        mMoonPathPlotView.plotPath(mCurrentPlaceDate, celestialPos, place.getLatitude(), place.getLongitude(), mMoonBitmap);
    }
}
