/*
 * Drives the setup screen shared by the widget configuration activities. It reads the saved
 * current place and the favorites from the "Overview" preferences, shows them in a sorted list,
 * and lets the user either follow the current location or fix one place. mSelectedPlace is set
 * from the saved current place and replaced when a list row is tapped. The add button reads it,
 * writes the choice to the "WidgetInfo" preferences under keys suffixed with the widget id, and
 * lets a per-widget handler add its own keys before a single apply. onCreate looks up views, so it
 * must run after the activity's content view is set.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.lunasolcal.widgets.WidgetDataModel;
import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.places.GeoCoordinateFormatter;
import com.welbelia.places.MappedClassesObjectInputStream;
import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class WidgetConfigurationCommon {
    /**
     * Receives the same editor before apply, so the handler's keys are committed together with the
     * common ones.
     */
    interface CreateWidgetHandler {
        void onCreateWidget(SharedPreferences.Editor editor, int widgetId);
    }
    private final String TAG = "WidgetConfigCommon";

    /**
     * Starts as the decoded saved current place and is replaced when a favorite row is tapped; it
     * is stored only when a fixed place is chosen.
     */
    private Place mSelectedPlace;   // Current selected place
    private WidgetPlacesSelectorAdapter mEntrySelectorAdapter;
    private RadioButton mAlwaysUpdateWithCurrent;
    /**
     * Stays INVALID_APPWIDGET_ID until it is read from the launching intent; onCreate stops early
     * if it is still invalid.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Assigned in onCreate before getPlaces runs, because the sort comparator calls getPlaceName,
     * which uses it.
     */
    private PlaceFormatter placeFormatter;

    WidgetConfigurationCommon() {
    }

    /**
     * Check for location in shared preferences. If there's no location, display
     * info alert asking the user to open the app.
     */
    private void checkLocation(Activity activity) {
        // Check for valid current location
        if (!hasLocation(activity.getApplicationContext())) {
            // Cancel returns RESULT_CANCELED with the widget id and closes the screen; the other
            // button opens MainActivity but does not finish this activity.
            AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                    .setTitle(R.string.noLocationTitle)
                    .setMessage(R.string.noLocationMsg)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        Intent resultValue = new Intent();
                        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                        activity.setResult(Activity.RESULT_CANCELED, resultValue);
                        activity.finish();  // Close dialog
                    })
                    .setPositiveButton(R.string.runApp, (dialog, which) -> {
                        try {
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                        } catch(Exception e) {
                            if (LunaSolCalApp.DO_LOG) {
                                Log.e(TAG, String.format("exception in AlertDialog::onClick() - %s", e.getMessage()));
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Decode a Place object.
     */
    private Place decodePlace(String encodedPlace) throws IOException, ClassNotFoundException {
        // Turns the Base64 text into bytes and reads them through MappedClassesObjectInputStream;
        // the streams are closed afterwards, and a failure to close is ignored because the object
        // has already been read.
        byte[] bytes = Base64.decode(encodedPlace);
        ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream inputStream = new MappedClassesObjectInputStream(bytesInputStream);
        Place place = (Place)Base64.decodeToObject(inputStream);
        try {
            bytesInputStream.close();
            inputStream.close();
        }
        catch(Exception ignored) {}
        return place;
    }

    /**
     * Retrieves last known location from shared preferences, if available.
     */
    private Place getCurrentLocation(Context context) {
        // Returns null when the CURRENT_PLACE key is missing or empty, or when decoding fails; on
        // success the decoded object goes through the Place(Place) constructor.
        SharedPreferences sp = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        if (sp != null) {
            String encodedPlace = sp.getString("CURRENT_PLACE", "");
            if (encodedPlace != null && encodedPlace.length() > 0) {
                try {
                    return new Place((Place) Base64.decodeToObject(encodedPlace));
                } catch (IOException | ClassNotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Get the formatted place, consisting of name if available and formatted location.
     */
    private String getFormattedPlace(Context context, Place place) {
        // A null place gives an empty string; otherwise the shared formatter is set up if needed,
        // and the place's name is used, falling back to latitude and longitude when the name is
        // empty.
        if (place != null) {
            SharedPreferences sp = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
            if (sp != null) {
                PlaceFormatter placeFormatter = PlaceFormatter.getInstance();
                if (!placeFormatter.isInitialized()) {
                    placeFormatter.init(sp, new GeoCoordinateFormatter(context));
                }
                // If place name is available, use only name.
                String formattedPlace = placeFormatter.getFormattedName(place);
                if (formattedPlace == null || formattedPlace.length() == 0) {
                    // Use formatted location as fallback
                    formattedPlace = placeFormatter.getFormattedLatLon(place);
                }
                return formattedPlace;
            }
        }
        return "";
    }

    /**
     * Get the place name to show
     */
    private String getPlaceName(Place place) {
        // An empty name falls back to the formatted location, so places without names still sort
        // by visible text.
        String placeName = place.getName();
        if (placeName.length() == 0) {
            // If no place name, use formatted location
            placeName = placeFormatter.getFormattedLocation(place, false);
        }
        return placeName;
    }

    /**
     * Loads and returns list of currently available places.
     */
    private ArrayList<Place> getPlaces(Activity activity) {
        ArrayList<Place> places = new ArrayList<>();
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("Overview", Context.MODE_PRIVATE);
        if (sp != null) {
            // Favorites are stored under FAV0 up to FAV(n-1) with the count in FAVCOUNT; a missing
            // or zero count returns an empty list, and then the current place is not added either.
            int favCount = sp.getInt("FAVCOUNT", -1);
            if (favCount > 0) {
                boolean selectedIsInFavorites = false;

                for (int i = 0; i < favCount; i++) {
                    String encodedPlace = sp.getString("FAV"+i, "");
                    if (encodedPlace != null && encodedPlace.length() > 0) {
                        try {
                            Place place = decodePlace(encodedPlace);
                            places.add(place);
                            // Remembers whether the current place is already a favorite, so it is
                            // not listed twice.
                            if (!selectedIsInFavorites && place.equals(mSelectedPlace)) {
                                selectedIsInFavorites = true;
                            }
                        } catch (Exception e) {
                            Log.e(TAG,"Failed to load favorite place: " + e.getMessage());
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
                if (!selectedIsInFavorites && mSelectedPlace != null) {
                    // Add the selected place to the list:
                    places.add(mSelectedPlace);
                }

                // sort the list, ignoring case
                Collections.sort(places, (place1, place2) -> {
                        String placeName1 = getPlaceName(place1);
                        String placeName2 = getPlaceName(place2);
                        return placeName1.compareToIgnoreCase(placeName2);
                    });
            }
        }
        return places;
    }

    /**
     * Check if location is available to configure widget.
     * @param context application context
     */
    private boolean hasLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        if (sp != null) {
            String encodedPlace = sp.getString("CURRENT_PLACE", "");
            // Only checks that an encoded string is present, not that it decodes.
            return (encodedPlace != null && !encodedPlace.isEmpty());
        }
        return false;
    }

    void onCreate(Activity activity, CreateWidgetHandler handler) {
        // The formatter is a shared singleton, set up from the "Overview" preferences only the
        // first time.
        placeFormatter = PlaceFormatter.getInstance();
        if (!placeFormatter.isInitialized()) {
            SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("Overview", Context.MODE_PRIVATE);
            if (sp != null) {
                placeFormatter.init(sp, new GeoCoordinateFormatter(activity.getApplicationContext()));
            }
        }
        // Find the widget id from the intent.
        Intent intent = activity.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Finishing here leaves whatever result the calling activity set beforehand.
            activity.finish();
            return;
        }

        RadioButton selectedPlace = activity.findViewById(R.id.alwaysUse);
        // Choosing the fixed-place option selects entry 0 of the sorted list when a list exists.
        selectedPlace.setOnClickListener(v -> {
            if (mEntrySelectorAdapter != null) {
                mEntrySelectorAdapter.selectEntry(0);
            }
        });
        mAlwaysUpdateWithCurrent = activity.findViewById(R.id.alwaysUpdateWithCurrent);
        // Following the current location is the default, and choosing it clears any list
        // selection.
        mAlwaysUpdateWithCurrent.setChecked(true);  // set default
        mAlwaysUpdateWithCurrent.setOnClickListener(v -> {
            if (mEntrySelectorAdapter != null) {
                mEntrySelectorAdapter.removeSelection();
            }
        });

        // Must be set before getPlaces, which compares each favorite against it.
        mSelectedPlace = getCurrentLocation(activity.getApplicationContext());

        ArrayList<Place> places = getPlaces(activity);
        // The list is built only when there are places; otherwise mEntrySelectorAdapter stays
        // null, which the radio listeners check before using it.
        if (places.size() > 0) {
            mEntrySelectorAdapter = new WidgetPlacesSelectorAdapter(activity, places);
            // Use recycler view to display all available places
            RecyclerView alarmViewsList = activity.findViewById(R.id.favoritiesEntryList);
            alarmViewsList.setLayoutManager(new LinearLayoutManager(activity));
            alarmViewsList.setAdapter(mEntrySelectorAdapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity);
            alarmViewsList.addItemDecoration(dividerItemDecoration);
            // Set the click listener on the place view holders:
            mEntrySelectorAdapter.setOnViewHolderClickListener(place -> {
                // Tapping a row also checks the fixed-place option, so the tapped place is what
                // gets saved.
                selectedPlace.setChecked(true);
                mSelectedPlace = place;
            });
        }
        // Update text label
        selectedPlace.setText(String.format(Locale.getDefault(),
                activity.getString(R.string.use_current_location), (places.size() > 0) ? " " : getFormattedPlace(activity.getApplicationContext(), mSelectedPlace)));

        Button addWidget = activity.findViewById(R.id.addWidget);
        if (addWidget != null) {
            // Adding is possible only when a current location has been saved.
            addWidget.setEnabled(hasLocation(activity.getApplicationContext()));
            addWidget.setOnClickListener(v -> {
                // For widget id 42 this writes UpdateLoc_42 and, when a fixed place is chosen,
                // Widget_42 holding the encoded place; the place is also passed to the
                // WidgetDataModel instance if one exists.
                boolean updateWithCurrentLocation = mAlwaysUpdateWithCurrent.isChecked();
                SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("WidgetInfo", Context.MODE_PRIVATE);
                if (sp != null) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(String.format(Locale.getDefault(), "UpdateLoc_%d", mAppWidgetId), updateWithCurrentLocation);
                    if (!updateWithCurrentLocation) {
                        // Encode and save place in preferences
                        String widget = String.format(Locale.getDefault(), "Widget_%d", mAppWidgetId);
                        try {
                            editor.putString(widget, Base64.encodeObject(mSelectedPlace));
                            WidgetDataModel model = WidgetDataModel.getInstance();
                            if (model != null) {
                                model.setWidgetPlace(mAppWidgetId, mSelectedPlace);
                            }
                        } catch (IOException exception) {
                            // An encoding failure is only logged; the widget is still reported as
                            // added.
                            Log.e(TAG,"Failed to save place for widget: " + exception.getMessage());
                        }
                    }
                    if (handler != null) {
                        handler.onCreateWidget(editor, mAppWidgetId);
                    }
                    editor.apply();
                }
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // RESULT_OK with the widget id confirms placement, and the widgets are refreshed
                // before the screen closes.
                activity.setResult(Activity.RESULT_OK, resultValue);
                Helpers.updateWidgets(activity.getApplicationContext());
                activity.finish();
            });
        }
        // Runs last, so the no-location dialog appears over the fully built screen.
        checkLocation(activity);
    }

}
