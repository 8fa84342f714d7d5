/*
 * Month list for tablets that combines sun and moon entries. It gives MonthViewPage a
 * SunMoonMonthViewEntrySelectorAdapter and the sunMoonMonthList view id.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;

/**
 * This class controls the tablet month view page.
 */
class TabletMonthViewPage extends MonthViewPage {

  TabletMonthViewPage(Activity activity) {
    super(activity);
  }

  @Override
  protected MonthViewEntrySelectorAdapter createMonthViewEntrySelectorAdapter(
      Activity activity, DataModel data, MonthViewData monthViewData) {
    return new SunMoonMonthViewEntrySelectorAdapter(activity, data, monthViewData);
  }

  @Override
  protected int getLayoutId() {
    return R.id.sunMoonMonthList;
  }

  /**
   * Unlike SunMonthViewPage, which opens sun details, this returns to the home screen; the
   * activity must be a MainActivity.
   */
  @Override
  void showDetails() {
    ((MainActivity) mActivity).showHomeScreen();
  }
}
