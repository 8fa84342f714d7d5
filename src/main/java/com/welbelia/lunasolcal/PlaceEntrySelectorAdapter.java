/*
 * Adapter that shows each saved place as a row with its name, location, coordinates, sun rise and
 * set times, moon events and a moon phase image. The rows are read live from the PlacesManager
 * singleton. Deletion is two-step: pendingRemoval marks a place, rebinding shows a red undo row,
 * and a runnable posted for five seconds deletes it from PlacesManager unless undo cancels it
 * first. cellActionState is shared by all rows. Sorting hides the rise and set times, shows the
 * drag handle and suppresses the context menu; opening the context menu sets ShowingContextMenu;
 * any row click resets the state to None. A long click records the row position and reports it to
 * the SelectedPositionChangedListener.
 */
package com.welbelia.lunasolcal;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;
import com.welbelia.places.PlacesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PlaceEntrySelectorAdapter extends RecyclerView.Adapter implements Filterable{
    private OnViewHolderClickListener mOnViewHolderClickListener;
    private SelectedPositionChangedListener mSelectedPositionChangedListener;
    private UpdateMoonImageListener mUpdateMoonImageListener;
    private final DataModel mData;

    /**
     * Delay in milliseconds before a place marked for removal is actually deleted.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 5000; // 5sec

    /**
     * Places currently shown as red undo rows; lookups use contains, so they depend on Place
     * equality.
     */
    private final List<Place> itemsPendingRemoval = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the removal
     * runnables run on that thread.
     */
    private final Handler handler = new Handler(); // handler for running delayed runnables
    private final HashMap<Place, Runnable> pendingRunnables = new HashMap<>(); // map of items to pending runnables, so we can cancel a removal if need be

    /**
     * Layout position of the last long-clicked row.
     */
    private int mPosition;

    /**
     * Shared by every row; onBindViewHolder reads it, so a change shows only on rows that are
     * rebound.
     */
    private PlaceCellActionState cellActionState = PlaceCellActionState.None;

    PlaceEntrySelectorAdapter(DataModel data) {

        super();
        mData = data;
    }

    //A ViewHolder holds view for one entry in a list
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        private static final String TAG = "ViewHolder";

        final LinearLayout cell;
        final TextView textLine1;
        final TextView textLine2;
        final TextView textLine3;
        final TextView favSunRiseValue;
        final TextView favSunSetValue;
        final TextView favMoonRiseValue;
        final TextView favMoonSetValue;
        final ImageView favMoonPhaseImage;
        final TextView deleted;
        final Button undoButton;
        final TextView dragAndDropTextView;
        final LinearLayout riseSetLinearLayout;

        ViewHolder(View v) {

            super(v);
            v.setClickable(true);
            v.setOnClickListener(this);
            v.setOnCreateContextMenuListener(this);

            cell = (LinearLayout) v.findViewById(R.id.cell);
            textLine1 = (TextView) v.findViewById(R.id.textLine1);
            textLine2 = (TextView) v.findViewById(R.id.textLine2);
            textLine3 = (TextView) v.findViewById(R.id.textLine3);
            favSunRiseValue = (TextView) v.findViewById(R.id.FavItemSunriseValue);
            favSunSetValue = (TextView) v.findViewById(R.id.FavItemSunsetValue);
            favMoonRiseValue = (TextView) v.findViewById(R.id.FavItemMoonriseValue);
            favMoonSetValue = (TextView) v.findViewById(R.id.FavItemMoonsetValue);
            favMoonPhaseImage = (ImageView) v.findViewById(R.id.favMoonPhaseImage);
            deleted = v.findViewById(R.id.deleted_textview);
            undoButton = v.findViewById(R.id.undo_button);
            dragAndDropTextView = v.findViewById(R.id.DragAndDropTextView);
            riseSetLinearLayout = v.findViewById(R.id.RiseSetLinearLayout);

            Typeface symbolFont = mData.getSymbolFont();
            if (symbolFont != null) {
                dragAndDropTextView.setTypeface(symbolFont);
            }

            dragAndDropTextView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.black));

        }

        // Handles the click event
        public void onClick(View v) {

            // The position may be NO_POSITION during layout changes; handleClick filters that case
            // out.
            handleClick(getAdapterPosition());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "onCreateContextMenu");
            }

            if (cellActionState != PlaceCellActionState.Sorting) {

                // Only show the context menu when sorting is not active
                MenuInflater mi = new MenuInflater(v.getContext());
                mi.inflate(R.menu.places_context_menu, menu);

                // Stays set until the next row click, when handleClick resets it to None.
                cellActionState = PlaceCellActionState.ShowingContextMenu;
            }
        }
    }

    public int getItemCount() {

        // Read from PlacesManager on every call, so any change to that list needs a matching
        // notify call to keep the view consistent.
        return PlacesManager.getInstance().getPlaces().size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {

        final ViewHolder holder = (ViewHolder) genericHolder;

        // The listener reads the layout position at click time rather than the bound position,
        // which can go stale. Returning false leaves the long press unconsumed, so the view goes
        // on to show its context menu.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setPosition(holder.getLayoutPosition());
                if (mSelectedPositionChangedListener != null) {
                    // Notify the listener that the selected position has changed
                    mSelectedPositionChangedListener.positionChanged(holder.getLayoutPosition());
                }
                return false;
            }
        });

        final Place place = PlacesManager.getInstance().getPlaces().get(position);
        if (itemsPendingRemoval.contains(place)) {

            // Return the layout for pending removal
            genericHolder.itemView.setBackgroundColor(Color.RED);

            holder.cell.setVisibility(View.GONE);
            holder.deleted.setVisibility(View.VISIBLE);
            holder.undoButton.setVisibility(View.VISIBLE);
            // Undo drops the map entry, cancels the delayed removal, clears the pending mark and
            // rebinds the row at its current position.
            holder.undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // User pressed undo
                    // Remove the item from the pending removal list and remove the callback from the handler
                    Runnable pendingRemovalRunnable = pendingRunnables.get(place);
                    pendingRunnables.remove(place);
                    if (pendingRemovalRunnable != null) {
                        handler.removeCallbacks(pendingRemovalRunnable);
                    }
                    itemsPendingRemoval.remove(place);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        } else {
            // Return a regular view
            genericHolder.itemView.setBackgroundResource(R.drawable.row_item_background);

            holder.cell.setVisibility(View.VISIBLE);
            holder.deleted.setVisibility(View.GONE);
            holder.undoButton.setVisibility(View.GONE);
            // Clears the listener so a recycled holder cannot undo a place it no longer shows.
            holder.undoButton.setOnClickListener(null);
        }

        // Fill cells with content from the data model (with a place list as the reference)

        if (cellActionState == PlaceCellActionState.Sorting) {
            // Hide rise/set times when sorting
            holder.riseSetLinearLayout.setVisibility(View.GONE);
            holder.dragAndDropTextView.setVisibility(View.VISIBLE);
        }
        else {
            holder.riseSetLinearLayout.setVisibility(View.VISIBLE);
            holder.dragAndDropTextView.setVisibility(View.GONE);
        }

        // Set favorite data (current selected date/time)
        CalcResult calcResult = mData.doCalc(place,true);
        String moonriseEvent = calcResult.moonrise;
        String moonsetEvent = calcResult.moonset;
        String firstMoonEvent, secondMoonEvent;
        // Rise and set are shown in time order: when moonset comes first, its text goes into the
        // moonrise view and moonrise goes into the moonset view.
        if (calcResult.moonriseBeforeMoonset) {
            firstMoonEvent = moonriseEvent;
            secondMoonEvent = moonsetEvent;
        } else {
            firstMoonEvent = moonsetEvent;
            secondMoonEvent = moonriseEvent;
        }
        PlaceFormatter placeFormatter = PlaceFormatter.getInstance();
        setText(holder, placeFormatter.getFormattedName(place),
                placeFormatter.getFormattedLocation(place,true),
                placeFormatter.getFormattedLatLon(place),
                calcResult.sunrise, calcResult.sunset,
                firstMoonEvent, secondMoonEvent);
        if (mUpdateMoonImageListener != null) {
            mUpdateMoonImageListener.updateMoonImage(holder.favMoonPhaseImage, calcResult.moonAge, place.northernHemisphere());
        }
    }

    public void onViewRecycled(RecyclerView.ViewHolder genericHolder) {

        // Clear the long click listener set in onBindViewHolder
        genericHolder.itemView.setOnLongClickListener(null);

        super.onViewRecycled(genericHolder);
    }

    // Fill the text views of the cell
    private void setText(ViewHolder holder, String name, String socCode, String latLon, String sunrise, String sunset, String moonRise, String moonSet) {
        setTextViewText(holder.textLine1, name);
        setTextViewText(holder.textLine2, socCode);
        setTextViewText(holder.textLine3, latLon);
        setTextViewText(holder.favSunRiseValue, sunrise);
        setTextViewText(holder.favSunSetValue, sunset);
        setTextViewText(holder.favMoonRiseValue, moonRise);
        setTextViewText(holder.favMoonSetValue, moonSet);
    }

    @Override
    public Filter getFilter() {
        // No filtering is provided; callers receive null.
        return null;
    }

    @Override
    public long getItemId(int index) {
        // Every row reports the same id, 0.
        return 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_favitem_three_lines_rise_set, parent, false);
        return new ViewHolder(v);
    }

    void setOnViewHolderClickListener(OnViewHolderClickListener listener) {
        mOnViewHolderClickListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    private void setPosition(int position) {
        this.mPosition = position;
    }

    interface OnViewHolderClickListener {
        void onItemClick(int position);
    }

    interface SelectedPositionChangedListener {
        void positionChanged(int position);
    }

    interface UpdateMoonImageListener {
        void updateMoonImage(ImageView moonPhaseImage, double moonAge, boolean northernHemisphere);
    }

    void setSelectedPositionChangedListener(SelectedPositionChangedListener listener) {
        mSelectedPositionChangedListener = listener;
    }

    void setUpdateMoonImageListener(UpdateMoonImageListener listener) {
        mUpdateMoonImageListener = listener;
    }
    
    /**
     * Skips views that findViewById did not find in the layout, where it returns null.
     */
    private void setTextViewText(TextView textView, String text) {

        if (textView != null) {
            textView.setText(text);
        }
    }

    PlaceEntrySelectorAdapter.PlaceCellActionState getCellActionState() {
        return cellActionState;
    }

    /**
     * Rows pick up a new state only when they are rebound.
     */
    void setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState state) {
        cellActionState = state;
    }

    enum PlaceCellActionState {
        None,
        ShowingContextMenu,
        Sorting
    }

    private void handleClick(int position) {

        // Any click ends Sorting or a context-menu state, even when no listener is set.
        cellActionState = PlaceEntrySelectorAdapter.PlaceCellActionState.None;

        if(mOnViewHolderClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnViewHolderClickListener.onItemClick(position);
        }
    }

    /**
     * position indexes the current PlacesManager list.
     */
    boolean isPendingRemoval(int position) {
        Place place = PlacesManager.getInstance().getPlaces().get(position);
        return itemsPendingRemoval.contains(place);
    }

    void pendingRemoval(final int position) {

        final Place place = PlacesManager.getInstance().getPlaces().get(position);
        // Guards against scheduling a second removal for the same place.
        if (!itemsPendingRemoval.contains(place)) {

            itemsPendingRemoval.add(place);
            // Rebinds the row so that it shows the red undo layout.
            notifyItemChanged(position); // Refresh the current row

            // This will occur in 5 seconds if user does not undo
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    remove(place);
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            // Stored so that undo can find and cancel this runnable.
            pendingRunnables.put(place, pendingRemovalRunnable);
        }
    }

    /**
     * Runs after the timeout and finds the index again, because positions may have shifted since
     * the place was marked; a place that is already gone only has its pending mark cleared.
     */
    private void remove(Place place) {

        itemsPendingRemoval.remove(place);
        List<Place> places = PlacesManager.getInstance().getPlaces();
        if (places.contains(place)) {
            int position = places.indexOf(place);
            PlacesManager.getInstance().removeFavorite(position);
            notifyItemRemoved(position);
        }
    }
}
