/*
 * Lists the fixed table of time zones from TimeZones, each row showing a city name and that zone's
 * offset on the data model's current date, with the row of the zone already in use shaded. A tap
 * resolves the row's zone id through ZoneInfoDB and assigns the zone either to the current place
 * through DataModel or to the place being edited, then notifies the registered listener. Row
 * positions are indexes into the same TimeZones table for the count, city, id and highlight, so
 * all of these stay aligned.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.lunasolcallibrary.timezones.TimeZones;
import com.welbelia.lunasolcallibrary.timezones.ZoneInfoDB;
import com.welbelia.places.Place;

import java.util.TimeZone;

/**
 * Adapter for rendering time zones in a recycler view.
 */
class TimezoneEntrySelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final static String TAG = "TimezoneEntrySelectorAdapter";

    /**
     * Called after every tap that has a valid position, whether or not the zone lookup succeeded.
     */
    interface OnViewHolderClickListener {
        void onItemClick();
    }

    private class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final TextView textLine1;
        final TextView textLine2;
        final LinearLayout twoLineItem;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            textLine1 = itemView.findViewById(R.id.textLine1);
            textLine2 = itemView.findViewById(R.id.textLine2);
            twoLineItem = itemView.findViewById(R.id.twoLineItem);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION while the list is changing; handleClick
            // ignores such taps.
            handleClick(getAdapterPosition());
        }
    }

    private final Context mContext;
    private OnViewHolderClickListener mOnViewHolderClickListener;
    /**
     * Index in the TimeZones table of the zone in use when the adapter was built; it is fixed for
     * the adapter's lifetime, so the shading does not move after a tap.
     */
    private final int mCurrentIdx;
    private final DataModel mData;
    private final Place mPlaceToEdit;
    /**
     * True makes the current place the target of a tap; false makes mPlaceToEdit the target.
     */
    private final boolean mUpdateCurrentPlace;

    TimezoneEntrySelectorAdapter(Context context, DataModel data, Place placeToEdit, boolean current) {
        mContext = context;
        mData = data;
        mPlaceToEdit = placeToEdit;
        mUpdateCurrentPlace = current;
        if (mUpdateCurrentPlace) {
            mCurrentIdx = TimeZones.getTzIdx(mData.getPlace().getTimezoneId());
        }
        else {
            mCurrentIdx = TimeZones.getTzIdx(placeToEdit.getTimezoneId());
        }
    }

    private void handleClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String tzId = TimeZones.getTimeZoneId(position);
        TimeZone tz = null;
        // A lookup failure is logged and leaves tz null, so no place is changed, but the listener
        // below is still called.
        try {
            ZoneInfoDB db = ZoneInfoDB.getZoneInfoDB();
            tz = db.getTimeZone(tzId);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get timezone for id: " + tzId);
            String msg = e.getMessage();
            if (msg != null) {
                Log.e(TAG, msg);
            }
        }
        if (tz != null) {
            if (mUpdateCurrentPlace) {
                mData.setCurrentPlaceTimeZone(tz);
            }
            else if (mPlaceToEdit != null) {
                mPlaceToEdit.setTimezone(tz);
                // Only the edited-place path marks the zone as chosen by the user; the
                // current-place path does not.
                mPlaceToEdit.setTimezoneSetByUser(true);
            }
        }
        if (mOnViewHolderClickListener != null) {
            mOnViewHolderClickListener.onItemClick();
        }
    }

    void setOnViewHolderClickListener(OnViewHolderClickListener listener) {
        mOnViewHolderClickListener = listener;
    }

    private void setText(ViewHolder viewHolder, String line1, String line2) {
        // The null checks let a row layout that lacks either text view still bind.
        if (viewHolder.textLine1 != null) {
            viewHolder.textLine1.setText(line1);
        }
        if (viewHolder.textLine2 != null) {
            viewHolder.textLine2.setText(line2);
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getItemCount() {
        return TimeZones.selectedTimeZones.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String str, details;
        ViewHolder viewHolder = (ViewHolder) holder;

        str = TimeZones.getTimeZoneCity(position, mContext);
        String tzId = TimeZones.getTimeZoneId(position);
        TimeZone tz = null;

        try {
            ZoneInfoDB db = ZoneInfoDB.getZoneInfoDB();
            tz = db.getTimeZone(tzId);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get timezone for id: " + tzId);
            String msg = e.getMessage();
            if (msg != null) {
                Log.e(TAG, msg);
            }
        }

        // An empty second line means the zone could not be loaded for this row.
        details = (tz != null) ? TimeZones.getOffset(tz, mData.getCurrentDate()) : "";
        setText(viewHolder, str, details);

        // Each bind sets the color explicitly, white or light gray, because a recycled holder
        // keeps whatever color an earlier row gave it.
        int backgroundColor = Color.WHITE;
        if (position == mCurrentIdx) {
            backgroundColor = Color.LTGRAY;
        }
        // Set background color for entire item, line 1 and line 2:
        ((ViewHolder) holder).twoLineItem.setBackgroundColor(backgroundColor);
        ((ViewHolder) holder).textLine1.setBackgroundColor(backgroundColor);
        ((ViewHolder) holder).textLine2.setBackgroundColor(backgroundColor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_tzitem_two_lines, parent, false);

        return new ViewHolder(itemView);
    }

}
