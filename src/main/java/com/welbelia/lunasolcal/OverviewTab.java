/*
 * Builds a two-page swipeable overview screen. init creates the pager adapter, attaches it to the
 * activity's ViewPager and sizes the page-indicator dots from the adapter's count, then passes the
 * tab layout id to the base class. The adapter builds a main page and an events page, each handed
 * the tab's data model, and refreshes fields whenever a page becomes primary. The sharing methods
 * format sun and moon text from the model, and getCurrentFragment relies on mViewPager, which only
 * init sets.
 */
package com.welbelia.lunasolcal;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

public class OverviewTab extends MultiPageActivity {
    public class OverviewTabPagerAdapter extends LSCFragmentPagerAdapter {
        OverviewTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem; init also uses this count to size the page
            // indicator.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            PageFragment fragment;
            switch (position) {
            case 0:
            // Any position other than 1 falls back to the main page, so an unexpected index still
            // yields a fragment rather than null.
            default:
                fragment =  new OverviewMainFragment();
                break;

            case 1:
                fragment = new OverviewEventsFragment();
                break;
            }
            // Pages receive the tab's model here, so PageFragment.createView does not need its
            // DataModel.getDataModel() fallback.
            fragment.init(mData);
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            super.setPrimaryItem(container, position, object);
            // The superclass handles the new primary page first, and then the visible fields are
            // refreshed for each page change.
            updateFields();
        }
    }

    public static MultiPageActivity create(MainActivity activity, DataModel data) {
        OverviewTab obj = new OverviewTab();
        obj.init(activity, data);
        return obj;
    }

    @Override
    public String getEmailMessage(DataModel data) {
        // The body is built from a fresh doCalc() result on every call.
        return data.getEmailMessageSunMoon(data.doCalc());
    }

    @Override
    public String getEmailTitle(DataModel data) {
        return data.getEmailTitleSunMoon();
    }

    @Override
    public PageFragment getCurrentFragment() {
        OverviewTabPagerAdapter adapter =
                (OverviewTabPagerAdapter)mViewPager.getAdapter();
        // With no adapter attached, there is no current page to report.
        if (adapter != null)
            return adapter.getCurrentFragment();
        else
            return null;
    }

    void init(MainActivity activity, DataModel data) {
        mData = data;
        OverviewTabPagerAdapter overviewTabPagerAdapter =
                new OverviewTabPagerAdapter(activity.getSupportFragmentManager());
        // The pager and indicator are looked up in the activity's inflated layout, so its content
        // view must already be set.
        mViewPager = (ViewPager)activity.findViewById(R.id.overviewPager);
        mViewPager.setAdapter(overviewTabPagerAdapter);
        mPageControl = (PageControl)activity.findViewById(R.id.overviewPageControl);
        mPageControl.setNumPages(overviewTabPagerAdapter.getCount());
        // Base init runs last, after mData, mViewPager and mPageControl are assigned.
        super.init(activity, R.id.OverviewTabLayout);
    }

    @Override
    public String getTweet(DataModel data) {
        return data.getTweetSunMoon(data.doCalc());
    }
}
