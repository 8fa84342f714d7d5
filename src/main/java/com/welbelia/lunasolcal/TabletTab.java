/*
 * Sets up the tablet pager with five pages and supplies the share texts, which are all built from
 * sun and moon data. create makes the tab and calls init, which attaches a TabletTabPagerAdapter
 * to the pager and sizes the page control before the base MultiPageActivity init runs. Positions 1
 * to 4 map to the overview, paths, month view and seasons pages; position 0, and any other
 * position, gives the places page. Every page the adapter creates gets the shared DataModel
 * through init before it is returned.
 */
package com.welbelia.lunasolcal;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab of the tablet layout that pages through the places, overview, paths,
 * month view and seasons pages.
 */
public class TabletTab extends MultiPageActivity {

    public static MultiPageActivity create(MainActivity activity, DataModel dataModel) {
        TabletTab multiPageActivity = new TabletTab();
        multiPageActivity.init(activity, dataModel, R.id.TabletTabLayout);
        return multiPageActivity;
    }

    @Override
    public PageFragment getCurrentFragment() {
        // The current page comes from the pager adapter; null is returned while no adapter is set.
        LSCFragmentPagerAdapter adapter =(TabletTabPagerAdapter)mViewPager.getAdapter();
        if (adapter != null) {
            return adapter.getCurrentFragment();
        }
        return null;
    }

    @Override
    public String getEmailMessage(DataModel dataModel){
        // The message is built from a fresh doCalc result; getTweet below works the same way.
        return dataModel.getEmailMessageSunMoon(dataModel.doCalc());
    }

    @Override
    public String getEmailTitle(DataModel dataModel) {
        return dataModel.getEmailTitleSunMoon();
    }

    @Override
    public String getTweet(DataModel dataModel) {
        return dataModel.getTweetSunMoon(dataModel.doCalc());
    }

    public class TabletTabPagerAdapter extends LSCFragmentPagerAdapter {

        @Override
        public int getCount() {
            // This count must match the cases in getItem, and init also uses it as the page
            // control's page count.
            return 5;
        }

        TabletTabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            PageFragment pageFragment;
            switch (position) {
                case 1: pageFragment = new TabletOverviewFragment(); break;
                case 2: pageFragment = new TabletPathsFragment(); break;
                case 3: pageFragment = new TabletMonthViewFragment(); break;
                case 4: pageFragment = new TabletSeasonsFragment(); break;
                default: pageFragment = new TabletPlacesFragment();
            }

            pageFragment.init(mData);
            return pageFragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The pager calls setPrimaryItem repeatedly, so the base work and updateFields run
            // only when the primary page or its position actually changes.
            if (getCurrentFragment() != object || getCurrentFragmentPosition() != position) {
                super.setPrimaryItem(container, position, object);
                updateFields();
            }
        }
    }

    // Sets up the pager adapter that creates the individual pages and runs
    // the base initialization of MultiPageActivity.
    void init(MainActivity activity, DataModel dataModel, int layoutId) {

        // mData is assigned before the adapter is attached, because getItem hands it to every page
        // it creates.
        mData = dataModel;
        TabletTabPagerAdapter mTabsPagerAdapter = new TabletTabPagerAdapter(activity.getSupportFragmentManager());
        mViewPager = activity.findViewById(R.id.tabletPager);
        mViewPager.setAdapter(mTabsPagerAdapter);
        mPageControl = activity.findViewById(R.id.tabletPageControl);
        mPageControl.setNumPages(mTabsPagerAdapter.getCount());

        // The base init runs after the pager and the page control are assigned.
        super.init(activity, layoutId);
    }

}
