/*
 * Shows the results of mData.doCalc() through CalculatedValues, together with a handler for the
 * current-location views. onCreateView binds both to the inflated layout and then calls
 * updateViews, which recomputes on every call.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OverviewMainFragment extends PageFragment {
    private static final String TAG = "OverviewMainFragment";
    private CalculatedValues mCalculatedValues;
    private final CurrentLocationViewHandler mCurrentLocationViewHandler = new CurrentLocationViewHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_overview_main);

        // Without a context, mCalculatedValues stays null and updateViews skips all of its work.
        if (getContext() != null) {
            mCalculatedValues = new CalculatedValues(mData);
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                mCalculatedValues.init(activity, view);
            }

            mCurrentLocationViewHandler.initViews(mActivity, view);
        }

        // Fills the newly bound views at once rather than waiting for the first outside refresh.
        updateViews();

        return view;
    }

    @Override
    public void updateViews() {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewMainFragment::updateViews()");
        }

        Context context = getContext();
        if (mCalculatedValues != null && context != null) {
            mCalculatedValues.updateViews(context, mData.doCalc());
            mCurrentLocationViewHandler.updateViews(getActivity());
        }

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewMainFragment::updateViews() - done");
        }
    }
}
