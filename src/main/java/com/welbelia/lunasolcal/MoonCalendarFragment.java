/*
 * Supplies the moon-specific pieces of a calendar page: the moon adapter over the shared month
 * data, the list view id, the page layout and the action that opens moon details.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MoonCalendarFragment extends CalendarPageFragment {
    /*
     @brief Create the moon month view entry selector adapter
     @return The new adapter
    */
    @Override
    protected MonthViewEntrySelectorAdapter createMonthViewEntrySelectorAdapter(Activity activity,
                                                                                DataModel data,
                                                                                MonthViewData monthViewData) {
        return new MoonMonthViewEntrySelectorAdapter(activity, data, monthViewData);
    }

    @Override
    protected int getLayoutId() {
        // Returns a view id inside the layout rather than a layout resource.
        return R.id.moonMonthList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_moon_calendar);
    }

    @Override
    void showDetails() {
        // Assumes the host is a MainActivity; getActivity() is null once detached, and then
        // nothing happens.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
           activity.showDetailsMoon();
        }
     }
  }
