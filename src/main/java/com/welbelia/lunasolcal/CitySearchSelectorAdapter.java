/*
 * RecyclerView adapter that lists city search results; tapping a row turns the chosen City into a
 * Place and makes it the app's current location. Results arrive through setSearchResults as a
 * copied list, and every read or swap of that list is synchronized on lock. Row clicks travel from
 * the ViewHolder through dispatchClick to handleClick. handleClick builds the Place, resolves its
 * time zone, stores it in the data model and the saved places, and then calls the optional
 * listener.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import java.util.ArrayList;

class CitySearchSelectorAdapter extends RecyclerView.Adapter implements Filterable {
    private static final String TAG = "CitySearchSelectorAdapt";
    private final Object lock = new Object();  // ArrayList lock

    interface OnViewHolderClickListener {
        void onItemClick();
    }

    private final Context mContext;
    private OnViewHolderClickListener mOnViewHolderClickListener;
    private ArrayList<City> mSearchResults;
    private final DataModel mData;

    CitySearchSelectorAdapter(Context context, DataModel data) {
        mContext = context;
        mData = data;
    }

    /**
     * Ignores positions outside the list, including the negative value getAdapterPosition gives
     * for a row that is no longer bound.
     */
    private void handleClick(int adapterPosition) {
        synchronized (lock) {
            if ((mSearchResults != null) && (adapterPosition >= 0)
                    && (mSearchResults.size() > adapterPosition)) {
                City city = mSearchResults.get(adapterPosition);
                String name = city.getName();
                String country = city.getCountry(mContext);
                String city_name = city.getName();

                // For airport entries the detailed name carries the city and the country; for
                // example, "Springfield, Freedonia" splits into city Springfield and country
                // Freedonia. Any other number of comma-separated parts keeps the plain name and
                // the resource-based country.
                if (city.getAirportCodes().length() > 0) {
                    name = city.getName();
                    String detailname = city.getDetailedName();
                    String[] split = detailname.split(",");

                    if (split.length == 2) {
                        city_name = split[0].trim();
                        country = split[1].trim();
                    }
                }

                Place place = new Place();
                place.setCountry(country);
                place.setState(city.getState(mContext));
                place.setCity(city_name);
                place.setName(name);
                place.setLatitude(city.getLatitude());
                place.setLongitude(city.getLongitude());
                // The time zone is resolved before the place is handed to the data model and
                // stored in the saved places.
                PlacesManager.getInstance().updateTimeZone(place);
                mData.setPlace(place);
                mData.setCurrentLocationSource(LocationSource.LOCATION_PLACES);
                // Add this in the list of locally stored places
                PlacesManager.getInstance().addPlace(place);
                // The listener is optional; without one the selection is still applied.
                if (mOnViewHolderClickListener != null) {
                    mOnViewHolderClickListener.onItemClick();
                }
            }
        }
    }

    void setSearchResults(ArrayList<City> searchResults) {
        synchronized (lock) {
            // Copying means later changes to the caller's list can't alter the rows without a
            // matching notify.
            mSearchResults = new ArrayList<>(searchResults);
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getItemCount() {
        synchronized (lock) {
            return mSearchResults == null ? 0 : mSearchResults.size();
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        synchronized (lock) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The result list may have been swapped for a shorter one since the row was laid out,
            // so such positions are logged and skipped.
            if ((mSearchResults == null) || (mSearchResults.size() <= position)) {
                Log.e(TAG, "too few search results...");
                return;
            }

            City city = mSearchResults.get(position);

            String airportCodes = city.getAirportCodes();
            // Airport rows show the codes on top and "name, detailed name" below, or just the name
            // if either part is empty; name X with detail Y gives "X, Y".
            if (airportCodes.length() > 0) {
                viewHolder.textLine1.setText(airportCodes);

                String cityName = city.getName();
                String detailedName = city.getDetailedName();

                if ((cityName.length() > 0) && (detailedName.length() > 0))
                    detailedName = cityName + ", " + detailedName;
                else
                    detailedName = cityName;

                viewHolder.textLine2.setText(detailedName);
            } else {
                viewHolder.textLine1.setText(city.getName());
                viewHolder.textLine2.setText(city.getFormattedCountryCode(mContext));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeIndex) {
        View locationSearchResultCell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_search_result_cell, parent, false);
        return new ViewHolder(locationSearchResultCell);
    }

    void setOnViewHolderClickListener(OnViewHolderClickListener onViewHolderClickListener) {
        mOnViewHolderClickListener = onViewHolderClickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView textLine1;
        final TextView textLine2;

        ViewHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            textLine1 = itemView.findViewById(R.id.textLine1);
            textLine2 = itemView.findViewById(R.id.textLine2);
        }

        @Override
        public void onClick(View view) {
            dispatchClick(CitySearchSelectorAdapter.this, getAdapterPosition());
        }
    }

    // Helper function that allows accessing the private handleClick() from
    // the inner class.
    static void dispatchClick(CitySearchSelectorAdapter adapter, int position) {
        adapter.handleClick(position);
    }
}
