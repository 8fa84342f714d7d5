/*
 * Base RecyclerView adapter for a scrolling month calendar backed by MonthViewData. Positions that
 * start a section use view type 0 and show the short month name and year; all others are day rows
 * of type 1, whose holder and binding come from subclasses. It also serves the sticky header
 * decoration by finding a row's header position and building a detached header view for it. A tap
 * on a day row turns its position into a date, stores it in the data model, rebuilds the month
 * list around that date and then tells the registered listener.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

abstract class MonthViewEntrySelectorAdapter extends RecyclerView.Adapter implements Filterable,
        CalendarStickyHeaderItemDecoration.StickyHeaderInterface {
    // ========================= ViewHolderSection =========================
    static class ViewHolderSection extends RecyclerView.ViewHolder {
        final TextView sectionMonth;
        final TextView sectionYear;

        ViewHolderSection(View itemView) {
            super(itemView);

            sectionMonth = itemView.findViewById(R.id.mvSectionMonth);
            sectionYear = itemView.findViewById(R.id.mvSectionYear);
        }
    }
    private static final TimeZone mTimeZoneUTC = TimeZone.getTimeZone("UTC");

    // A listener that reacts to the touch of an item
    interface OnViewHolderClickListener {
        void onItemClick();
    }
    final MonthViewData mMonthViewData;
    final DateFormatSymbols mDateFormatSymbols;
    final Activity mActivity;
    final DataModel mData;
    private final int mSectionLayoutId;
    private final int mItemLayoutId;
    /**
     * Optional; handleClick checks for null, so no listener needs to be set.
     */
    private OnViewHolderClickListener mOnViewHolderClickListener;

    MonthViewEntrySelectorAdapter(Activity activity, int sectionLayoutId, int itemLayoutId, DataModel data,
                                  MonthViewData monthViewData) {
        mActivity = activity;
        mSectionLayoutId = sectionLayoutId;
        mItemLayoutId = itemLayoutId;
        mData = data;
        mMonthViewData = monthViewData;
        mDateFormatSymbols = new DateFormatSymbols();
    }

    @Override
    public View createAndBindHeader(RecyclerView recyclerView, int itemAdapterPosition) {
        // Null for positions past the last day, in which case no header view is built.
        MonthViewSection ms = mMonthViewData.getMonthViewSectionForIdx(itemAdapterPosition);
        if (ms != null) {
            final View view = LayoutInflater.from(recyclerView.getContext())
                    .inflate(mSectionLayoutId, recyclerView, false);
            ViewHolderSection vhs = new ViewHolderSection(view);
            final String[] monthNames = mDateFormatSymbols.getShortMonths();
            vhs.sectionMonth.setText(monthNames[ms.month]);
            vhs.sectionYear.setText(String.format(Locale.getDefault(), "%d", ms.year));
            return view;
        }
        return null;
    }

    abstract RecyclerView.ViewHolder createViewHolderItem(View view);

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the item until a section start is found: position 42 in a month whose
        // header is at 32 gives 32. Returns 0 when no start is found.
        int i = itemPosition;
        do {
            if (mMonthViewData.isSectionHeader(i)) {
                return i;
            }
            i--;
        } while (i >= 0);
        return 0;
    }

    @Override
    public int getItemCount() {
        return mMonthViewData.getEntryCount();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mMonthViewData.isSectionHeader(position) ? 0 : 1;
    }

    void handleClick(int pos) {
        MonthViewSection ms = mMonthViewData.getMonthViewSectionForIdx(pos);
        if (ms != null) {
            if (!mMonthViewData.isSectionHeader(pos)) {
                // The header occupies startItemIdx, so the offset equals the day of month:
                // position startItemIdx + 15 is day 15.
                int calDay = pos - ms.startItemIdx;
                Calendar cal = Calendar.getInstance(mTimeZoneUTC);
                cal.set(Calendar.DAY_OF_MONTH, calDay);
                cal.set(Calendar.MONTH, ms.month);
                cal.set(Calendar.YEAR, ms.year);
                cal.set(Calendar.HOUR_OF_DAY, 12);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                mData.setCurrentDate(cal);
                mData.doCalc();
                // Rebuilds the 36-month list starting one year before the picked date, so item
                // positions shift after a tap.
                mMonthViewData.updateCurrentDay(cal);
                if ( mOnViewHolderClickListener != null ) {
                    mOnViewHolderClickListener.onItemClick();
                }
            }
        }
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return mMonthViewData.isSectionHeader(itemPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(mSectionLayoutId, parent, false);
                return new ViewHolderSection(view);
            }
            case 1: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
                return createViewHolderItem(view);
            }
        }
        throw new IllegalArgumentException();
    }

    void setOnViewHolderClickListener(OnViewHolderClickListener listener) {
        mOnViewHolderClickListener = listener;
    }

    void updateDSTHint(Calendar cal, LinearLayout DSTSwitch, TextView DSTSwitchLabel) {
        TimeZone tz = mData.getPlace().getTimezone();
        // With no time zone, the hint keeps whatever visibility it had.
        if ( tz != null ) {
            Date dst1 = cal.getTime();
            // Advances the caller's calendar by one day, so callers must not use it afterwards
            // expecting the original date.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            Date dst2 = cal.getTime();
            // Compares the DST state at this instant with the state one day later; only a change
            // within that day shows the hint.
            if (tz.inDaylightTime(dst1)!= tz.inDaylightTime(dst2)) {
                DSTSwitch.setVisibility(View.VISIBLE);
                int offset1 = tz.getOffset(dst1.getTime());
                int offset2 = tz.getOffset(dst2.getTime());
                // Offset difference in hours: +3600000 ms gives 1.0, formatted as "+1h", and
                // -3600000 ms gives "-1h". A positive change picks the start-of-DST text.
                float diff = (float) (offset2-offset1) / (1000*60*60);
                DecimalFormat df = new DecimalFormat("+#.#h;-#.#h");
                String diffStr = df.format(diff);
                int strIdx = (diff > 0) ? R.string.beginDST : R.string.endDST;
                DSTSwitchLabel.setText(String.format(Locale.getDefault(), mActivity.getString(strIdx), diffStr));
            } else {
                DSTSwitch.setVisibility(View.GONE);
            }
        }
    }
}
