/*
 * Builds the Places tab of the main screen as a one-page pager whose single page is a
 * PlacesFragment sharing the tab's DataModel. Callers must go through create so that init runs.
 * init stores the data before the pager adapter can create the fragment, then hands the tab layout
 * id to the base init. The tab offers no email text, and its tweet comes from a fresh sun and moon
 * calculation.
 */
package com.welbelia.lunasolcal;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

@SuppressWarnings("squid:S110")
class PlacesTab extends MultiPageActivity {
    public static MultiPageActivity create(MainActivity activity, DataModel data) {
        PlacesTab tab = new PlacesTab();
        tab.init(activity, data);
        return tab;
    }

    void init(MainActivity activity, DataModel data) {
        super.mData = data;
        PagerAdapter pagerAdapter = new PlacesTabPagerAdapter(activity.getSupportFragmentManager());
        mViewPager = activity.findViewById(R.id.placesPager);
        mViewPager.setAdapter(pagerAdapter);
        super.init(activity, R.id.PlacesTabLayout);
    }

    @Override
    public PageFragment getCurrentFragment() {
        // The adapter is null until init has set it on the pager.
        LSCFragmentPagerAdapter adapter = (PlacesTabPagerAdapter) mViewPager.getAdapter();
        if(adapter != null) {
            return adapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public String getEmailTitle(DataModel data) {
        return null;
    }

    @Override
    public String getEmailMessage(DataModel data) {
        return null;
    }

    @Override
    public String getTweet(DataModel data) {
        // The tweet is built from the result of a new calculation, not from earlier results.
        return data.getTweetSunMoon(data.doCalc());
    }

    public class PlacesTabPagerAdapter extends LSCFragmentPagerAdapter {

        PlacesTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PlacesFragment fragment = new PlacesFragment();
            fragment.init(mData);
            return fragment;
        }

        @Override
        public int getCount() {
            // There is only one page, so getItem ignores the position.
            return 1;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Refreshes the tab's fields each time the pager makes a page primary.
            updateFields();
        }
    }

    void updateFavorites() {
        // Forwards a list refresh to the fragment currently shown by the pager.
        PlacesFragment fragment = (PlacesFragment) getCurrentFragment();
        fragment.reloadFavorites();
    }
}
