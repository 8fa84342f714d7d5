/*
 * create() builds the tab and init() binds it to pager and indicator views that already exist in
 * the activity. The inner adapter creates the four pages, gives each the tab's shared DataModel,
 * and refreshes the tab's fields and location banner whenever the primary page changes. The email
 * and tweet texts depend on the current page: the seasons page uses the seasons texts, and every
 * other page uses the sun texts built from data.doCalc().
 */
package com.welbelia.lunasolcal;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The "Sun" tab of the phone layout: details, path, month calendar and seasons pages.
 */
@SuppressWarnings("WeakerAccess")
class DetailsSunTab extends MultiPageActivity {

    // This class handles the view pager for all "Sun" detail fragments
    public class SunTabPagerAdapter extends LSCFragmentPagerAdapter {
        /**
         * Must match the cases in getItem.
         */
        final int NUM_PAGES = 4;

        SunTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position) {
            PageFragment frag;

            // Any position outside 0..3 falls into default, which shares case 0, so frag is never
            // left null.
            switch (position) {
            default:
            case 0:
                frag = new SunDetailsFragment();
                break;
            case 1:
                frag = new SunPathFragment();
                break;
            case 2:
                frag = new SunCalendarFragment();
                break;
            case 3:
                frag = new SeasonsFragment();
                break;
            }
            // mData here is the enclosing tab's field, since the adapter is an inner class.
            frag.init(mData);

            return frag;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Fields are refreshed only when the visible page changes.
            if ((getCurrentFragment() != object) || (getCurrentFragmentPosition() != position)) {
                // updateFields runs only after the base class has handled the new primary item.
                super.setPrimaryItem(container, position, object);
                updateFields();
            }
        }
    }

    /**
     * Index of the seasons page, which shares the seasons texts.
     */
    private static final int SEASONS_PAGE = 3;

    // Banner showing the current location
    private LocationBanner mLocationBanner;

    static public MultiPageActivity create(MainActivity activity, DataModel data) {
        DetailsSunTab tab = new DetailsSunTab();

        tab.init(activity, data);

        return tab;
    }

    /**
     * mData is set first because the adapter's getItem hands it to every page it creates.
     */
    void init(MainActivity activity, DataModel data) {
        mData = data;
        mLocationBanner = new LocationBanner(activity, R.id.sun_current_location);

        SunTabPagerAdapter adapter = new SunTabPagerAdapter(activity.getSupportFragmentManager());
        mViewPager = activity.findViewById(R.id.sunPager);
        mViewPager.setAdapter(adapter);
        mPageControl = activity.findViewById(R.id.sunPageControl);
        // The indicator shows adapter.getCount() dots, which is 4.
        mPageControl.setNumPages(adapter.getCount());

        // The base class is initialised last, after the pager, indicator and banner fields are
        // set.
        super.init(activity, R.id.DetailsSunLayout);
    }

    @Override
    public void updateFields() {
        super.updateFields();

        // The banner is refreshed after the base fields.
        mLocationBanner.update(mActivity);
    }

    @Override
    public PageFragment getCurrentFragment() {
        PageFragment frag = null;

        // The adapter is null if none was set, and then there is no current page.
        SunTabPagerAdapter adapter = (SunTabPagerAdapter)mViewPager.getAdapter();
        if (adapter != null) {
            frag = adapter.getCurrentFragment();
        }

        return frag;
    }

    @Override
    public String getEmailTitle(DataModel data) {
        // Page index 3 is the seasons page; every other index gets the sun title.
        return getCurrentFragmentIdx() == SEASONS_PAGE ? data.getEmailTitleSeasons() : data.getEmailTitleSun();
    }

    @Override
    public String getEmailMessage(DataModel data) {
        // The sun message is built from the result of data.doCalc() at the moment of the request.
        return getCurrentFragmentIdx() == SEASONS_PAGE ? data.getEmailMessageSeasons() : data.getEmailMessageSun(data.doCalc());
    }

    @Override
    public String getTweet(DataModel data) {
        return getCurrentFragmentIdx() == SEASONS_PAGE ? data.getTweetSeasons() : data.getTweetSun(data.doCalc());
    }
}
