package com.welbelia.lunasolcal;

/**
 * One month of the list. month is a Calendar.MONTH value (0-based) and indexes the short month
 * names.
 */
class MonthViewSection {
    public int month;
    public int year;
    int startItemIdx;     ///< The position where this section starts, i.e. the position where the section header is shown.
}
