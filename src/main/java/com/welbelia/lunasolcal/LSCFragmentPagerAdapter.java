/*
 * Subclasses supply the pages; the pager reports its primary page through setPrimaryItem, which
 * stores it for getCurrentFragment.
 */
package com.welbelia.lunasolcal;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Base of the app's pager adapters; it remembers the page the pager shows.
 */
abstract class LSCFragmentPagerAdapter extends FragmentPagerAdapter {
    private PageFragment mCurrentFragment;
    private int mCurrentFragmentPosition;

    LSCFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    PageFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    int getCurrentFragmentPosition() {
        return mCurrentFragmentPosition;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page must be a PageFragment, or this cast fails; before the first call the
        // fragment is null and the position 0.
        mCurrentFragment = (PageFragment) object;
        mCurrentFragmentPosition = position;
    }
}
