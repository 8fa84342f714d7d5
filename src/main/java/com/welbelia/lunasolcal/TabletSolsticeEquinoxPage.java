/*
 * Shows the four season start times for the year of the current date on the tablet, relabeling the
 * slots for the southern hemisphere. init looks up the eight text views once. updateViews, which
 * needs init to have run first, sets the labels, recalculates the seasons from the model's current
 * date and fills in the values.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.widget.TextView;

public class TabletSolsticeEquinoxPage extends DetailsPage {

    private TextView mSpringLabelView;
    private TextView mSummerLabelView;
    private TextView mFallLabelView;
    private TextView mWinterLabelView;
    private TextView mSpringValueView;
    private TextView mSummerValueView;
    private TextView mFallValueView;
    private TextView mWinterValueView;
    private DataModel mData;

    TabletSolsticeEquinoxPage(Activity activity) {
        mActivity = activity;
        mData = ((LunaSolCalApp) mActivity.getApplication()).getData(activity);
    }

    public void init() {
        if (!isInitialized()) {
            super.init();
            mSpringLabelView = (TextView) mActivity.findViewById(R.id.springLabel);
            mSummerLabelView = (TextView) mActivity.findViewById(R.id.summerLabel);
            mFallLabelView = (TextView) mActivity.findViewById(R.id.fallLabel);
            mWinterLabelView = (TextView) mActivity.findViewById(R.id.winterLabel);

            mSpringValueView = (TextView) mActivity.findViewById(R.id.springValue);
            mSummerValueView = (TextView) mActivity.findViewById(R.id.summerValue);
            mFallValueView = (TextView) mActivity.findViewById(R.id.fallValue);
            mWinterValueView = (TextView) mActivity.findViewById(R.id.winterValue);
        }
    }

    public void updateViews() {

        // In the southern hemisphere each slot keeps its event but gets the opposite season's
        // name, so the first slot, for example, reads fall instead of spring.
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
        // calcSeasons has to run before the getters so they report the seasons for the current
        // date's year.
        mData.calcSeasons(mData.getCurrentDate());
        mSpringValueView.setText(mData.getSpring());
        mSummerValueView.setText(mData.getSummer());
        mFallValueView.setText(mData.getFall());
        mWinterValueView.setText(mData.getWinter());
    }

    @Override
    public DateSpinner.Mode dateSpinnerMode() {
        // The spinner picks only a year, matching the yearly season times shown.
        return DateSpinner.Mode.YEAR_ONLY;
    }
}
