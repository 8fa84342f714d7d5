package com.welbelia.lunasolcal;

import java.util.Calendar;

/**
 * One sun or moon event with its time and the string resource that names it.
 */
class EventListDayEvent implements EventListEntry {
    private final Calendar mDate;
    private final int mDescriptionId;
    private final boolean mSunEvent;

    EventListDayEvent(Calendar date, int descriptionId, boolean sunEvent) {
        mDate = date;
        mDescriptionId = descriptionId;
        mSunEvent = sunEvent;
    }

    @Override
    public Calendar getDate() {
        return mDate;
    }

    int getDescriptionId() {
        return mDescriptionId;
    }

    boolean isSunEvent() {
        return mSunEvent;
    }
}
