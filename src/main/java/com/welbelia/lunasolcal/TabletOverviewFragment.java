/*
 * Tablet overview page. It inflates one layout and binds three handlers to it: sun details, moon
 * details and current location. Each refresh runs a single calculation whose result both the sun
 * and moon handlers receive.
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabletOverviewFragment extends PageFragment {

	private final DetailsSunViewHandler mSunViewHandler = new DetailsSunViewHandler();
	private final DetailsMoonViewHandler mMoonViewHandler = new DetailsMoonViewHandler();
	private final CurrentLocationViewHandler mCurrentLocationViewHandler = new CurrentLocationViewHandler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = createView(inflater, container, R.layout.fragment_tablet_overview);
		
		mSunViewHandler.initViews(mActivity, view, mData);
		mMoonViewHandler.initViews(mActivity, view, mData);
		mCurrentLocationViewHandler.initViews(mActivity, view);	
		
		// Filling the views right after binding means the page shows data on first display.
		updateViews();

		return view;
	}
	
	@Override
	public void updateViews() {
		// One calculation per refresh, shared by the sun and moon handlers.
		DayEvents dayEvents = mData.doCalc();

		// A handler is updated only after initViews has run, so a refresh before onCreateView does
		// nothing.
		if (mSunViewHandler.isInitialized())
			mSunViewHandler.updateViews(getActivity(), dayEvents);
		if (mMoonViewHandler.isInitialized())
			mMoonViewHandler.updateViews(getActivity(), dayEvents);
		if (mCurrentLocationViewHandler.isInitialized())
			mCurrentLocationViewHandler.updateViews(getActivity());
	}
}
