/*
 * Shows a month-view list of calendar entries in a RecyclerView and keeps it scrolled to the
 * current date. init builds the MonthViewData from the data model's current date, createView then
 * wires the list, adapter, sticky header and divider decorations, and updateViews, run on each
 * refresh, rebinds the rows only when the place, the UTC or seconds setting, or the current day
 * has changed, and then scrolls again. The mLast fields hold the settings seen by the previous
 * updateViews, so the next call can compare against them.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.places.Place;

import java.util.Calendar;

public class CalendarPageFragment extends PageFragment {
    private static final String TAG = "CalendarPageFragment";

    private RecyclerView mEntryList;
    /**
     * Section layout of the month view; selectCurrentDate reads section start indexes and the
     * current day offset from it.
     */
    private MonthViewData mMonthViewData;
    private MonthViewEntrySelectorAdapter mMonthViewEntrySelectorAdapter;
    /**
     * Copy of the date the month view was last built for; updateViews compares it with the data
     * model to detect a day change.
     */
    private Calendar mMonthViewCurrentDate;

    // Remember some state to reduce relayout/redraw on each resume.
    private Place mLastPlace;
    private boolean mLastAlwaysUTC;
    private boolean mLastTimeFormatWithSeconds;

    /**
     * Runs from createView; with no activity it returns early and leaves mEntryList null, which
     * makes selectCurrentDate do nothing.
     */
    private void initViews(View view) {
        FragmentActivity mainActivity = getActivity();
        if (mainActivity == null) {
            return;
        }

        mEntryList = (RecyclerView) view.findViewById(getLayoutId());
        mEntryList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        mEntryList.setLayoutManager(layoutManager);

        // setup view adapter
        mMonthViewEntrySelectorAdapter = createMonthViewEntrySelectorAdapter(mainActivity, mData, mMonthViewData);

        // setup click listeners
        mMonthViewEntrySelectorAdapter.setOnViewHolderClickListener(this::showDetails);

        mEntryList.setAdapter(mMonthViewEntrySelectorAdapter);

        // The adapter is passed as the StickyHeaderInterface, so it supplies and binds the pinned
        // section headers.
        mEntryList.addItemDecoration(new CalendarStickyHeaderItemDecoration(mMonthViewEntrySelectorAdapter));

        // add a divider after each item for visual separation
        mEntryList.addItemDecoration(new DividerItemDecoration(mainActivity));
    }

    MonthViewEntrySelectorAdapter createMonthViewEntrySelectorAdapter(Activity activity, DataModel data, MonthViewData monthViewData) { return null; }

    void showDetails() {}

    /**
     * The target is the start item of the section with id 12 plus the day offset, pushed further
     * by half the visible span, because scrollToPosition only scrolls until the given item is
     * visible. Example: section start 300, day offset 14, visible items 100 to 110 give (110 -
     * 100) / 2 = 5 and a scroll to item 319.
     */
    private void selectCurrentDate() {
        if (mEntryList != null) {
            int currentDayOffset = mMonthViewData.getCurrentDayOfMonth();

            int currentDateSectionId = 12;
            int startIndexSectionCurrentDate = mMonthViewData.getMonthViewSection(currentDateSectionId).startItemIdx;
            int scrollPosition = startIndexSectionCurrentDate + currentDayOffset;

            // Set the center of the list on the current date
            LinearLayoutManager layoutManager = (LinearLayoutManager) mEntryList.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                int lastVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                int currentCenterItemIdx = (firstVisibleItemPos - lastVisibleItemPos) / 2;
                mEntryList.scrollToPosition(scrollPosition+currentCenterItemIdx);
            }
        }
    }

    @Override
    public void init(DataModel data) {
        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "CalendarPageFragment::init()"); }

        super.init(data);
        mMonthViewData = new MonthViewData();
        mMonthViewData.init(mData.getCurrentDate());
        // Cloned so that later changes to the data model's date do not alter this remembered date,
        // which updateViews relies on to spot a new day.
        mMonthViewCurrentDate = (Calendar) mData.getCurrentDate().clone();

        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "CalendarPageFragment::init() - done"); }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int pagePosition) {
        View view = super.createView(inflater, container, pagePosition);
        initViews(view);
        return view;
    }

    int getLayoutId()
    {
        return 0;
    }

    @Override
    public void updateViews() {
        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "CalendarPageFragment::updateViews()"); }

        Place currentPlace = mData.getPlace();
        // With no remembered place, or an equal one, only a change in the UTC or seconds setting
        // triggers a rebind; a different place always does.
        if (mLastPlace == null || mLastPlace.equals(currentPlace)) {
            if (mLastAlwaysUTC == mData.getAlwaysUTC()
                    && mLastTimeFormatWithSeconds == mData.getTimeFormatWithSeconds()) {
            } else {
                mMonthViewEntrySelectorAdapter.notifyDataSetChanged();
            }
        } else {
            mMonthViewEntrySelectorAdapter.notifyDataSetChanged();
        }
        // Stored after the checks so that the next call compares against this call's settings.
        mLastPlace = mData.getPlace();
        mLastAlwaysUTC = mData.getAlwaysUTC();
        mLastTimeFormatWithSeconds = mData.getTimeFormatWithSeconds();

        // The day changed since the month view was last set, so move its current day, rebind every
        // row, and then scroll on every call.
        if (!mData.isCurrentDate(mMonthViewCurrentDate)) {
            mMonthViewCurrentDate = (Calendar) mData.getCurrentDate().clone();
            mMonthViewData.updateCurrentDay(mMonthViewCurrentDate);
            mMonthViewEntrySelectorAdapter.notifyDataSetChanged();
        }
        selectCurrentDate();

        if (LunaSolCalApp.DO_LOG) { Log.i(TAG, "CalendarPageFragment::updateViews() - done"); }
    }
}
