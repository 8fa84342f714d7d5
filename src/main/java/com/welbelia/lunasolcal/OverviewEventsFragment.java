/*
 * Lists seven consecutive days of sun and moon events, starting at the model's current date, in a
 * RecyclerView with sticky day headers. getEvents moves the current date into the place's time
 * zone and sets it to midnight. For each day it adds a header and every event whose validity flag
 * is set in the DayEvents from the model, then sorts everything by date. onCreateView builds the
 * adapter from that list, and updateViews rebuilds the list and hands it to the existing adapter.
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class OverviewEventsFragment extends PageFragment {
    private static final String TAG = "OverviewEventsFragment";
    private RecyclerView mEventsList;

    /**
     * Adds one event only when its flag is set; the date itself is passed on unchecked, together
     * with the last argument.
     */
    private void addValidEvent(List<EventListEntry> eventsList, boolean allTimesValid, Calendar date, int descrStringId, boolean addTwilightEvent) {
        if (allTimesValid) {
            eventsList.add(new EventListDayEvent(date, descrStringId, addTwilightEvent));
        }
    }

    /**
     * Adds every calendar in the list when the flag is set, since a day's moonrise or moonset list
     * may hold zero, one or more entries.
     */
    private void addValidEvents(List<EventListEntry> eventsList, boolean eventValid, ArrayList<Calendar> events, int descrStringId, boolean forSun) {
        if (eventValid) {
            for (Calendar event: events) {
                eventsList.add(new EventListDayEvent(event, descrStringId, forSun));
            }
        }
    }

    private List<EventListEntry> getEvents() {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewEventsFragment::getEvents()");
        }

        // create the list from the data provided by the model
        List<EventListEntry> events = new ArrayList();

        Calendar curDay = mData.makeDeviceLocal2PlaceLocal(mData.getCurrentDate());
        // The UTC offset is taken at the original time of day, before the fields are moved to
        // midnight.
        double utcDiffHours = TimeFormatter.getUTCDiff(mData.getPlace(), curDay);
        curDay.set(Calendar.HOUR_OF_DAY, 0);
        curDay.set(Calendar.MINUTE, 0);
        curDay.set(Calendar.SECOND, 0);
        // For example, an offset of 5.5 hours gives 330 minutes. Local midnight read as 00:00 UTC
        // and moved back 330 minutes gives 18:30 UTC of the previous day.
        int utcDiffMinutes = (int) (utcDiffHours * 60.);
        // curDay is DAY 00:00 local place time. Its copy takes those fields as UTC and is shifted
        // back by the offset to the same instant. It serves only as the header date, while curDay
        // drives the calculation.
        Calendar curDayUTC = (Calendar) curDay.clone();
        curDayUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        curDayUTC.add(Calendar.MINUTE, utcDiffMinutes *-1);

        // Both calendars advance by one calendar day per pass, each in its own time zone.
        for (int i = 0; i < 7; ++i) {

            events.add(new EventListDayHeader(curDayUTC));

            DayEvents dayEvents = mData.doCalcDayEvents(curDay);
            // Twilight, golden hour and blue hour each add a start and an end under one shared
            // flag. Morning and evening blue hours reuse the same start and end strings.
            addValidEvent(events, dayEvents.astronomicalTwilightValid, dayEvents.astronomicalTwilightStart, R.string.astronomicalTwilightStart, true);
            addValidEvent(events, dayEvents.nauticalTwilightValid, dayEvents.nauticalTwilightStart, R.string.nauticalTwilightStart, true);
            addValidEvent(events, dayEvents.civilTwilightValid, dayEvents.civilTwilightStart, R.string.civilTwilightStart, true);
            addValidEvent(events, dayEvents.sunriseValid, dayEvents.sunrise, R.string.sunrise, true);
            addValidEvent(events, dayEvents.goldenHourValid, dayEvents.goldenHourEnd, R.string.goldenHourEnd, true);
            addValidEvent(events, dayEvents.sunnoonValid, dayEvents.sunnoon, R.string.solar_noon, true);
            addValidEvent(events, dayEvents.goldenHourValid, dayEvents.goldenHourStart, R.string.goldenHourStart, true);
            addValidEvent(events, dayEvents.sunsetValid, dayEvents.sunset, R.string.sunset, true);
            addValidEvent(events, dayEvents.civilTwilightValid, dayEvents.civilTwilightEnd, R.string.civilTwilightEnd, true);
            addValidEvent(events, dayEvents.nauticalTwilightValid, dayEvents.nauticalTwilightEnd, R.string.nauticalTwilightEnd, true);
            addValidEvent(events, dayEvents.astronomicalTwilightValid, dayEvents.astronomicalTwilightEnd, R.string.astronomicalTwilightEnd, true);
            addValidEvent(events, dayEvents.blueHourMorningValid, dayEvents.blueHourMorningStart, R.string.blueHourStart, true);
            addValidEvent(events, dayEvents.blueHourMorningValid, dayEvents.blueHourMorningEnd, R.string.blueHourEnd, true);
            addValidEvent(events, dayEvents.blueHourEveningValid, dayEvents.blueHourEveningStart, R.string.blueHourStart, true);
            addValidEvent(events, dayEvents.blueHourEveningValid, dayEvents.blueHourEveningEnd, R.string.blueHourEnd, true);

            addValidEvents(events, dayEvents.moonriseValid, dayEvents.moonrise, R.string.moonrise, false);
            addValidEvents(events, dayEvents.moonsetValid, dayEvents.moonset, R.string.moonset, false);

            curDay.add(Calendar.DAY_OF_MONTH,1);
            curDayUTC.add(Calendar.DAY_OF_MONTH,1);
        }

        // Sorting interleaves headers and events by instant. The sort is stable and each header is
        // added before its day's events, so a header whose instant equals an event's stays first.
        Collections.sort(events, (a, b) -> a.getDate().compareTo(b.getDate()));

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewEventsFragment::getEvents() - done");
        }
        return events;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container, R.layout.fragment_overview_events);

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewEventsFragment::onCreateView()");
        }

        mEventsList = v.findViewById(R.id.eventsList);
        mEventsList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter receives the first event list here, and the sticky header decoration reads
        // its headers from that same adapter.
        EventsViewEntrySelectorAdapter adapter = new EventsViewEntrySelectorAdapter(mActivity, mData, getEvents());
        mEventsList.setAdapter(adapter);
        mEventsList.addItemDecoration(new CalendarStickyHeaderItemDecoration(adapter));

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewEventsFragment::onCreateView() - done");
        }

        return v;
    }

    @Override
    public void updateViews() {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewEventsFragment::updateViews()");
        }

        // Relies on onCreateView having set mEventsList. The full seven-day list is recomputed on
        // every call.
        EventsViewEntrySelectorAdapter adapter = (EventsViewEntrySelectorAdapter) mEventsList.getAdapter();
        if (adapter != null) {
            adapter.updateEvents(getEvents());
        }

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "OverviewEventsFragment::updateViews() - done");
        }
    }
}
