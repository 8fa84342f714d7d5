/*
 * Puts the sun, moon and current-location panels on one tablet page by delegating to three view
 * handlers created in the constructor. init binds each handler's views once, after super.init(),
 * and updateViews refreshes them in sun, moon, location order. Because the views are bound in
 * init, init must come first.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;

/**
 * This class controls the sun/moon details page for tablets.
 */
public class TabletOverviewPage extends DetailsPage {

  private DetailsSunViewHandler mSunViewHandler;
  private DetailsMoonViewHandler mMoonViewHandler;
  private CurrentLocationViewHandler mCurrentLocationViewHandler;

  public TabletOverviewPage(Activity activity) {
    mActivity = activity;
    mSunViewHandler = new DetailsSunViewHandler();
    mMoonViewHandler = new DetailsMoonViewHandler();
    mCurrentLocationViewHandler = new CurrentLocationViewHandler();
  }

  @Override
  public void init() {
    if (!isInitialized()) {
      super.init();
      mSunViewHandler.initViews(mActivity, mData);
      mMoonViewHandler.initViews(mActivity, mData);
      mCurrentLocationViewHandler.initViews(mActivity, mData);
    }
  }

  @Override
  public void updateViews() {
    mSunViewHandler.updateViews();
    mMoonViewHandler.updateViews();
    mCurrentLocationViewHandler.updateViews();
  }
}
