/*
 * Shows the sun details page. The view handler is set up in onCreateView and refreshed from
 * mData.doCalc() each time updateViews runs. Refreshes are skipped until the handler reports that
 * it is initialised, and whenever the fragment has no activity.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public class SunDetailsFragment extends DetailsPageFragment
{
    private static final String TAG = "SunDetailsFragment";

    private final DetailsSunViewHandler mViewHandler = new DetailsSunViewHandler();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // On the first attach this usually runs before onCreateView, so the isInitialized check in
        // updateViews turns it into a no-op until the views exist.
        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = createView(inflater, container, R.layout.fragment_sun_details);
        FragmentActivity activity = getActivity();
        // Without an activity the handler stays uninitialised, and every updateViews call is
        // skipped.
        if (activity != null)
            mViewHandler.initViews(activity, view, mData);

        return view;
    }

    @Override
    public void updateViews()
    {
        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "SunDetailsFragment::updateViews()");

        if (mViewHandler.isInitialized())
        {
            FragmentActivity activity = getActivity();
            if (activity != null)
                mViewHandler.updateViews(activity, mData.doCalc());
        }

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "SunDetailsFragment::updateViews() - done");
    }
}
