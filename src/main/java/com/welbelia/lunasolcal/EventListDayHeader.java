package com.welbelia.lunasolcal;

import java.util.Calendar;

/**
 * Header row of one day; its date is the day's start.
 */
class EventListDayHeader implements EventListEntry {
    private final Calendar mDate;

    EventListDayHeader(Calendar date) {
        mDate = (Calendar) date.clone();
    }

    @Override
    public Calendar getDate() {
        return mDate;
    }
}
