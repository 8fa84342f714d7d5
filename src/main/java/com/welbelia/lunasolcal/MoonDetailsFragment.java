/*
 * Shows moon details for the data model's current date through a DetailsMoonViewHandler. The
 * handler's views are set up in onCreateView and refreshed from a new doCalc on each updateViews
 * call.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public class MoonDetailsFragment extends DetailsPageFragment {
    private final DetailsMoonViewHandler mViewHandler = new DetailsMoonViewHandler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so this call relies on the isInitialized check to
        // skip work until the views exist.
        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_moon_details);
        FragmentActivity activity = getActivity();
        // Without an attached activity the views are not initialized, and updateViews keeps
        // skipping.
        if (activity != null) {
            mViewHandler.initViews(activity, view, mData);
        }
        return view;
    }

    @Override
    public void updateViews() {
        if (mViewHandler.isInitialized()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                DayEvents dayEvents = mData.doCalc();
                mViewHandler.updateViews(activity, dayEvents);
            }
        }
    }
}
