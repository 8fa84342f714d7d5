/*
 * Shows the favorite places in a RecyclerView and switches the list between modes held in the
 * adapter's cell action state. init wires the add button, the item click (selects the place,
 * recalculates and returns home), the context menu (edit, remove, start manual sorting) and an
 * ItemTouchHelper whose allowed gestures depend on that state. In Sorting mode the add button
 * becomes Done, and each drag step swaps entries in the model's favorites list and saves at once.
 * A swipe marks an entry as pending removal while a red background and a cross are drawn behind
 * it.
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

class PlacesPage extends PageControlPage {
	
	private RecyclerView mEntryList;
	private Button mAddButton;
	private PlaceEntrySelectorAdapter mEntrySelectorAdapter;
	private TextView mTapAndHoldHint;
    /**
     * Updated by the adapter's positionChanged callback; the context menu handler reads it, so it
     * must name the row that was pressed.
     */
    private int mSelectedItemPosition;

	/**
	 * Only stores the activity; views and the adapter exist only after init, which every other
	 * method relies on.
	 */
	PlacesPage(Activity a) {
		mActivity = a;
	}

	@Override
	public void onPageSelected() {
		// Re-entering the page always leaves sorting mode and restores the default labels.
		mEntrySelectorAdapter.setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState.None);
		mTapAndHoldHint.setText(mActivity.getString(R.string.tapAndHoldToEdit));
		mAddButton.setText(mActivity.getString(R.string.addPlace));
	}

	@Override
	public void init() {
		if (!isInitialized()) {
			super.init();
			mTapAndHoldHint = (TextView) mActivity.findViewById(R.id.tapAndHoldHint);
			mAddButton = (Button) mActivity.findViewById(R.id.addButton);
			mAddButton.setText(mActivity.getString(R.string.addPlace));
			mAddButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Acts as Done while sorting and restores the normal state; otherwise
							// it opens AddPlaceActivity.
							if (mEntrySelectorAdapter.getCellActionState() == PlaceEntrySelectorAdapter.PlaceCellActionState.Sorting) {
								mEntrySelectorAdapter.setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState.None);
								mAddButton.setText(R.string.addPlace);
								mTapAndHoldHint.setText(R.string.tapAndHoldToEdit);
								updateViews();
							} else
								mActivity.startActivity(new Intent(v.getContext(), AddPlaceActivity.class));
						}
					});

			mEntryList = (RecyclerView) mActivity.findViewById(R.id.favoritiesEntryList);
			mEntryList.setHasFixedSize(true);

			// use a linear layout manager
			mEntryList.setLayoutManager(new LinearLayoutManager(mActivity));

			// Adapter for the list of selected favorites.
			mEntrySelectorAdapter = new PlaceEntrySelectorAdapter(mData);

			mEntrySelectorAdapter.setOnViewHolderClickListener(new PlaceEntrySelectorAdapter.OnViewHolderClickListener() {

				@Override public void onItemClick(int itemPosition) {
					// The index, the place and the location source are all set on the model before
					// doCalc runs, and then the home screen is shown.
					Place place = mData.getFavoritePlaces().get(itemPosition);
					mData.setSelectedFavoriteIndex(itemPosition);
					mData.setPlace(place);
					mData.setCurrentLocationSource(LocationSource.LOCATION_PLACES);
					mData.doCalc();
					((MainActivity) mActivity).showHomeScreen();
				}
			});

			mEntrySelectorAdapter.setUpdateMoonImageListener(new PlaceEntrySelectorAdapter.UpdateMoonImageListener() {
				@Override
				public void updateMoonImage(ImageView imageView, double moonAge, boolean northernHemisphere) {
					((LunaSolCalApp)mActivity.getApplication()).setMoonPhaseImage(imageView, moonAge, northernHemisphere);
				}
			});

			mEntrySelectorAdapter.setSelectedPositionChangedListener(new PlaceEntrySelectorAdapter.SelectedPositionChangedListener() {
				@Override
				public void positionChanged(int selectedPosition) {
					mSelectedItemPosition = selectedPosition;
				}
			});

			((MainActivity)mActivity).setContextMenuItemSelectedHandler(new MainActivity.ContextMenuItemSelectedHandler() {
				@Override
				public boolean onContextItemSelected(MenuItem item) {
					boolean result = true;
					// Here we handle the context menu events.
					switch (item.getItemId()) {
						case R.id.editPlace:
							Place p = mData.getFavoritePlaces().get(mSelectedItemPosition);
							// Hands the place and its index to EditPlaceActivity through a static
							// call before the activity starts.
							EditPlaceActivity.SetPlace(p, mSelectedItemPosition);
							mActivity.startActivity(new Intent(mActivity, EditPlaceActivity.class));
							break;
						case R.id.removePlace:
							// Removes the entry from the model and then refreshes the whole list.
							mData.removeFavorite(mSelectedItemPosition);
							reloadFavorites();
							updateViews();
							break;
						case R.id.sortManually:
							mEntrySelectorAdapter.setPlaceCellActionState(PlaceEntrySelectorAdapter.PlaceCellActionState.Sorting);
							mAddButton.setText(R.string.done);
							mTapAndHoldHint.setText(R.string.sort_manually);
							// Long-presses stop opening the menu while the list is being sorted;
							// it is registered only in init.
							mActivity.unregisterForContextMenu(mEntryList);
							// Switching to manual order is persisted immediately so the
							// arrangement sticks.
							mData.setPlaceSortOrder(DataModel.PlaceSortOrder.Manually);
							mData.save();
							updateViews();
							break;
						default:
							// false marks the item as not handled here.
							result = false;
							break;
					}
					return result;
				}
			});

			mEntryList.setAdapter(mEntrySelectorAdapter);
			mEntryList.addItemDecoration(new DividerItemDecoration(mActivity));

			// Register the list for context menu  
			mActivity.registerForContextMenu(mEntryList);

			setUpItemTouchHelper();
		}
	}

	public void updateViews() {
		mEntrySelectorAdapter.notifyDataSetChanged();
	}

	void reloadFavorites() {
		mEntrySelectorAdapter.notifyDataSetChanged();
	}

	@Override
	public DateSpinner.Mode dateSpinnerMode() {
		return DateSpinner.Mode.DATE_ONLY;
	}

	/**
	 * Handle the manual arrangement of the favorite places list and swiping of list items
	 */
	private void setUpItemTouchHelper() {

		// swipe to the left
		ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

			// we want to cache this and not allocate anything repeatedly in the onChildDraw method
			Drawable background;
			Drawable xMark;
			int xMarkMargin;
			// Set by init on the first draw so the drawables are created once rather than every
			// frame.
			boolean initiated;

			private void init() {
				background = new ColorDrawable(Color.RED);
				xMark = android.support.v4.content.ContextCompat.getDrawable(mActivity, R.drawable.ic_clear_24dp);
				xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
				xMarkMargin = (int) mActivity.getResources().getDimension(R.dimen.ic_clear_margin);
				initiated = true;
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				// Swaps the model entries to mirror notifyItemMoved, and saves on every step of a
				// drag.
				Collections.swap(mData.getFavoritePlaces(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
				mData.setDirtyFlag();
				mData.save();
				mEntrySelectorAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
				return true;
			}

			@Override
			public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				int position = viewHolder.getAdapterPosition();
				PlaceEntrySelectorAdapter placeEntrySelectorAdapter = (PlaceEntrySelectorAdapter) recyclerView.getAdapter();
				return placeEntrySelectorAdapter.isPendingRemoval(position) ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

				// Mark the item for pending removal
				int swipedPosition = viewHolder.getAdapterPosition();
				PlaceEntrySelectorAdapter adapter = (PlaceEntrySelectorAdapter)mEntryList.getAdapter();
				adapter.pendingRemoval(swipedPosition);
			}

			@Override
			public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
				View itemView = viewHolder.itemView;

				// skip view holders that are already swiped away
				if (viewHolder.getAdapterPosition() == -1)
					return;

				if (!initiated)
					init();

				// draw red background
				background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
				background.draw(c);

				// draw x mark
				int itemHeight = itemView.getBottom() - itemView.getTop();
				int intrinsicWidth = xMark.getIntrinsicWidth();
				int intrinsicHeight = xMark.getIntrinsicHeight();

				// The cross sits against the right edge inside the margin and is centred
				// vertically; a 120 px row with a 48 px icon puts its top 36 px down.
				int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
				int xMarkRight = itemView.getRight() - xMarkMargin;
				int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight)/2;
				int xMarkBottom = xMarkTop + intrinsicHeight;
				xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
				xMark.draw(c);

				// super draws the translated item on top of the background painted above.
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}

			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				int movementFlags = 0;
				switch (mEntrySelectorAdapter.getCellActionState()) {
					case None:
						// Drag (move) up or down, swipe to the start or end
						movementFlags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, mEntrySelectorAdapter.isPendingRemoval(viewHolder.getAdapterPosition()) ? 0 : ItemTouchHelper.START | ItemTouchHelper.END);
						break;
					case ShowingContextMenu:
						// No drag or swipe while the context menu is shown.
						movementFlags = makeMovementFlags(0, 0);
						break;
					case Sorting:
						// Drag (move) up or down only to enable manual arrangement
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
