/*
 * Shows sun and moon positions and both daily paths for the model's current date, at a time the
 * user chooses. Like SunPathPage, it keeps its own calendar whose hour and minute come from the
 * time picker or the minute buttons, and updateViews copies only the date from the DataModel. Each
 * update converts that time to UTC for the place, prints four coordinates per body and runs the
 * model's moon calculation for the phase image. It then plots both paths. The moon bitmap is
 * cached and rebuilt only when its inputs change.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welbelia.lunasolcallibrary.CelestialCalculator;
import com.welbelia.lunasolcallibrary.CelestialObjectPosition;
import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet;
import com.welbelia.places.Place;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * This class controls the paths page for tablets.
 */
class TabletPathsPage extends PathPage {

  private SunPathPlotView mSunPathPlotView;
  private MoonPathPlotView mMoonPathPlotView;
  /**
   * Shows the string from formatCurrentLocation, refreshed on every update.
   */
  private TextView mCurrentLocationView;
  private TextView mSunAltitudeView;
  private TextView mSunAzimuthView;
  private TextView mSunRightAscensionView;
  private TextView mSunDeclinationView;
  private TextView mMoonAltitudeView;
  private TextView mMoonAzimuthView;
  private TextView mMoonRightAscensionView;
  private TextView mMoonDeclinationView;
  /**
   * Its image is set through LunaSolCalApp from the moon age and hemisphere, apart from the moon
   * bitmap drawn on the path plot.
   */
  private ImageView mMoonphaseImageView;
  private TextView mTimeView;
  private Bitmap mSunBitmap;
  /**
   * Built in updateViews rather than the constructor and passed to the moon plot; it stays null
   * until the first rebuild.
   */
  private Bitmap mMoonBitmap;
  /**
   * Together with the next two fields, this records the inputs mMoonBitmap was last built for. The
   * starting value -1 makes the first update rebuild for any other phase index.
   */
  private int mPrevMoonPhaseIdx = -1;
  private double mPrevLongitude = 0.0;
  private boolean mPrevNorthernHemisphere = true;

  TabletPathsPage(Activity activity) {
    super();

    mActivity = activity;
    mSunPathPlotView = (SunPathPlotView) mActivity.findViewById(R.id.sunPath);
    mMoonPathPlotView = (MoonPathPlotView) mActivity.findViewById(R.id.moonPath);
    mCurrentLocationView = (TextView) mActivity.findViewById(R.id.SunPathCurrentLocation);
    mSunAltitudeView = (TextView) mActivity.findViewById(R.id.SunPathAltitudeValue);
    mSunAzimuthView = (TextView) mActivity.findViewById(R.id.SunPathAzimuthValue);
    mSunRightAscensionView = (TextView) mActivity.findViewById(R.id.SunPathRightAscensionValue);
    mSunDeclinationView = (TextView) mActivity.findViewById(R.id.SunPathDeclinationValue);
    mMoonAltitudeView = (TextView) mActivity.findViewById(R.id.MoonPathAltitudeValue);
    mMoonAzimuthView = (TextView) mActivity.findViewById(R.id.MoonPathAzimuthValue);
    mMoonRightAscensionView = (TextView) mActivity.findViewById(R.id.MoonPathRightAscensionValue);
    mMoonDeclinationView = (TextView) mActivity.findViewById(R.id.MoonPathDeclinationValue);
    mMoonphaseImageView = (ImageView) mActivity.findViewById(R.id.PathMoonImage);

    // Opens the picker seeded with the page's calendar and passes the chosen hour and minute to
    // setCurrentTime. It is attached to both the time text and a dummy view, so either can be
    // tapped.
    View.OnClickListener timeClickListener = new View.OnClickListener() {
      public void onClick(View v) {
        ((MainActivity) mActivity).showTimePickerDialog(mCurrentDeviceLocalDate, new TimePickerDialog.OnTimeSetListener() {
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setCurrentTime(hourOfDay, minute);
          }
        });
      }
    };

    mTimeView = (TextView) mActivity.findViewById(R.id.SunPathTime);
    mTimeView.setOnClickListener(timeClickListener);
    TextView timeClickDummy = (TextView) mActivity.findViewById(R.id.SunPathTimeClickDummy);
    timeClickDummy.setOnClickListener(timeClickListener);

    // next minute button
    ImageView nextMinute = (ImageView) mActivity.findViewById(R.id.SunPathNextMinuteImage);
    // findViewById returns null for a layout without these buttons, so the listeners are attached
    // only when the buttons exist.
    if (nextMinute != null) {
      nextMinute.setOnTouchListener(new RepeatListener(400, 100, mNextMinuteClickListener));
    }
    // previous minute button
    ImageView prevMinute = (ImageView) mActivity.findViewById(R.id.SunPathPrevMinuteImage);
    if (prevMinute != null) {
      prevMinute.setOnTouchListener(new RepeatListener(400, 100, mPrevMinuteClickListener));
    }


    // The sun bitmap is decoded once here and reused on every plot. The moon bitmap depends on
    // phase and hemisphere, so updateViews builds it instead.
    mSunBitmap = BitmapFactory.decodeResource(mActivity.getResources(), DataModel.useTabletLayout() ? R.drawable.sun_54 : R.drawable.sun_32);
  }

  /*
   * Update the views with the currently selected date and time.
   */
  @Override
  public void updateViews() {

    // set the date and time to the current date & time
    Calendar currentDeviceLocalDate = mData.getCurrentDate();
    // Copying only year, month and day keeps the time chosen on this page when the model's date
    // changes.
    mCurrentDeviceLocalDate.set(Calendar.YEAR, currentDeviceLocalDate.get(Calendar.YEAR));
    mCurrentDeviceLocalDate.set(Calendar.MONTH, currentDeviceLocalDate.get(Calendar.MONTH));
    mCurrentDeviceLocalDate.set(Calendar.DATE, currentDeviceLocalDate.get(Calendar.DATE));

    // update time
    DateFormat tf = android.text.format.DateFormat.getTimeFormat(mActivity.getApplication().getApplicationContext());
    String t = formatTime(tf, true, mCurrentDeviceLocalDate);
    mTimeView.setText(t);

    // update current location string
    mCurrentLocationView.setText(formatCurrentLocation());

    // update sun position info
    Place p = mData.getPlace();
    double lat = p.getLatitude();
    double lon = p.getLongitude();
    // Device-local time is moved to the place's local time, then to UTC. The moon position below
    // repeats the same conversion.
    CelestialObjectPosition posSun = CelestialCalculator.calcSunCelestialObjectPosition(
        mData.convert2UTC(mData.makeDeviceLocal2PlaceLocal(mCurrentDeviceLocalDate)), lat, lon);
    // One decimal in the default locale: -12.345 prints as "-12.3°", with a comma instead of the
    // point in locales that use one.
    mSunAzimuthView.setText(String.format(Locale.getDefault(), "%.1f°", posSun.azimuth));
    mSunAltitudeView.setText(String.format(Locale.getDefault(), "%.1f°", posSun.altitude));
    mSunRightAscensionView.setText(String.format(Locale.getDefault(), "%.1f°", posSun.ra));
    mSunDeclinationView.setText(String.format(Locale.getDefault(), "%.1f°", posSun.decl));

    // update suns path-chart
    CelestialObjectRiseSet riseSet = CelestialCalculator.calcSunRiseSet(mCurrentDeviceLocalDate, lat, lon);
    mSunPathPlotView.plotPath(mCurrentDeviceLocalDate, riseSet, posSun, p.getLatitude(), p.getLongitude(), mSunBitmap);

    // update moon position info
    CelestialObjectPosition posMoon = CelestialCalculator.calcMoonCelestialObjectPosition(
        mData.convert2UTC(mData.makeDeviceLocal2PlaceLocal(mCurrentDeviceLocalDate)), lat, lon);
    mMoonAzimuthView.setText(String.format(Locale.getDefault(), "%.1f°", posMoon.azimuth));
    mMoonAltitudeView.setText(String.format(Locale.getDefault(), "%.1f°", posMoon.altitude));
    mMoonRightAscensionView.setText(String.format(Locale.getDefault(), "%.1f°", posMoon.ra));
    mMoonDeclinationView.setText(String.format(Locale.getDefault(), "%.1f°", posMoon.decl));

    // update moon phases image
    mData.doCalc(mCurrentDeviceLocalDate);

    LunaSolCalApp app = (LunaSolCalApp) mActivity.getApplication();
    app.setMoonPhaseImage(mMoonphaseImageView, mData.getMoonAge(), mData.northernHemisphere());

    // update moon bitmap if phase index, longitude or hemisphere has changed.
    // Then store current phase index, longitude and hemisphere.
    int moonPhaseIdx = mData.getMoonPhaseIdx();
    // The bitmap is rebuilt only when the phase index, the longitude or the hemisphere has changed.
    // This avoids decoding and rotating it again on every minute step.
    if (moonPhaseIdx != mPrevMoonPhaseIdx || lon != mPrevLongitude
        || mData.northernHemisphere() != mPrevNorthernHemisphere) {
      // The bitmap is made from the moon age at the moment of rebuild. While the phase index,
      // longitude and hemisphere stay the same, later age changes do not redraw it.
      mMoonBitmap = LunaSolCalApp.moonAge2Bitmap(mActivity.getResources(), mData.getMoonAge());

      // In the southern hemisphere the image is turned 180 degrees with filtering. The null check
      // skips the rotation when no bitmap was produced.
      if (!mData.northernHemisphere() && mMoonBitmap != null) {
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        mMoonBitmap = Bitmap.createBitmap(mMoonBitmap, 0, 0, mMoonBitmap.getWidth(), mMoonBitmap.getHeight(), matrix, true);
      }
      // Stored only after a rebuild, so the next update compares against the inputs of the bitmap
      // now in use.
      mPrevMoonPhaseIdx = moonPhaseIdx;
      mPrevLongitude = lon;
      mPrevNorthernHemisphere = mData.northernHemisphere();
    }

    // update moon path-chart
    mMoonPathPlotView.plotPath(mCurrentDeviceLocalDate, null, posMoon, p.getLatitude(), p.getLongitude(), mMoonBitmap);
  }

  @Override
  public boolean isPathPage() {
    return true;
  }
}
