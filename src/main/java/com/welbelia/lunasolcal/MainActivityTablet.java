/*
 * Adapts the main activity's UI callbacks to the tablet layout by delegating to one multi-page
 * view that onCreate creates. Page selection, field updates and today() are passed on to that
 * view. Sharing text is chosen from the index of the page now shown. onCreate must run before any
 * method that touches mTabletTab, since the field is null until then.
 */
package com.welbelia.lunasolcal;

import android.view.MenuItem;

class MainActivityTablet implements UIHandler {
    private final MainActivity mMainActivity;
    private final DataModel mData;
    private MultiPageActivity mTabletTab;

    MainActivityTablet(MainActivity mainActivity, DataModel data) {
        mMainActivity = mainActivity;
        mData = data;
    }

    @Override
    public int getLayout() {
        return R.layout.main_tablet;
    }

    @Override
    public void onCreate() {
        mTabletTab = TabletTab.create(mMainActivity, mData);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void updateFields() {
        mTabletTab.updateFields();
    }

    @Override
    public void updateFavorites() {

    }

    @Override
    public int getCurrentTabIdx() {
        return mTabletTab.getCurrentFragmentIdx();
    }

    @Override
    public void setCurrentTabIdx(int idx) {
        mTabletTab.setCurrentPage(idx);
        // A page that is not made yet gets its views in the pager's next layout pass; it is filled
        // after that pass.
        mTabletTab.mViewPager.post(this::updateFields);
    }

    @Override
    public void today() {
        mTabletTab.today();
    }

    @Override
    public void showDetailsSun() {

    }

    @Override
    public void showDetailsMoon() {

    }

    @Override
    public void showPlaces() {
        // Page 0 holds the places list; setCurrentTabIdx fills the newly shown page.
        setCurrentTabIdx(0);
    }

    @Override
    public void showHomeScreen() {
        // Selecting page 1 also refreshes its fields after the next layout pass, through
        // setCurrentTabIdx.
        setCurrentTabIdx(1);
    }

    @Override
    public String getEmailTitle(DataModel data) {
        return data.getEmailTitleSunMoon();
    }

    @Override
    public String getEmailMessage(DataModel data) {
        String message;
        // Pages 0 to 3 get sun and moon text built from a fresh doCalc for the current date; page
        // 4 and any later one get the seasons text.
        if ( mTabletTab.getCurrentFragmentIdx() < 4 ) {
            DayEvents dayEvents = data.doCalc();
            message = data.getEmailMessageSunMoon(dayEvents);
        } else {
            message = data.getEmailMessageSeasons();
        }
        return message;
    }

    @Override
    public String getTweet(DataModel data) {
        String tweet;
        // Uses the same page split as the email message: index 2 gives the sun and moon tweet, and
        // index 5 the seasons tweet.
        if ( mTabletTab.getCurrentFragmentIdx() < 4 ) {
            DayEvents dayEvents = data.doCalc();
            tweet = data.getTweetSunMoon(dayEvents);
        } else {
            tweet = data.getTweetSeasons();
        }
        return tweet;
    }

    @Override
    public boolean handleContextItemSelected(MenuItem item) {
        return false;
    }
}
