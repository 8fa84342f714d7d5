/*
 * Month list of sun data. It gives MonthViewPage a sun-specific entry adapter and the sunMonthList
 * view id, and opens the sun details page on request.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;

/**
 * This class controls the sun month view page.
 */
class SunMonthViewPage extends MonthViewPage {

  SunMonthViewPage(Activity activity) {
    super(activity);
  }

  @Override
  protected MonthViewEntrySelectorAdapter createMonthViewEntrySelectorAdapter(
      Activity activity, DataModel data, MonthViewData monthViewData) {
    return new SunMonthViewEntrySelectorAdapter(activity, data, monthViewData);
  }

  @Override
  protected int getLayoutId() {
    return R.id.sunMonthList;
  }

  /**
   * The cast requires the hosting activity to be a MainActivity.
   */
  @Override
  void showDetails() {
    ((MainActivity) mActivity).showDetailsSun();
  }
}
