/*
 * Drives the current-location panel: initViews looks up the views and wires the tap handlers, and
 * updateViews fills them from the shared data model (mData, set by the base class). The panel
 * shows the place name, coordinates, time of the last GPS update, a GPS on/off icon and the
 * timezone name. Tapping the GPS icon switches the location source between the GPS receiver and
 * the city selector. Leaving GPS mode adds the current place to the places list. initViews must
 * run before onResume or updateViews, because both use mLocationLayout without a null check. A tap
 * sets a highlight background, and both of those methods reset it to black.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import java.util.Date;
import java.util.TimeZone;

import androidx.core.content.ContextCompat;

@SuppressWarnings("WeakerAccess")
class CurrentLocationViewHandler extends ViewHandler {
    private TextView mLocationTextView;
    private TextView mLatLonTextView;
    private TextView mLastLocationUpdateView;
    private TextView mTimezoneNameView;
    private ImageView mGPSStatus;

    // Current location fields
    private RelativeLayout mLocationLayout;

    /**
     * mData comes from the DataModel singleton, not from the activity. The listeners cast activity
     * to MainActivity, so any other Activity would throw ClassCastException on a tap.
     */
    void initViews(final Activity activity, View rootView) {
        // This should always be a MainActivity
        super.initViews(activity, DataModel.getDataModel());

        TextView clickDummy = rootView.findViewById(R.id.ClickGPSDummy);
        // The branch is chosen by the source at tap time. Leaving GPS only changes the source and
        // the icon. Returning to GPS also highlights the panel and asks MainActivity for a fresh
        // position. mLocationLayout is assigned further down, but it is read only when a tap
        // happens.
        clickDummy.setOnClickListener((View v) -> {
            if (mData.getCurrentLocationSource() == LocationSource.GPS_RECEIVER) {
                // Switch to city selector mode
                mData.setCurrentLocationSource(LocationSource.CITY_SELECTOR);
                mGPSStatus.setImageResource(R.drawable.ic_gps_off_white_24dp);
                PlacesManager placesManager = PlacesManager.getInstance();
                // Add current location to places list if necessary
                Place currentPlace = mData.getPlace();
                if (currentPlace != null) {
                    // The place is added only when it is not already a favorite. A new Place is
                    // built from the current one, so the list gets its own instance rather than
                    // the data model's object.
                    if (!placesManager.isCurrentPlaceFavorite()) {
                        placesManager.addPlace(new Place(currentPlace));
                    }
                }
            } else {
                mGPSStatus.setImageResource(R.drawable.ic_gps_fixed_white_24dp);
                mLocationLayout.setBackgroundResource(R.drawable.highlight_text_background);
                ((MainActivity) activity).updateGPSLocation();
            }
        });

        mLocationTextView = rootView.findViewById(R.id.LocationText);
        mLatLonTextView = rootView.findViewById(R.id.LocationCoordinates);

        mLastLocationUpdateView = rootView.findViewById(R.id.LastLocationUpdate);
        mTimezoneNameView = rootView.findViewById(R.id.TimezoneName);
        mGPSStatus = rootView.findViewById(R.id.GPSStatus);

        // LocationClickTarget and OpenMapButton may be absent from the layout, so they are
        // null-checked. ClickGPSDummy and ClickStarDummy are used directly and must exist.
        TextView tv = rootView.findViewById(R.id.LocationClickTarget);
        if (tv != null) {
            tv.setOnClickListener((View v) -> {
                mLocationLayout.setBackgroundResource(R.drawable.highlight_text_background);
                ((MainActivity) activity).showPlaces();
            });
        }
        // Open full screen map
        Button openMapButton = rootView.findViewById(R.id.OpenMapButton);
        if (openMapButton != null) {
            openMapButton.setOnClickListener((View v) -> {
                Intent i = new Intent(activity, MapActivity.class);
                activity.startActivity(i);
            });
            openMapButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.open_map));
        }
        TextView openMapTouch = rootView.findViewById(R.id.ClickStarDummy);
        openMapTouch.setOnClickListener((View v) -> {
            Intent i = new Intent(activity, MapActivity.class);
            activity.startActivity(i);
        });
        Context ctx = activity.getApplicationContext();
        // The map entry points are hidden when Google Play Services is missing. The check also
        // needs the button to exist, so openMapTouch stays visible in a layout that has no
        // OpenMapButton.
        if (!Helpers.hasGooglePlayServices(ctx) && openMapButton != null) {
            openMapButton.setVisibility(View.GONE);
            openMapTouch.setVisibility(View.GONE);
        }
        mLocationLayout = rootView.findViewById(R.id.LocationLayout);
        if (mLocationLayout != null) {
            mLocationLayout.setBackgroundResource(R.drawable.black_text_background);
        }
    }

    public void onResume() {
        mLocationLayout.setBackgroundResource(R.drawable.black_text_background);
    }

    public void updateViews(final Activity activity) {
        mLocationLayout.setBackgroundResource(R.drawable.black_text_background);

        // Fall back to the formatted location if the place has no name
        String currentLocation = mData.getPlace().getName();
        if (currentLocation.isEmpty()) {
            currentLocation = mData.getFormattedCurrentLocation();
        }
        String currentLatLon = mData.getFormattedCurrentLatLon();
        final LocationSource source = mData.getCurrentLocationSource();
        // Sources other than GPS, coordinates and history always show the name plus a separate
        // lat/lon line. For those three sources the same happens only when there is some name
        // text. Otherwise the coordinates move onto the main line and the lat/lon line is hidden.
        if (source != LocationSource.GPS_RECEIVER &&
                    source != LocationSource.LOCATION_COORDS &&
                    source != LocationSource.LOCATION_HISTORY) {
            mLocationTextView.setText(currentLocation);
            mLatLonTextView.setText(currentLatLon);
            mLatLonTextView.setVisibility(View.VISIBLE);
        } else if (!currentLocation.isEmpty()) {
            mLocationTextView.setText(currentLocation);
            mLatLonTextView.setText(currentLatLon);
            mLatLonTextView.setVisibility(View.VISIBLE);
        } else {
            PlacesManager placesManager = PlacesManager.getInstance();
            // With GPS_RECEIVER, an empty name and no valid position, the "getting location" text
            // is shown. LOCATION_COORDS always shows its coordinates, even without a valid
            // position.
            if (!placesManager.hasValidPosition()
                        && source != LocationSource.LOCATION_COORDS) {
                mLocationTextView.setText(R.string.gettingLocationGPS);
            } else {
                mLocationTextView.setText(currentLatLon);
            }
            mLatLonTextView.setVisibility(View.GONE);
        }
        // The timestamp appears only in GPS mode, only after an update has been recorded (a value
        // of 0 means none), and only when there is no name to show.
        if (source == LocationSource.GPS_RECEIVER && mData.getLastGPSUpdate() != 0
                    && currentLocation.isEmpty()) {
            mLastLocationUpdateView.setVisibility(TextView.VISIBLE);
            String label = activity.getString(R.string.lastUpdateLabel);
            String lastUpdate = label + " " + formatDateTime(mData.getLastGPSUpdate());
            mLastLocationUpdateView.setText(lastUpdate);
        } else {
            mLastLocationUpdateView.setVisibility(TextView.GONE);
        }
        mGPSStatus.setImageResource(source == LocationSource.GPS_RECEIVER ?
                                            R.drawable.ic_gps_fixed_white_24dp :
                                            R.drawable.ic_gps_off_white_24dp);

        // The UTC setting overrides the place's timezone. When the place has no timezone, the view
        // keeps whatever text it already had.
        if (mData.getAlwaysUTC()) {
            mTimezoneNameView.setText(R.string.UTC);
        } else {
            TimeZone timezone = mData.getPlace().getTimezone();
            if (timezone != null) {
                // The zone is formatted against the selected date held in the data model, not
                // against the present moment.
                Date now = mData.getCurrentDate().getTime();
                String timezoneName = Helpers.formatTimezone(timezone, now);
                mTimezoneNameView.setText(timezoneName);
            }
        }
    }
}
