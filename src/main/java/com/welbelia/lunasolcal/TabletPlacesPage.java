/*
 * Runs the tablet page that lists favorite places. Tapping a row makes that place current,
 * recalculates and returns to the home screen. The context menu removes or edits a row, or
 * switches the list into manual sorting. The add button doubles as the done control: in Sorting
 * state it returns the adapter to None and restores the hint, and otherwise it opens the add-place
 * screen. The adapter's selected-position listener keeps mSelectedItemPosition current so the menu
 * handler knows which row to act on, and an ItemTouchHelper whose allowed gestures follow the
 * adapter's cell action state handles dragging and swipe-to-mark-for-removal.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

class TabletPlacesPage extends PageControlPage {
    private Button mAddButton;
    /**
     * Row index last reported by the adapter's selected-position listener; the remove and edit
     * menu actions index the favorites list with it, so it must be set before the context menu
     * opens.
     */
    private int mSelectedItemPosition;
    private RecyclerView mEntryList;
    private PlaceEntrySelectorAdapter mEntrySelectorAdapter;

    private TextView mTapAndHoldHint;

    TabletPlacesPage(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void init() {

        // The guard makes init idempotent: listeners, the adapter and the touch helper are
        // attached only once even if init is called repeatedly.
        if (!isInitialized()) {

            super.init();

            mTapAndHoldHint = (TextView)mActivity.findViewById(R.id.tapAndHoldHint);

            mAddButton = (Button)mActivity.findViewById(R.id.addButton);
            mAddButton = (Button)mActivity.findViewById(R.id.addButton);
            mAddButton.setText(mActivity.getString(R.string.addPlace));

            mAddButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // In Sorting state the button is labeled done, so a tap ends sorting and
                    // restores the add label and edit hint instead of opening the add screen.
                    if (mEntrySelectorAdapter.getCellActionState() == PlaceEntrySelectorAdapter.PlaceCellActionState.Sorting) {

                        mEntrySelectorAdapter.setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState.None);
                        mAddButton.setText(R.string.addPlace);
                        mTapAndHoldHint.setText(R.string.tapAndHoldToEdit);
                        updateViews();
                    } else {
                        mActivity.startActivity(new Intent(v.getContext(), AddPlaceActivity.class));
                    }
                }
            });

            mEntryList = (RecyclerView)mActivity.findViewById(R.id.favoritiesEntryList);
            mEntryList.setHasFixedSize(true);
            mEntryList.setLayoutManager(new LinearLayoutManager(mActivity));

            // The adapter is built over the data model, so changes made through mData appear after
            // notifyDataSetChanged.
            mEntrySelectorAdapter = new PlaceEntrySelectorAdapter(mData);
            mEntrySelectorAdapter.setOnViewHolderClickListener(new PlaceEntrySelectorAdapter.OnViewHolderClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The model's selection, place and location source are all set before doCalc
                    // so the calculation uses the tapped place; the home screen then shows fresh
                    // results.
                    Place selectedPlace = mData.getFavoritePlaces().get(position);
                    mData.setSelectedFavoriteIndex(position);
                    mData.setPlace(selectedPlace);
                    mData.setCurrentLocationSource(LocationSource.LOCATION_PLACES);
                    mData.doCalc();
                    ((MainActivity)mActivity).showHomeScreen();
                }
            });
            mEntrySelectorAdapter.setUpdateMoonImageListener(new PlaceEntrySelectorAdapter.UpdateMoonImageListener() {
                @Override
                public void updateMoonImage(ImageView imageView, double moonAge, boolean northernHemiphere) {
                    ((LunaSolCalApp)mActivity.getApplication()).setMoonPhaseImage(imageView, moonAge, northernHemiphere);
                }
            });

            mEntrySelectorAdapter.setSelectedPositionChangedListener(new PlaceEntrySelectorAdapter.SelectedPositionChangedListener() {
                @Override
                public void positionChanged(int newPosition) {
                    mSelectedItemPosition = newPosition;
                }
            });

            ((MainActivity)mActivity).setContextMenuItemSelectedHandler(new MainActivity.ContextMenuItemSelectedHandler() {
                @Override
                public boolean onContextItemSelected(MenuItem menuItem) {
                    boolean handled = true;

                    switch(menuItem.getItemId()) {
                        case R.id.removePlace:
                            // The model is changed first and the adapter refreshed afterwards so
                            // the row count matches the shortened list.
                            mData.removeFavorite(mSelectedItemPosition);
                            mEntrySelectorAdapter.notifyDataSetChanged();
                            updateViews();
                            break;
                        case R.id.editPlace: {
                            Place p = mData.getFavoritePlaces().get(mSelectedItemPosition);
                            // The place and its index reach EditPlaceActivity through a static
                            // setter before it starts, since the Intent carries no extras.
                            EditPlaceActivity.SetPlace(p, mSelectedItemPosition);
                            mActivity.startActivity(new Intent(mActivity, EditPlaceActivity.class));
                            break;
                        }
                        case R.id.sortManually:
                            mEntrySelectorAdapter.setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState.Sorting);
                            mAddButton.setText(R.string.done);
                            mTapAndHoldHint.setText(R.string.sort_manually);
                            // Unregistering the context menu stops long presses from opening the
                            // menu while rows are being dragged.
                            mActivity.unregisterForContextMenu(mEntryList);
                            // The switch to manual order is saved at once so the hand-arranged
                            // order is what gets restored.
                            mData.setPlaceSortOrder(DataModel.PlaceSortOrder.Manually);
                            mData.save();
                            updateViews();
                            break;
                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }
            });

            mEntryList.setAdapter(mEntrySelectorAdapter);
            mEntryList.addItemDecoration(new DividerItemDecoration(mActivity));

            mActivity.registerForContextMenu(mEntryList);
            setUpItemTouchHelper();
        }
    }

    @Override
    public void updateViews() {
        mEntrySelectorAdapter.notifyDataSetChanged();
    }

    @Override
    public DateSpinner.Mode dateSpinnerMode() {
        // The spinner on this page offers only a date, with no time part.
        return DateSpinner.Mode.DATE_ONLY;
    }

    /**
     * Builds the drag and swipe callback and attaches it to the list; the callback reads the
     * adapter's cell action state on each gesture, so changing that state changes which gestures
     * are allowed.
     */
    private void setUpItemTouchHelper() {

        // no drag directions, swipe to the left
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                    Drawable xMark;
                    int xMarkMargin;
                    // Set by init so the drawable, background and margin are loaded lazily on the
                    // first draw rather than when the callback is created.
                    boolean initiated;

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Swaps the two entries in the model's own list, marks it dirty and saves,
                        // so each step of a drag is stored; the adapter is told of the move so the
                        // row animates instead of rebinding.
                        Collections.swap(mData.getFavoritePlaces(),viewHolder.getAdapterPosition(),target.getAdapterPosition());
                        mData.setDirtyFlag();
                        mData.save();
                        mEntrySelectorAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        return true;
                    }

                    @Override
                    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        int position = viewHolder.getAdapterPosition();
                        PlaceEntrySelectorAdapter placeEntrySelectorAdapter = (PlaceEntrySelectorAdapter) recyclerView.getAdapter();
                        // A row already awaiting removal cannot be swiped again; returning 0
                        // disables swiping for it.
                        if (placeEntrySelectorAdapter.isPendingRemoval(position)) {
                            return 0;
                        }
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                        int swipedPosition = viewHolder.getAdapterPosition();
                        PlaceEntrySelectorAdapter adapter = (PlaceEntrySelectorAdapter)mEntryList.getAdapter();
                        // Swiping does not delete anything: the adapter only marks the row as
                        // pending removal.
                        adapter.pendingRemoval(swipedPosition);
                    }

                    Drawable background;

                    private void init() {
                        background = new ColorDrawable(Color.RED);
                        xMark = android.support.v4.content.ContextCompat.getDrawable(mActivity, R.drawable.ic_clear_24dp);
                        xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        xMarkMargin = (int) mActivity.getResources().getDimension(R.dimen.ic_clear_margin);
                        initiated = true;
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

                        View itemView = viewHolder.itemView;


                        // skip view holders that are no longer in the adapter
                        if (viewHolder.getAdapterPosition() == -1) {
                            return;
                        }

                        if (!initiated) {
                            init();
                        }

                        // draw red background
                        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        // The bounds just set run from the row's right edge back by the swipe
                        // distance, since dX is negative for a left swipe; for example a right
                        // edge of 1000 and dX of -200 give a rectangle from 800 to 1000.
                        background.draw(c);

                        // draw x mark
                        int itemHeight = itemView.getBottom() - itemView.getTop();
                        int intrinsicWidth = xMark.getIntrinsicWidth();
                        int intrinsicHeight = xMark.getIntrinsicHeight();

                        int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                        int xMarkRight = itemView.getRight() - xMarkMargin;
                        // Centers the cross vertically: a row 100 tall with a 24-pixel icon puts
                        // its top 38 below the row's top; horizontally it sits xMarkMargin in from
                        // the right edge, independent of dX.
                        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight)/2;
                        int xMarkBottom = xMarkTop + intrinsicHeight;
                        xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                        xMark.draw(c);

                        // The default implementation then offsets the row by dX, uncovering the
                        // background and cross drawn beneath it.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                                actionState, isCurrentlyActive);
                    }

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        int movementFlags = 0;
                        // None allows vertical drag plus horizontal swipe unless the row is
                        // pending removal, ShowingContextMenu freezes the row, and Sorting allows
                        // only vertical drag; any other state leaves the flags at 0.
                        switch(mEntrySelectorAdapter.getCellActionState()) {
                            case None:
                                movementFlags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, mEntrySelectorAdapter.isPendingRemoval(viewHolder.getAdapterPosition()) ? 0 : ItemTouchHelper.START | ItemTouchHelper.END);
                                break;
                            case ShowingContextMenu:
                                movementFlags = makeMovementFlags(0, 0);
                                break;
                            case Sorting:
                                movementFlags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                                break;
                        }
                       return movementFlags;
                    }
                };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mEntryList);
    }
}
