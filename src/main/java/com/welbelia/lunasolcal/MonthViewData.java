/*
 * Lays out a flat list of 36 months, starting with the current calendar month of the previous
 * year, each as a header entry followed by one entry per day. updateCurrentDay, also reached
 * through init, must run first, because the section array is null until then. Positions map to
 * months by scanning the section starts, which increase in list order.
 */
package com.welbelia.lunasolcal;

import android.util.Log;

import java.util.Calendar;

class MonthViewData {
    private static final String TAG = "MonthViewData";
    private MonthViewSection[] mMonthList;
    private int mEntryCount; ///< Number of list entries (section headers and days)
    private int mCurrentDayOfMonth;

    /**
     * Returns the last section whose start is not past the item, or -1 for positions at or beyond
     * mEntryCount.
     */
    private int getSectionIdxForItem(int item) {
        final int numSections = mMonthList.length;
        for (int i = 1; i < numSections; i++) {
            if (mMonthList[i].startItemIdx > item) {
                return i - 1;
            }
        }
        // Items from the start of the last section on belong to it
        if (item >= mMonthList[numSections - 1].startItemIdx && item < mEntryCount) {
            return numSections - 1;
        }
        return -1;
    }

    int getEntryCount() {
        return mEntryCount;
    }

    int getCurrentDayOfMonth() {
        return mCurrentDayOfMonth;
    }

    MonthViewSection getMonthViewSection(int i) {
        return mMonthList[i];
    }

    MonthViewSection getMonthViewSectionForIdx(int i) {
        int section = getSectionIdxForItem(i);
        if (section != -1) {
            return mMonthList[section];
        }
        return null;
    }

    public void init(Calendar currentCalDate) {
        updateCurrentDay(currentCalDate);
    }

    boolean isSectionHeader(int i) {
        // Linear scan over all sections; a position is a header only when it equals some section's
        // start.
        for (MonthViewSection r : mMonthList) {
            if (r.startItemIdx == i) {
                return true;
            }
        }
        return false;
    }

    void updateCurrentDay(Calendar currentCalDate) {
        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "MonthViewData updateCurrentDay()");
        int numMonths = 36;   // One year back, two years ahead
        int m_year = currentCalDate.get(Calendar.YEAR) - 1;
        int m_mon  = currentCalDate.get(Calendar.MONTH);
        mCurrentDayOfMonth = currentCalDate.get(Calendar.DAY_OF_MONTH);
        int[] month = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        // Starts with one entry per month for its header; each month's days are added in the loop
        // below.
        mEntryCount = numMonths;
        mMonthList = new MonthViewSection[numMonths];
        int nextPos = 0;
        for (int i=0; i<numMonths; i++) {
            MonthViewSection mw = new MonthViewSection();
            mw.month = m_mon;
            mw.year  = m_year;
            int daysInMonth = month[m_mon];
            if (m_mon == Calendar.FEBRUARY) {
                // Gregorian leap rule: 2024 and 2000 give February 29 days, while 2100 keeps 28.
                if ((m_year%4 == 0 && m_year%100 != 0) || m_year%400 == 0) {
                    daysInMonth++;
                }
             }
            mw.startItemIdx = nextPos;
            // Day d of this month sits at startItemIdx + d, so the next header directly follows
            // the last day. For example, a 31-day month starting at 0 holds its days at 1 to 31
            // and the next header at 32.
            nextPos += daysInMonth + 1;
            mEntryCount += daysInMonth;

            mMonthList[i] = mw;
            m_mon++;
            if ( m_mon > 11 ) {
                m_mon = 0;
                m_year++;
            }
        }
    }
}
