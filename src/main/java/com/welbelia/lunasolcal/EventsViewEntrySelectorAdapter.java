/*
 * Feeds a RecyclerView from one flat list in which day header entries and event entries follow
 * each other in date order. The kind of each row comes from the entry's class, not from a stored
 * flag. getItemViewType maps a position to a layout, onCreateViewHolder inflates it and
 * onBindViewHolder fills it from the same list. The sticky header decoration asks
 * getHeaderPositionForItem for the header above the top row and gets a separately inflated copy of
 * it from createAndBindHeader, which shares bindHeader with the list rows.
 */
package com.welbelia.lunasolcal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.List;

/**
 * Event list of several days. View type 0 is a day header, type 1 an event; the header of the
 * top row stays pinned through CalendarStickyHeaderItemDecoration.
 */
class EventsViewEntrySelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CalendarStickyHeaderItemDecoration.StickyHeaderInterface {

    static class ViewHolderHeader extends RecyclerView.ViewHolder {
        final TextView date;

        ViewHolderHeader(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.eventHeaderDate);
        }
    }

    static class ViewHolderEvent extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView time;
        final TextView description;

        ViewHolderEvent(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.eventIcon);
            time = itemView.findViewById(R.id.eventTime);
            description = itemView.findViewById(R.id.eventDescription);
        }
    }

    private final MainActivity mActivity;
    private final DataModel mData;
    private List<EventListEntry> mEvents;

    EventsViewEntrySelectorAdapter(MainActivity activity, DataModel data, List<EventListEntry> events) {
        mActivity = activity;
        mData = data;
        mEvents = events;
    }

    /**
     * Replaces the whole list and redraws every row; the list is kept as given, so changes the
     * caller makes to it later show only after another notify.
     */
    void updateEvents(List<EventListEntry> events) {
        mEvents = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not an EventListDayHeader counts as an event; the values 0 and 1 must
        // match the check in onCreateViewHolder.
        return isHeader(position) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new ViewHolderHeader(inflater.inflate(R.layout.list_event_header, parent, false));
        }
        return new ViewHolderEvent(inflater.inflate(R.layout.list_event_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventListEntry entry = mEvents.get(position);
        if (holder instanceof ViewHolderHeader) {
            bindHeader((ViewHolderHeader) holder, entry);
        } else {
            ViewHolderEvent vh = (ViewHolderEvent) holder;
            // Every non-header row must hold an EventListDayEvent, or this cast throws
            // ClassCastException.
            EventListDayEvent event = (EventListDayEvent) entry;
            DateFormat timeFormat = mData.getTimeFormat();
            // The zone is set on every bind, so event times follow the output zone current at bind
            // time, while headers use the place's zone.
            timeFormat.setTimeZone(mData.getOutputTimezone());
            vh.time.setText(timeFormat.format(event.getDate().getTime()));
            vh.description.setText(event.getDescriptionId());
            vh.icon.setImageResource(event.isSunEvent() ? R.drawable.sun_20 : R.drawable.ic_moon_filled_black_24dp);
        }
    }

    /**
     * The header's date is the start of the day at the place, so it is shown in the place's zone.
     */
    private void bindHeader(ViewHolderHeader vh, EventListEntry entry) {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        dateFormat.setTimeZone(mData.getPlace().getTimezone());
        vh.date.setText(dateFormat.format(entry.getDate().getTime()));
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the row to the nearest header; row 0 is never tested and is returned
        // when nothing is found, so the list must start with a header. Example: rows H E E H E
        // give 3 for row 4 and 0 for row 2.
        for (int i = itemPosition; i > 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View createAndBindHeader(RecyclerView parent, int headerPosition) {
        // A new detached view is inflated on each call, so the pinned header never takes a row's
        // view holder.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_event_header, parent, false);
        bindHeader(new ViewHolderHeader(view), mEvents.get(headerPosition));
        return view;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return mEvents.get(itemPosition) instanceof EventListDayHeader;
    }
}
