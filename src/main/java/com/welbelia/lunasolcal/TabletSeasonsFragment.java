package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 *  Tablet page showing the start dates of the seasons in the selected year
 *  for the currently selected place.
 */
public class TabletSeasonsFragment extends PageFragment {

    private TextView mSpringLabelView;
    private TextView mSummerLabelView;
    private TextView mFallLabelView;
    private TextView mWinterLabelView;
    private TextView mSpringValueView;
    private TextView mSummerValueView;
    private TextView mFallValueView;
    private TextView mWinterValueView;

    // The season tab needs the current year selected, no other data, so we only show
    // the year in the date spinner.
    @Override
    public DateSpinner.Mode dateSpinnerMode() {
        return DateSpinner.Mode.YEAR_ONLY;
    }

    /**
     *  Called by the system to build the views of this page.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, container, R.layout.fragment_tablet_seasons);

        mSpringLabelView = rootView.findViewById(R.id.springLabel);
        mSummerLabelView = rootView.findViewById(R.id.summerLabel);
        mFallLabelView = rootView.findViewById(R.id.fallLabel);
        mWinterLabelView = rootView.findViewById(R.id.winterLabel);

        mSpringValueView = rootView.findViewById(R.id.springValue);
        mSummerValueView = rootView.findViewById(R.id.summerValue);
        mFallValueView = rootView.findViewById(R.id.fallValue);
        mWinterValueView = rootView.findViewById(R.id.winterValue);

        return rootView;
    }

    @Override
    public void updateViews() {

        // On the southern hemisphere the season labels are swapped.

        if (mSpringLabelView != null) {

            // In the southern hemisphere the labels are swapped while the dates keep their slots.
            // The date in seasons.spring is then labeled fall, and so on.
            if (mData.northernHemisphere()) {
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

            // Only the year is shown in the date spinner (see dateSpinnerMode); the seasons are
            // computed for the current date's year.
            SeasonEvents seasons = mData.calcSeasons(mData.getCurrentDate());

            mSpringValueView.setText(seasons.spring);
            mSummerValueView.setText(seasons.summer);
            mFallValueView.setText(seasons.fall);
            mWinterValueView.setText(seasons.winter);
        }
    }

}
