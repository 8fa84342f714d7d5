package com.welbelia.lunasolcal;

import java.util.Calendar;

/**
 * A row of the event list: a day header or an event, ordered by its date.
 */
interface EventListEntry {
    Calendar getDate();
}
