/*
 * Shows the favorite places as a RecyclerView list, each row with a moon phase image, and lets the
 * user pick, edit, remove, delete all or reorder them. Tapping a row makes that place the current
 * one in both PlacesManager and the data model, recalculates and returns to the home screen. The
 * context menu actions act on mSelectedItemPosition, which the adapter keeps up to date. Sorting
 * mode is entered from that menu and left through the add button, which is labeled Done while
 * sorting. An ItemTouchHelper handles long-press dragging in sorting mode and swipes that mark a
 * row for removal, drawing a red background and a clear icon behind the swiped row.
 */
package com.welbelia.lunasolcal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Tablet page listing the favorite places with their moon phase images.
 * It lets the user select a place and go back to the home screen with the
 * selection.
 */
public class TabletPlacesFragment extends PageFragment {
    private PlaceEntrySelectorAdapter mEntrySelectorAdapter;
    private RecyclerView mEntryList;
    private TextView mTapAndHoldHint;
    private Button mAddButton;
    /**
     * Position of the row the context menu applies to; the adapter's selected-position listener
     * sets it.
     */
    private int mSelectedItemPosition;
    /**
     * Set after a drag swaps rows. While it is set, updateViews skips notifyDataSetChanged. It is
     * cleared on activation and when sorting ends through the button.
     */
    private boolean movedItem = false;

    /**
     * These static accessors take the fragment as a parameter; the touch callback built in
     * setUpItemTouchHelper reaches the list, the adapter and the moved flag through them.
     */
    static RecyclerView getEntryList(TabletPlacesFragment tph) {
        return tph.mEntryList;
    }

    static PlaceEntrySelectorAdapter getEntrySelectorAdapter(TabletPlacesFragment tph) {
        return tph.mEntrySelectorAdapter;
    }

    static void setMovedItem(TabletPlacesFragment tph, boolean movedItem) {
        tph.movedItem = movedItem;
    }

   // The date spinner shows the date only on this page.
    @Override
    public DateSpinner.Mode dateSpinnerMode() {
        return DateSpinner.Mode.DATE_ONLY;
    }

    /**
     * Each activation clears the moved flag and restores the normal button and hint text. The null
     * checks cover activation before onCreateView has bound these views.
     */
    @Override
    public void onActivate() {
        super.onActivate();
        movedItem = false;
        if (mAddButton != null) {
            mAddButton.setText(getString(R.string.addPlace));
        }
        if (mTapAndHoldHint != null) {
            mTapAndHoldHint.setText(R.string.tapAndHoldToEdit);
        }
    }

    /**
     *  Called by the framework to create the view of this page.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, container, R.layout.fragment_tablet_places);

        mTapAndHoldHint = rootView.findViewById(R.id.tapAndHoldHint);
        mAddButton = rootView.findViewById(R.id.addButton);
        mAddButton.setText(getString(R.string.addPlace));
        mAddButton.setOnClickListener(v -> {
            // If we are currently in sorting mode, the button is labeled Done, clicking it
            // will end sorting.
            if (mEntrySelectorAdapter.getCellActionState() ==
                     PlaceEntrySelectorAdapter.PlaceCellActionState.Sorting) {
                movedItem = false;
                mEntrySelectorAdapter.setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState.None);
                mAddButton.setText(R.string.addPlace);
                mTapAndHoldHint.setText(R.string.tapAndHoldToEdit);
                // updateViews runs only after movedItem is cleared, so the list is fully rebound
                // in its new order.
                updateViews();
                // Otherwise the button allows adding a new place.
            } else {
                Intent intent = new Intent(v.getContext(), AddPlaceActivity.class);
                mActivity.startActivity(intent);
            }
        });

        mEntryList = rootView.findViewById(R.id.favoritiesEntryList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mEntryList.setLayoutManager(layoutManager);
        mEntrySelectorAdapter = new PlaceEntrySelectorAdapter(mData);
        mEntrySelectorAdapter.setOnViewHolderClickListener(itemPosition -> {
            // itemPosition indexes PlacesManager's places list directly, so the adapter's rows
            // must be in the same order as that list.
            Place place = PlacesManager.getInstance().getPlaces().get(itemPosition);

            PlacesManager.getInstance().setSelectedPlaceIndex(itemPosition);
            mData.setPlace(place);
            // The place is recorded as coming from the places list, and doCalc recomputes for it
            // before the home screen is shown.
            mData.setCurrentLocationSource(LocationSource.LOCATION_PLACES);
            mData.doCalc();
            mActivity.showHomeScreen();
        });
        mEntrySelectorAdapter.setUpdateMoonImageListener((imageView, phase, isNorthernHemisphere) -> {
            // getContext is null when the fragment is detached; the image is then left unchanged.
            Context context = getContext();
            if (context != null) {
                Helpers.setMoonPhaseImage(context.getApplicationContext(), imageView, phase, isNorthernHemisphere);
            }
        });
        mEntrySelectorAdapter.setSelectedPositionChangedListener(selectedItemPosition -> mSelectedItemPosition = selectedItemPosition);
        // Edit and remove both use mSelectedItemPosition as it was last reported by the adapter.
        mActivity.setContextMenuItemSelectedHandler(item -> {
            if (item.getItemId() == R.id.editPlace) {
                // Start the activity to edit the place at selected position.
                List<Place> places = PlacesManager.getInstance().getPlaces();
                // The place and its index are handed to EditPlaceActivity through a static setter
                // before the activity starts.
                EditPlaceActivity.SetPlace(places.get(mSelectedItemPosition), mSelectedItemPosition);
                Intent intent = new Intent(mActivity, EditPlaceActivity.class);
                mActivity.startActivity(intent);
                return true;
            } else if (item.getItemId() == R.id.removePlace) {
                // Remove this place from the favorites list.
                PlacesManager.getInstance().removeFavorite(mSelectedItemPosition);
                // The list is rebound right after the removal so the rows match the shortened
                // places list.
                mEntrySelectorAdapter.notifyDataSetChanged();
                updateViews();
                return true;
            } else if (item.getItemId() == R.id.sortManually) {
                // Start the in-place list re-sort.
                mEntrySelectorAdapter.setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState.Sorting);
                mAddButton.setText(R.string.done);
                mTapAndHoldHint.setText(R.string.sort_manually);
                // The list is unregistered from the context menu while sorting, so a long press
                // starts a drag instead. The manual sort order is saved at once.
                mActivity.unregisterForContextMenu(mEntryList);
                PlacesManager.getInstance().setPlaceSortOrder(PlacesManager.PlaceSortOrder.Manually);
                mData.save();
                updateViews();
                return true;
            } else if (item.getItemId() == R.id.deleteAllPlaces) {
                // The dialog is shown without waiting, and the handler returns false right away.
                // deleteAll runs only when OK is pressed, followed by a refresh.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                builder.setMessage(R.string.sureToDeleteAll)
                        .setPositiveButton(R.string.ok, (dialog, id) -> {
                            PlacesManager.getInstance().deleteAll();
                            updateViews();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, id) -> {
                            dialog.cancel();
                        });
                builder.show();
                return false;
            }
            return false;
        });
        mEntryList.setAdapter(mEntrySelectorAdapter);
        mEntryList.addItemDecoration(new DividerItemDecoration(mActivity));
        // This registration pairs with the handler installed on the activity above.
        mActivity.registerForContextMenu(mEntryList);
        setUpItemTouchHelper();

        return rootView;
    }

    @Override
    public void updateViews() {
        // Refresh the list unless an item has just been moved by sorting.
        if (mEntrySelectorAdapter != null && !movedItem) {
            mEntrySelectorAdapter.notifyDataSetChanged();
        }
    }

    private void setUpItemTouchHelper() {
        // The constructor's flags (no drag, left swipe) are the defaults only: getMovementFlags
        // below computes the real flags from the adapter state.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            // Created once, on the first onChildDraw, by init.
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;
            Drawable background;

            private void init() {
                background = new ColorDrawable(Color.RED);
                xMark = ContextCompat.getDrawable(mActivity, R.drawable.ic_clear_24dp);
                if (xMark != null) {
                    xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
                // getDimension returns pixels as a float; the value is truncated to an int margin.
                xMarkMargin = (int) mActivity.getResources().getDimension(R.dimen.ic_clear_margin);
                initiated = true;
            }

            // Swap the two places when an item is dragged onto another one.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Each call swaps two entries in PlacesManager and reports a move. When a drag
                // passes rows one at a time the swaps carry the row along: dragging row 0 down
                // past rows 1 and 2 calls swap(0,1) then swap(1,2), leaving the order 1, 2, 0.
                PlacesManager.getInstance().swapPlaces(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
                getEntrySelectorAdapter(TabletPlacesFragment.this).notifyItemMoved(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
                // Keeps later updateViews calls from rebinding the whole list during the drag.
                setMovedItem(TabletPlacesFragment.this, true);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press dragging starts only in sorting mode; in other states a long press is
                // left to the context menu.
                PlaceEntrySelectorAdapter adapter = (PlaceEntrySelectorAdapter) getEntryList(TabletPlacesFragment.this).getAdapter();
                return (adapter != null && adapter.getCellActionState() == PlaceEntrySelectorAdapter.PlaceCellActionState.Sorting);
            }


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // In None the flags allow vertical drag, which does not start because long-press
                // drag is off, and START|END swipes unless getSwipeDirs returns 0 for a row
                // pending removal. Sorting allows only vertical drag. ShowingContextMenu and any
                // other state allow nothing.
                switch (getEntrySelectorAdapter(TabletPlacesFragment.this).getCellActionState()) {
                    case None:
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                                getSwipeDirs(recyclerView, viewHolder) == 0 ? 0 : ItemTouchHelper.START | ItemTouchHelper.END);
                    case Sorting:
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    case ShowingContextMenu:
                        return makeMovementFlags(0, 0);
                    default:
                        return 0;
                }
            }

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // A row already pending removal cannot be swiped again. Other rows get the
                // callback's own swipe directions.
                int position = viewHolder.getAdapterPosition();
                PlaceEntrySelectorAdapter adapter = (PlaceEntrySelectorAdapter)recyclerView.getAdapter();
                if (adapter != null && adapter.isPendingRemoval(position)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView,  viewHolder);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The swipe only marks the row as pending removal in the adapter; PlacesManager is
                // not changed here.
                int position = viewHolder.getAdapterPosition();
                PlaceEntrySelectorAdapter adapter = (PlaceEntrySelectorAdapter)getEntryList(TabletPlacesFragment.this).getAdapter();
                if (adapter != null) {
                    adapter.pendingRemoval(position);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                // Rows without an adapter position are not drawn over.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                if (!initiated) {
                    init();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);

                // draw x mark
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicHeight();

                // The icon sits xMarkMargin in from the right edge and is centered vertically.
                // With a row height of 100 and an icon height of 24, its top is (100 - 24) / 2 =
                // 38 below the row top.
                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);

                // The base implementation then offsets the row by dX over the background drawn
                // above.
                super.onChildDraw(c, recyclerView, viewHolder, dX,  dY, actionState, isCurrentlyActive);
            }

        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mEntryList);

    }
}
