/*
 * Sun variant of CalendarPageFragment. It hands the base class a sun month adapter, the
 * fragment_sun_calendar layout and its list view id, and sends detail requests to the host
 * activity's sun details page.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SunCalendarFragment extends CalendarPageFragment
{
    @Override
    protected MonthViewEntrySelectorAdapter createMonthViewEntrySelectorAdapter(Activity activity, DataModel data, MonthViewData monthViewData)
    {
        return new SunMonthViewEntrySelectorAdapter(activity, data, monthViewData);
    }

    /**
     * Return the ID of the Sun Calendar list view.
     * @return ID of the list view.
     */
    @Override
    protected int getLayoutId()
    {
        // This is a view id within fragment_sun_calendar, not a layout resource.
        return R.id.sunMonthList;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return createView(inflater, container, R.layout.fragment_sun_calendar);
    }

    /*!
        \brief Go to sun details page.
     */
    @Override
    void showDetails()
    {
        // getActivity is null while the fragment is detached, and then nothing happens. The cast
        // requires the host to be a MainActivity.
        MainActivity mainActivity = (MainActivity)getActivity();
        if (mainActivity != null)
            mainActivity.showDetailsSun();
    }
}
