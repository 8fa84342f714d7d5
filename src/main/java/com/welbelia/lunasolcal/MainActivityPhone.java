package com.welbelia.lunasolcal;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

/**
 * Phone layout: the action bar tabs 0 Overview, 1 Sun, 2 Moon and 3 Places, each a pager of its
 * own; only the selected one is visible. Methods that use the tabs must not run before onCreate.
 */
class MainActivityPhone implements UIHandler, ActionBar.TabListener {
    private static final int TAB_OVERVIEW = 0;
    private static final int TAB_SUN = 1;
    private static final int TAB_MOON = 2;
    private static final int TAB_PLACES = 3;

    private final MainActivity mMainActivity;
    private final DataModel mData;
    private MultiPageActivity[] mTabs;
    private int mCurrentTabIdx;

    MainActivityPhone(MainActivity mainActivity, DataModel data) {
        mMainActivity = mainActivity;
        mData = data;
    }

    @Override
    public int getLayout() {
        return R.layout.main_phone;
    }

    @Override
    public void onCreate() {
        // The pages exist before the first tab is added, because adding it selects it.
        mTabs = new MultiPageActivity[] {
                OverviewTab.create(mMainActivity, mData),
                DetailsSunTab.create(mMainActivity, mData),
                DetailsMoonTab.create(mMainActivity, mData),
                PlacesTab.create(mMainActivity, mData)
        };

        ActionBar actionBar = mMainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            addTab(actionBar, R.string.labelOverview);
            addTab(actionBar, R.string.sun);
            addTab(actionBar, R.string.moon);
            addTab(actionBar, R.string.labelPlaces);
        }
    }

    private void addTab(ActionBar actionBar, int labelId) {
        ActionBar.Tab tab = actionBar.newTab();
        tab.setText(labelId);
        tab.setTabListener(this);
        actionBar.addTab(tab);
    }

    /**
     * Shows the tab at idx and hides the others.
     */
    private void showTab(int idx) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setVisibility(i == idx ? View.VISIBLE : View.GONE);
        }
        mCurrentTabIdx = idx;
        // A pager that was hidden makes its pages in the next layout pass; the tab is filled and
        // its page activated after that pass.
        MultiPageActivity tab = mTabs[idx];
        tab.mViewPager.post(() -> {
            tab.updateFields();
            tab.onResume();
        });
        // The places tab has its own menu items.
        mMainActivity.invalidateOptionsMenu();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        mTabs[tab.getPosition()].onPause();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        showTab(tab.getPosition());
    }

    @Override
    public void onStop() {
        mTabs[mCurrentTabIdx].onStop();
    }

    @Override
    public void onResume() {
        mTabs[mCurrentTabIdx].onResume();
    }

    @Override
    public void onPause() {
        mTabs[mCurrentTabIdx].onPause();
        // The tab for the start page "Last page"
        mData.setLastTabIdx(mMainActivity, mCurrentTabIdx);
    }

    @Override
    public void updateFields() {
        mTabs[mCurrentTabIdx].updateFields();
    }

    @Override
    public void updateFavorites() {
        ((PlacesTab) mTabs[TAB_PLACES]).updateFavorites();
    }

    @Override
    public int getCurrentTabIdx() {
        return mCurrentTabIdx;
    }

    @Override
    public void setCurrentTabIdx(int idx) {
        ActionBar actionBar = mMainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSelectedNavigationItem(idx);
        }
    }

    @Override
    public void today() {
        mTabs[mCurrentTabIdx].today();
    }

    /**
     * Opens the details page, the first of the tab, also when the tab is shown already (a tap on
     * a day of its month calendar).
     */
    @Override
    public void showDetailsSun() {
        mTabs[TAB_SUN].setCurrentPage(0);
        setCurrentTabIdx(TAB_SUN);
    }

    @Override
    public void showDetailsMoon() {
        mTabs[TAB_MOON].setCurrentPage(0);
        setCurrentTabIdx(TAB_MOON);
    }

    @Override
    public void showPlaces() {
        setCurrentTabIdx(TAB_PLACES);
    }

    @Override
    public void showHomeScreen() {
        setCurrentTabIdx(TAB_OVERVIEW);
    }

    @Override
    public String getEmailTitle(DataModel data) {
        return mTabs[mCurrentTabIdx].getEmailTitle(data);
    }

    @Override
    public String getEmailMessage(DataModel data) {
        return mTabs[mCurrentTabIdx].getEmailMessage(data);
    }

    @Override
    public String getTweet(DataModel data) {
        return mTabs[mCurrentTabIdx].getTweet(data);
    }

    @Override
    public boolean handleContextItemSelected(MenuItem item) {
        return false;
    }
}
