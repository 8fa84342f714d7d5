/*
 * Manages one paged section of MainActivity: its pager, page indicator and root layout, without
 * being an Activity itself. It forwards lifecycle, refresh and today calls to the current page
 * fragment. Page changes from swiping or from setCurrentPage keep the PageControl in step with the
 * ViewPager. Calls are forwarded only when a fragment is returned and reports itself initialized.
 */
package com.welbelia.lunasolcal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

abstract class MultiPageActivity implements ShareableData {
    MainActivity mActivity;
    ViewPager mViewPager;
    DataModel mData;
    private LinearLayout mLayoutRoot;
    PageControl mPageControl;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The page change listener is attached only if mViewPager was assigned before this call;
     * otherwise swipes do not update the page indicator.
     */
    void init(MainActivity activity, int layoutId) {
        mActivity = activity;
        mLayoutRoot = (LinearLayout) mActivity.findViewById(layoutId);
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // This space intentionally blank
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // This space intentionally blank
                }

                @Override
                public void onPageSelected(int position) {
                    if (mPageControl != null) {
                        mPageControl.setCurrentPage(position);
                    }
                }
            });
        }
    }

    void setCurrentPage(int idx) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(idx);
            if (mPageControl != null) {
                mPageControl.setCurrentPage(idx);
            }
        }
    }

    void onPause() {
        PageFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isInitialized()) {
            fragment.onDeactivate();
        }
    }

    public void onResume() {
        PageFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isInitialized()) {
            fragment.onActivate();
        }
    }

    void onStop() {
    }

    public void setVisibility(int visility) {
        if (mLayoutRoot != null) {
            mLayoutRoot.setVisibility(visility);
        }
    }

    public void updateFields() {
        PageFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isInitialized()) {
            fragment.updateViews();
            // After the views are refreshed, the date spinner is set to the mode the fragment
            // reports.
            mActivity.updateDateSpinner(fragment, fragment.dateSpinnerMode());
        }
    }

    public void today() {
        PageFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isInitialized()) {
            fragment.today();
        }
    }

    /**
     * Returns null in this class, so onPause, onResume, updateFields and today do nothing unless a
     * subclass supplies the fragment.
     */
    PageFragment getCurrentFragment() {
        return null;
    }

    /**
     * Falls back to index 1 when the pager has no adapter. mViewPager itself must already be set,
     * and the adapter is assumed to be an LSCFragmentPagerAdapter.
     */
    int getCurrentFragmentIdx() {
        LSCFragmentPagerAdapter adapter = (LSCFragmentPagerAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            return adapter.getCurrentFragmentPosition();
        }
        return 1;
    }
}
