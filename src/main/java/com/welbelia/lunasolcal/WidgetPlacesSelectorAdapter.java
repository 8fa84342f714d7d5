/*
 * Shows Place search results in a RecyclerView. Each row gives a formatted name on the first line,
 * and on the second line a location, or latitude and longitude when the location text is empty. A
 * row click goes from ViewHolder.onClick to handleClick, which records the position as the
 * selected entry, passes the Place to the registered listener and asks RecyclerView to rebind the
 * old and new rows. onBindViewHolder then paints the selected row light blue with white text and
 * every other row with the default background and black text. The counting, binding and click code
 * all read the list under one shared lock object.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;

import java.util.ArrayList;

// Simple RecyclerView adapter for the city/place search result.
// Keeps track of the newly selected item so the row's bg color can be changed accordingly.
class WidgetPlacesSelectorAdapter extends RecyclerView.Adapter implements Filterable {
    private static final String TAG = "WidgetPlacesSelector";

    // Class variables
    private final Object lock = new Object();
    private final Context mContext;
    private final ArrayList<Place> mPlaces;
    private OnViewHolderClickListener mOnViewHolderClickListener;
    /**
     * Adapter position of the highlighted row, or -1 when none; onBindViewHolder compares each
     * bound position against it.
     */
    private int mSelectedEntry = -1; // no entry selected

    // Notified with the place of a clicked row
    interface OnViewHolderClickListener {
        void onItemClick(Place item);
    }

    // Constructor
    WidgetPlacesSelectorAdapter(Context context, ArrayList<Place> places) {
        mContext = context;
        // The list is kept by reference, so changes the caller makes appear once a notify call
        // rebinds rows.
        mPlaces = places;
    }

    // For custom OnViewHolderClickListener...
    void setOnViewHolderClickListener(OnViewHolderClickListener onClickListener) {
        mOnViewHolderClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        synchronized (lock) {
            if (null == mPlaces) {
                return 0;
            } else {
                return mPlaces.size();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_search_result_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        synchronized (lock) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            // Guards against a stale position, e.g. position 5 bound while the list holds 3
            // places; the row is left as it was.
            if ((null == mPlaces) || (mPlaces.size() <= position)) {
                Log.e(TAG, "too few search results...");
                return;
            }

            Place item = mPlaces.get(position);

            // Format the text we would like to show
            PlaceFormatter placeFormatter = PlaceFormatter.getInstance();
            holder.textLine1.setText(placeFormatter.getFormattedName(item));
            String s = placeFormatter.getFormattedLocation(item, true);
            if (s.isEmpty())
                s = placeFormatter.getFormattedLatLon(item);
            holder.textLine2.setText(s);

            // Set background color when selected
            Resources res = mContext.getResources();
            int colorResourceId;
            // Both branches set the background and text colours, because a recycled view would
            // otherwise keep the colours of the row it showed before.
            if (position == mSelectedEntry) {
                holder.itemView.setBackgroundColor(res.getColor(R.color.quantum_lightblue));
                colorResourceId = R.color.white;
            } else {
                holder.itemView.setBackgroundResource(R.drawable.row_item_background);
                colorResourceId = R.color.black;
            }
            holder.textLine1.setTextColor(res.getColor(colorResourceId));
            holder.textLine2.setTextColor(res.getColor(colorResourceId));
        }
    }

    public void selectEntry(int position) {
        // Mark the given entry as selected and refresh its row.
        mSelectedEntry = position;
        // Only the new row is rebound here; a row selected before keeps its highlight until
        // something rebinds it, such as an earlier removeSelection call.
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    public void removeSelection() {
        // Remove last selection if any.
        if (mSelectedEntry != -1) {
            // The rebind runs on a later layout pass, when mSelectedEntry is already -1, so the
            // old row is drawn unselected.
            notifyItemChanged(mSelectedEntry);
            mSelectedEntry = -1;
        }
    }

    private void handleClick(int position) {
        synchronized (lock) {
            // getBindingAdapterPosition yields NO_POSITION (-1) for a row that is not bound, and
            // this range check rejects that as well as positions past the end.
            if ((mPlaces != null) && (position >= 0) && (mPlaces.size() > position)) {
                if (mOnViewHolderClickListener != null) {
                    // Remove last selection if any.
                    if (mSelectedEntry != -1) {
                        notifyItemChanged(mSelectedEntry);
                    }
                    // Get item and notify listener about the click
                    Place item = mPlaces.get(position);
                    mSelectedEntry = position;
                    mOnViewHolderClickListener.onItemClick(item);
                    notifyItemChanged(position);
                }
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textLine1;
        final TextView textLine2;

        // Constructor
        ViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener and reads the position at click time, so the
            // position stays right after items move.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            // Remember what we want to handle
            textLine1 = itemView.findViewById(R.id.textLine1);
            textLine2 = itemView.findViewById(R.id.textLine2);
        }

        @Override
        public void onClick(View v) {
            handleClick(getBindingAdapterPosition());
        }
    }
}
