/*
 * Builds the Moon details screen: a three-page ViewPager (details, path, calendar) with a banner
 * that shows the current location. Each page fragment is initialised with the shared DataModel
 * when the adapter creates it. updateFields refreshes the base class's fields and then the banner.
 * The adapter calls it whenever the pager's primary page changes. The share texts run a fresh
 * calculation through data.doCalc().
 */
package com.welbelia.lunasolcal;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

@SuppressWarnings("WeakerAccess")
class DetailsMoonTab extends MultiPageActivity {

    // This class handles the view pager for all "Moon" detail fragments
    public class MoonTabPagerAdapter extends LSCFragmentPagerAdapter {
        final int NUM_PAGES = 3;

        MoonTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position) {
            PageFragment frag;

            switch (position) {
            // default falls through to case 0, so any position outside 0..2 gets a details
            // fragment.
            default:
            case 0:
                frag = new MoonDetailsFragment();
                break;
            case 1:
                frag = new MoonPathFragment();
                break;
            case 2:
                frag = new MoonCalendarFragment();
                break;
            }
            frag.init(mData);

            return frag;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager may call this more than once for the same page. The guard limits the
            // refresh to real changes of page or fragment.
            if ((getCurrentFragment() != object) || (getCurrentFragmentPosition() != position)) {
                super.setPrimaryItem(container, position, object);
                updateFields();
            }
        }
    }

    // Banner showing the current location
    private LocationBanner mLocationBanner;

    /**
     * Factory method: it creates the tab and runs init, which looks up views in the given
     * activity.
     */
    static public MultiPageActivity create(MainActivity activity, DataModel data) {
        DetailsMoonTab tab = new DetailsMoonTab();

        tab.init(activity, data);

        return tab;
    }

    void init(MainActivity activity, DataModel data) {
        mData = data;
        mLocationBanner = new LocationBanner(activity, R.id.moon_current_location);

        MoonTabPagerAdapter adapter = new MoonTabPagerAdapter(activity.getSupportFragmentManager());
        mViewPager = activity.findViewById(R.id.moonPager);
        mViewPager.setAdapter(adapter);
        mPageControl = activity.findViewById(R.id.moonPageControl);
        // The page indicator's count follows the adapter's getCount, currently three.
        mPageControl.setNumPages(adapter.getCount());

        super.init(activity, R.id.DetailsMoonLayout);
    }

    @Override
    public void updateFields() {
        super.updateFields();

        mLocationBanner.update(mActivity);
    }

    @Override
    public PageFragment getCurrentFragment() {
        PageFragment frag = null;

        // Returns null when the pager has no adapter.
        MoonTabPagerAdapter adapter = (MoonTabPagerAdapter)mViewPager.getAdapter();
        if (adapter != null) {
            frag = adapter.getCurrentFragment();
        }

        return frag;
    }

    @Override
    public String getEmailTitle(DataModel data) {
        return data.getEmailTitleMoon();
    }

    @Override
    public String getEmailMessage(DataModel data) {
        // Each call recalculates through doCalc before building the message; getTweet does the
        // same.
        return data.getEmailMessageMoon(data.doCalc());
    }

    @Override
    public String getTweet(DataModel data) {
        return data.getTweetMoon(data.doCalc());
    }
}
