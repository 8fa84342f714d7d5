/*
 * Shows the four season events of the selected year, with a year-only date spinner. onCreateView
 * binds the label and value views. If the fragment has no data yet while it is attached, it takes
 * the shared DataModel. updateViews then fills the views from DataModel.calcSeasons. In the
 * southern hemisphere only the labels are swapped, so each value keeps its row while its season
 * name changes.
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SeasonsFragment extends DetailsPageFragment {
    private static final String TAG = "SeasonsFragment";
    private TextView mSpringLabelView;
    private TextView    mSummerLabelView;
    private TextView    mFallLabelView;
    private TextView    mWinterLabelView;
    private TextView    mSpringValueView;
    private TextView    mSummerValueView;
    private TextView    mFallValueView;
    private TextView    mWinterValueView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_seasons);

        mSpringLabelView = view.findViewById(R.id.springLabel);
        mSummerLabelView = view.findViewById(R.id.summerLabel);
        mFallLabelView = view.findViewById(R.id.fallLabel);
        mWinterLabelView = view.findViewById(R.id.winterLabel);

        mSpringValueView = view.findViewById(R.id.springValue);
        mSummerValueView = view.findViewById(R.id.summerValue);
        mFallValueView = view.findViewById(R.id.fallValue);
        mWinterValueView = view.findViewById(R.id.winterValue);

        // A fragment that reaches this point without init takes the shared model; getActivity is
        // null while the fragment is detached.
        if(!isInitialized() && getActivity() !=null) {
            init(DataModel.getDataModel());
        }

        return view;
    }

    @Override
    public DateSpinner.Mode dateSpinnerMode() {
        return DateSpinner.Mode.YEAR_ONLY;
    }

    @Override
    public void updateViews() {
        if(LunaSolCalApp.DO_LOG) {
            Log.i(TAG,"SeasonsFragment::updateViews()");
        }
        if(mData.northernHemisphere()) {
            mSpringLabelView.setText(R.string.spring);
            mSummerLabelView.setText(R.string.summer);
            mFallLabelView.setText(R.string.fall);
            mWinterLabelView.setText(R.string.winter);
        } else {
            mSpringLabelView.setText(R.string.fall);
            mSummerLabelView.setText(R.string.winter);
            mFallLabelView.setText(R.string.spring);
            mWinterLabelView.setText(R.string.summer);
        }
        // Seasons are computed for the year of the current date. This needs onCreateView and init
        // to have run, since it uses both the views and mData.
        SeasonEvents results = mData.calcSeasons(mData.getCurrentDate());
        mSpringValueView.setText(results.spring);
        mSummerValueView.setText(results.summer);
        mFallValueView.setText(results.fall);
        mWinterValueView.setText(results.winter);
    }
}
