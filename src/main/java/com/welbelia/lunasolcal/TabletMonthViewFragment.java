/*
 * Tablet month page fragment. It fills its list through a sun-and-moon entry adapter, inflates the
 * tablet month layout, and answers a details request by returning to the home screen.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabletMonthViewFragment extends CalendarPageFragment {

	@Override
	protected MonthViewEntrySelectorAdapter createMonthViewEntrySelectorAdapter(
			Activity activity, DataModel data, MonthViewData monthViewData) {
		return new SunMoonMonthViewEntrySelectorAdapter(activity, data,
				monthViewData);
	}

	@Override
	protected int getLayoutId() {
		// Returns a view id rather than a layout id.
		return R.id.sunMoonMonthList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_tablet_month_view);
	}

	@Override
	void showDetails() {
		mActivity.showHomeScreen();
	}
}
