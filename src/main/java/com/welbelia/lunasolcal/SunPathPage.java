/*
 * Shows the sun's position and daily path for the model's current date, at a time of day the user
 * picks. The page keeps its own calendar, mCurrentDeviceLocalDate, whose hour and minute change
 * through the time picker (via setCurrentTime) and the inherited minute listeners. updateViews
 * copies in only the date from the DataModel and converts the time to UTC for the chosen place. It
 * then prints four coordinates and redraws the path plot with a sun bitmap decoded once at
 * construction.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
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
 * This class controls the sun-path page.
 */
class SunPathPage extends PathPage {

  private SunPathPlotView mSunPathPlotView;
  private TextView mAltitudeView;
  private TextView mAzimuthView;
  private TextView mRightAscensionView;
  private TextView mDeclinationView;
  private TextView mTimeView;
  /**
   * Decoded once in the constructor and reused on every plot; the tablet layout gets sun_54, any
   * other layout sun_32.
   */
  private Bitmap mSunBitmap;

  SunPathPage(Activity activity) {
    super();

    mActivity = activity;
    mSunPathPlotView = (SunPathPlotView) mActivity.findViewById(R.id.sunPath);
    mAltitudeView = (TextView) mActivity.findViewById(R.id.SunPathAltitudeValue);
    mAzimuthView = (TextView) mActivity.findViewById(R.id.SunPathAzimuthValue);
    mRightAscensionView = (TextView) mActivity.findViewById(R.id.SunPathRightAscensionValue);
    mDeclinationView = (TextView) mActivity.findViewById(R.id.SunPathDeclinationValue);
    mTimeView = (TextView) mActivity.findViewById(R.id.SunPathTime);

    // Opens the picker seeded with the page's calendar and passes the chosen hour and minute to
    // setCurrentTime. It is attached to both the time text and a dummy view, so tapping either
    // works.
    View.OnClickListener timeClickListener = new View.OnClickListener() {
      public void onClick(View v) {
        ((MainActivity) mActivity).showTimePickerDialog(mCurrentDeviceLocalDate, new TimePickerDialog.OnTimeSetListener() {
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setCurrentTime(hourOfDay, minute);
          }
        });
      }
    };

    mTimeView.setOnClickListener(timeClickListener);
    TextView timeClickDummy = (TextView) mActivity.findViewById(R.id.SunPathTimeClickDummy);
    timeClickDummy.setOnClickListener(timeClickListener);

    // next minute button
    ImageButton nextMinute = (ImageButton) mActivity.findViewById(R.id.SunPathNextMinuteImage);
    // findViewById returns null when the layout lacks the button, so the listener is attached only
    // when the button exists.
    if (nextMinute != null) {
      nextMinute.setOnTouchListener(new RepeatListener(400, 100, mNextMinuteClickListener));
    }
    // previous minute button
    ImageButton prevMinute = (ImageButton) mActivity.findViewById(R.id.SunPathPrevMinuteImage);
    if (prevMinute != null) {
      prevMinute.setOnTouchListener(new RepeatListener(400, 100,
          mPrevMinuteClickListener));
    }


    mSunBitmap = BitmapFactory.decodeResource(mActivity.getResources(), DataModel.useTabletLayout() ? R.drawable.sun_54 : R.drawable.sun_32);
  }

  /*
   * Update the views with the currently selected date and time.
   */
  @Override
  public void updateViews() {

    // set the date and time to the current date & time
    Calendar currentDeviceLocalDate = mData.getCurrentDate();
    // Only year, month and day are copied. The hour and minute chosen on this page are kept, so a
    // date change in the model does not reset the time.
    mCurrentDeviceLocalDate.set(Calendar.YEAR, currentDeviceLocalDate.get(Calendar.YEAR));
    mCurrentDeviceLocalDate.set(Calendar.MONTH, currentDeviceLocalDate.get(Calendar.MONTH));
    mCurrentDeviceLocalDate.set(Calendar.DATE, currentDeviceLocalDate.get(Calendar.DATE));

    // update time
    DateFormat tf = android.text.format.DateFormat.getTimeFormat(mActivity.getApplication().getApplicationContext());
    String t = formatTime(tf, true, mCurrentDeviceLocalDate);
    mTimeView.setText(t);

    // update sun position info
    Place p = mData.getPlace();
    double lat = p.getLatitude();
    double lon = p.getLongitude();
    // The device-local calendar is first shifted to the place's local time, then to UTC, before
    // the position is computed for the place's latitude and longitude.
    CelestialObjectPosition pos = CelestialCalculator.calcSunCelestialObjectPosition(
        mData.convert2UTC(mData.makeDeviceLocal2PlaceLocal(mCurrentDeviceLocalDate)), lat, lon);
    // Each value is printed with one decimal in the default locale: 123.456 becomes "123.5°", or
    // "123,5°" where a comma is the decimal separator.
    mAzimuthView.setText(String.format(Locale.getDefault(), "%.1f°", pos.azimuth));
    mAltitudeView.setText(String.format(Locale.getDefault(), "%.1f°", pos.altitude));
    mRightAscensionView.setText(String.format(Locale.getDefault(), "%.1f°", pos.ra));
    mDeclinationView.setText(String.format(Locale.getDefault(), "%.1f°", pos.decl));

    // Rise and set are computed from the device-local calendar directly, without the UTC
    // conversion used for the position.
    CelestialObjectRiseSet riseSet = CelestialCalculator.calcSunRiseSet(mCurrentDeviceLocalDate, lat, lon);
    mSunPathPlotView.plotPath(mCurrentDeviceLocalDate, riseSet, pos, p.getLatitude(), p.getLongitude(), mSunBitmap);
  }

  @Override
  public boolean isPathPage() {
    return true;
  }

  @Override
  public Calendar currentDate() {
    // Returns the page's own calendar object, chosen time included, so callers share its hour and
    // minute rather than getting the model's date.
    return mCurrentDeviceLocalDate;
  }
}
