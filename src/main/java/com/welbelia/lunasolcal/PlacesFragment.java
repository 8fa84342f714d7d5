/*
 * Shows the saved places as a list and lets the user pick, edit, remove, swipe away or reorder
 * them. A tap selects the place at that row in PlacesManager, pushes it into the shared DataModel,
 * recalculates and returns to the home screen. A long press opens a context menu registered on the
 * activity, and its handler acts on the row the adapter last reported as selected. The adapter's
 * cell action state drives both the Add button's second role as Done and the ItemTouchHelper
 * rules. Changing modes therefore means updating the state, the button text and the hint together.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.lunasolcal.PlaceEntrySelectorAdapter.PlaceCellActionState;
import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import androidx.core.content.ContextCompat;

public class PlacesFragment extends PageFragment {
    private PlaceEntrySelectorAdapter mEntrySelectorAdapter;
    private RecyclerView mEntryList;
    /**
     * Row index last reported by the adapter's selected-position listener. The context menu
     * handler uses it to pick the place to edit or remove, so it must be set before a menu item is
     * chosen.
     */
    private int mSelectedItemPosition;
    private Button mAddButton;
    private TextView mTapAndHoldHint;
    /**
     * Set when a drag has swapped rows. While it is true, updateViews skips its full refresh so
     * the dragged order is not redrawn mid-sort. It is cleared on activation and when sorting
     * ends.
     */
    private boolean movedItem = false;

    @Override
    public void onActivate() {
        super.onActivate();
        // Each activation starts with a cleared drag flag and the default button and hint texts.
        // The views are null if this runs before onCreateView, hence the null checks.
        movedItem = false;
        if(mAddButton !=null) {
            mAddButton.setText(getString(R.string.addPlace));
        }
        if(mTapAndHoldHint !=null) {
            mTapAndHoldHint.setText(R.string.tapAndHoldToEdit);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_places);

        mTapAndHoldHint = view.findViewById(R.id.tapAndHoldHint);
        mTapAndHoldHint.setText(R.string.tapAndHoldToEdit);

        mAddButton = view.findViewById(R.id.addButton);
        mAddButton.setText(getString(R.string.addPlace));
        // The same button means Add normally and Done while the adapter is in the Sorting state.
        mAddButton.setOnClickListener(v -> {
            if (mEntrySelectorAdapter.getCellActionState() == PlaceCellActionState.Sorting) {
                // Cleared before updateViews so the refresh at the end of sorting is not skipped.
                movedItem = false;
                mEntrySelectorAdapter.setPlaceCellActionState(PlaceCellActionState.None);
                mAddButton.setText(R.string.addPlace);
                mTapAndHoldHint.setText(R.string.tapAndHoldToEdit);
                updateViews();
            } else {
                mActivity.startActivity(new Intent(v.getContext(), AddPlaceActivity.class));
            }
        });

        mEntryList = view.findViewById(R.id.favoritiesEntryList);
        mEntryList.setLayoutManager(new LinearLayoutManager(mActivity));

        mEntrySelectorAdapter = new PlaceEntrySelectorAdapter(mData);
        mEntrySelectorAdapter.setOnViewHolderClickListener(position -> {
            PlacesManager placesManager = PlacesManager.getInstance();
            // The row position indexes the manager's list directly, so adapter rows must stay in
            // the same order as PlacesManager.getPlaces().
            Place place = placesManager.getPlaces().get(position);
            placesManager.setSelectedPlaceIndex(position);
            mData.setPlace(place);
            mData.setCurrentLocationSource(LocationSource.LOCATION_PLACES);
            // Recalculates only after both the place and its location source are set, so the home
            // screen shows results for this place.
            mData.doCalc();
            mActivity.showHomeScreen();
        });
        mEntrySelectorAdapter.setUpdateMoonImageListener((ImageView moonImage, double moonPhase, boolean southernHemisphere) -> {
            Context context = getContext();
            // A null context means the fragment is not attached; the image is then left unchanged.
            if (context != null) {
                Helpers.setMoonPhaseImage(context.getApplicationContext(), moonImage, moonPhase, southernHemisphere);
            }
        });
        mEntrySelectorAdapter.setSelectedPositionChangedListener(position -> mSelectedItemPosition = position);
        // Registered on the activity, so the list's context menu goes through this handler. Each
        // branch acts on mSelectedItemPosition.
        mActivity.setContextMenuItemSelectedHandler(item -> {
            PlacesManager placesManager = PlacesManager.getInstance();
            int itemId = item.getItemId();
            if (itemId == R.id.editPlace) {
                EditPlaceActivity.SetPlace(placesManager.getPlaces().get(mSelectedItemPosition), mSelectedItemPosition);
                mActivity.startActivity(new Intent(mActivity, EditPlaceActivity.class));

                return true;
            } else if (itemId == R.id.removePlace) {
                // remove the location
                placesManager.removeFavorite(mSelectedItemPosition);
                reloadFavorites();
                updateViews();
                return true;
            } else if (itemId == R.id.sortManually) {
                mEntrySelectorAdapter.setPlaceCellActionState(PlaceCellActionState.Sorting);
                mAddButton.setText(R.string.done);
                mTapAndHoldHint.setText(R.string.sort_manually);
                // While sorting, long presses start drag reordering, so the list stops opening the
                // context menu.
                mActivity.unregisterForContextMenu(mEntryList);
                placesManager.setPlaceSortOrder(PlacesManager.PlaceSortOrder.Manually);
                updateViews();
                return true;
            } else if (itemId == R.id.deleteAllPlaces) {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                        .setMessage(R.string.sureToDeleteAll)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Runs only when the user confirms; cancelling leaves the places
                            // untouched.
                            placesManager.deleteAll();
                            updateViews();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel()).show();
            }

            return false;
        });

        mEntryList.setAdapter(mEntrySelectorAdapter);
        mEntryList.addItemDecoration(new DividerItemDecoration(mActivity));
        // Needed so a long press on a row opens the context menu handled above.
        mActivity.registerForContextMenu(mEntryList);

        setUpItemTouchHelper();

        return view;
    }

    private void setUpItemTouchHelper() {
        // Left is the only default swipe direction. getSwipeDirs returns it unless the row is
        // pending removal.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {

            // Swipe background and icon, built once by init on the first draw and reused
            // afterwards.
            Drawable background;
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;

            private void init() {
                background = new ColorDrawable(Color.RED);
                xMark = ContextCompat.getDrawable(mActivity, R.drawable.ic_clear_24dp);
                if(xMark != null) {
                    xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
                // Gap in pixels between the icon and the row's right edge.
                xMarkMargin = (int) getResources().getDimension(R.dimen.ic_clear_margin);
                initiated = true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // None allows vertical drag and both swipe directions, unless getSwipeDirs refuses
                // the row. Sorting allows vertical drag only. ShowingContextMenu allows no movement.
                switch (mEntrySelectorAdapter.getCellActionState()) {
                    case None:
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                                getSwipeDirs(recyclerView, viewHolder) == 0 ? 0 : ItemTouchHelper.START | ItemTouchHelper.END);
                    case Sorting:
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    case ShowingContextMenu:
                        return makeMovementFlags(0,0);
                    default:
                        return 0;
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
                // A row already waiting for removal cannot be swiped again. Returning 0 here also
                // makes getMovementFlags drop swiping for it in the None state.
                int position = viewHolder.getAdapterPosition();
                PlaceEntrySelectorAdapter testAdapter = (PlaceEntrySelectorAdapter)recyclerView.getAdapter();
                if (testAdapter != null) {
                    if (testAdapter.isPendingRemoval(position)) {
                        return 0;
                    }
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drag starts on long press only while sorting; in other states the long press
                // belongs to the context menu.
                PlaceEntrySelectorAdapter adapter = (PlaceEntrySelectorAdapter)mEntryList.getAdapter();
                return adapter != null && adapter.getCellActionState() == PlaceCellActionState.Sorting;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                int itemHeight = itemView.getBottom() - itemView.getTop();
                // Position -1 means the holder is no longer bound to an adapter row, so nothing is
                // drawn for it.
                if(viewHolder.getAdapterPosition() ==  -1) {
                    return;
                }
                if(!initiated) {
                    init();
                }
                // draw red background
                background.setBounds(itemView.getRight() + (int) dX,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom());
                // The red area runs from the right edge shifted by dX back to the right edge.
                // Swiping left gives a negative dX, so with a right edge of 1080 and a dX of -300
                // it covers 780 to 1080.
                background.draw(c);
                // draw x mark
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicHeight();
                // The icon sits xMarkMargin inside the right edge and is centred vertically. For
                // example, a 120 px row with a 24 px icon puts the icon's top 48 px below the
                // row's top.
                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight)/2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);

                // The framework offsets the row view by dX here, and the background and icon drawn
                // above show in the space it uncovers.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                        actionState, isCurrentlyActive);

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                PlacesManager placesManager = PlacesManager.getInstance();
                // Swaps in the manager first and then notifies the adapter with the same two
                // positions, so the stored order and the animation agree.
                placesManager.swapPlaces(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
                mEntrySelectorAdapter.notifyItemMoved(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
                // Stops updateViews from refreshing until sorting ends or the page is activated
                // again.
                movedItem = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int swipedPosition = viewHolder.getAdapterPosition();
                PlaceEntrySelectorAdapter adapter = (PlaceEntrySelectorAdapter)mEntryList.getAdapter();
                if (adapter != null) {
                    // A swipe does not delete the place; the adapter holds the row as pending
                    // removal, which also blocks a second swipe on it.
                    adapter.pendingRemoval(swipedPosition);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mEntryList);
    }

    void reloadFavorites() {
        // Unlike updateViews, this refresh runs even after a drag. PlacesTab.updateFavorites calls
        // it.
        mEntrySelectorAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateViews() {
        // skip the refresh once items were moved by dragging
        if (mEntrySelectorAdapter != null && !movedItem) {
            // The adapter is null until onCreateView has run.
            mEntrySelectorAdapter.notifyDataSetChanged();
        }
    }
}
