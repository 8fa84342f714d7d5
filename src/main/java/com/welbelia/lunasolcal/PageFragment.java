/*
 * Base fragment for pages: it holds the shared data model, the host activity and an activation
 * flag. It also offers default hooks, such as a date-only spinner, not being a path page, and
 * empty today/updateViews, which subclasses override. The model arrives through init from a pager
 * adapter. Otherwise onCreate or createView falls back to DataModel.getDataModel().
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class PageFragment extends Fragment {
    public PageFragment() {
        initialized = false;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // The cast requires the host activity to be a MainActivity.
        mActivity = (MainActivity)getActivity();
        // A fragment built without init, such as through the no-arg constructor, gets the global
        // model here.
        if (!isInitialized())
            init(DataModel.getDataModel());

        // With attachToRoot false, the view is returned unattached, and the fragment framework
        // adds it to the container.
        return inflater.inflate(layoutId, container, false /* attachToRoot */);
    }

    public Calendar currentDate() {
        return mData.getCurrentDate();
    }

    public DateSpinner.Mode dateSpinnerMode() {
        return DateSpinner.Mode.DATE_ONLY;
    }

    public void init(DataModel data) {
        mData = data;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPathPage() {
        return false;
    }

    public void onActivate() {
        mActivated = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mData only if init has not, and only while attached to an activity.
        if (mData == null && getActivity() != null)
            mData = DataModel.getDataModel();
    }

    public void onDeactivate() {
        mActivated = false;
    }

    public void today() {
    }

    public void updateViews() {
    }

    MainActivity mActivity;
    boolean mActivated = false;
    DataModel mData;

    private boolean initialized;
}
