/*
 * Shows the dates of the four solstices and equinoxes for the year chosen in the date spinner. The
 * constructor fetches the shared DataModel from the application, init looks up the eight text
 * views once, and updateViews labels the rows for the hemisphere, recalculates the seasons and
 * fills in the values. The views are only looked up in init, so init must run before updateViews.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.widget.TextView;

/**
 * This class controls the solstice/equinox page.
 */
class SolsticeEquinoxPage extends DetailsPage {

  /**
   * Shared model from LunaSolCalApp; it supplies the hemisphere, the current date and the season
   * results.
   */
  private final DataModel mData;

  private TextView mSpringLabelView;
  private TextView mSummerLabelView;
  private TextView mFallLabelView;
  private TextView mWinterLabelView;

  private TextView mSpringValueView;
  private TextView mSummerValueView;
  private TextView mFallValueView;
  private TextView mWinterValueView;

  SolsticeEquinoxPage(Activity activity) {
    super();

    mActivity = activity;
    mData = ((LunaSolCalApp) mActivity.getApplication()).getData(activity);
  }

  @Override
  public void init() {
    // The lookups run only while isInitialized() reports false, so later init calls leave the
    // fields as they are.
    if (!isInitialized()) {
      super.init();

      mSpringLabelView = (TextView) mActivity.findViewById(R.id.springLabel);
      mSummerLabelView = (TextView) mActivity.findViewById(R.id.summerLabel);
      mFallLabelView = (TextView) mActivity.findViewById(R.id.fallLabel);
      mWinterLabelView = (TextView) mActivity.findViewById(R.id.winterLabel);

      mSpringValueView = (TextView) mActivity.findViewById(R.id.springValue);
      mSummerValueView = (TextView) mActivity.findViewById(R.id.summerValue);
      mFallValueView = (TextView) mActivity.findViewById(R.id.fallValue);
      mWinterValueView = (TextView) mActivity.findViewById(R.id.winterValue);
    }
  }

  @Override
  public void updateViews() {

    if (mData.northernHemisphere()) {
      mSpringLabelView.setText(R.string.spring);
      mSummerLabelView.setText(R.string.summer);
      mFallLabelView.setText(R.string.fall);
      mWinterLabelView.setText(R.string.winter);
    }
    else {
      mSpringLabelView.setText(R.string.fall);
      mSummerLabelView.setText(R.string.winter);
      mFallLabelView.setText(R.string.spring);
      mWinterLabelView.setText(R.string.summer);
    }

    // Must come before the four getters below, which read what this calculation produced for the
    // current date.
    mData.calcSeasons(mData.getCurrentDate());

    mSpringValueView.setText(mData.getSpring());
    mSummerValueView.setText(mData.getSummer());
    mFallValueView.setText(mData.getFall());
    mWinterValueView.setText(mData.getWinter());
  }

  @Override
  public DateSpinner.Mode dateSpinnerMode() {
    // The spinner offers only a year for this page.
    return DateSpinner.Mode.YEAR_ONLY;
  }
}
