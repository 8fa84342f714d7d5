/*
 * Lets the user pick a new place by text search over the city and airport databases, by
 * long-pressing a Google map that is then reverse-geocoded, or by typing coordinates in the format
 * PlaceFormatter selects. Each way has its own action-bar tab, and the map tab exists only with
 * Google Play services, which shifts the positions in mTabs. Searches run off the UI thread, fill
 * mSearchResults under the activity lock and post a copy to the adapter, while onStop closes the
 * databases under that lock. Coordinates flow from the edits into mNewPlace through updateLatLon
 * and back through updateCoords, and the add buttons store mNewPlace and finish.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welbelia.geocoordinateconverter.GeoCoordinateConverter;
import com.welbelia.places.GeoCoordinateFormatter;
import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;
import com.welbelia.places.PlacesManager;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class AddPlaceActivity extends AppCompatActivity implements ActionBar.TabListener, TextWatcher, GoogleMap.OnMapLongClickListener, OnMapReadyCallback {
    /**
     * Lives for the whole process, across instances of this activity: doSearch records each query
     * of two or more characters here, initCitySearchElements puts it back in the search box, and
     * onResume runs it again.
     */
    private static String gLastSearchString = "";

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "SeasonsFragment";

    static {
        // Runs once when the class is loaded and turns on AppCompat's loading of vector drawables
        // from resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Shared application data model; onCreate initializes and loads it when needed, and the add
     * buttons write the chosen place and location source into it.
     */
    private DataModel mData;

    /**
     * Tab layouts by position: 0 is search; with Google Play services 1 is the map and 2 the
     * coordinates layout, without them 1 is the coordinates layout and 2 stays null.
     */
    private ViewGroup[] mTabs;
    /**
     * Position of the selected tab, written by selectTab and read by updateFields to decide
     * whether the coordinate edits are redrawn.
     */
    private int mCurrentTabIdx;

    private EditText mSearchString;
    private TextView mResultCountView;
    private CitySearchSelectorAdapter mCitySearchSelectorAdapter;
    /**
     * Result list written by doSearch and searchAirports on background threads while doSearch
     * holds the activity lock. It is capped at 100 entries and created in initCitySearchElements,
     * so no search may run before that.
     */
    private ArrayList<City> mSearchResults;
    /**
     * Size of mSearchResults after the last search, or 0 after a query shorter than two
     * characters.
     */
    private int mResultCount;

    /**
     * Both databases are opened in initCitySearchElements, closed and set to null in onStop, and
     * reopened by doSearch through InitDatabases when found null.
     */
    private CityDatabase mCityDB;
    private AirportDatabase mAirportDB;
    private PlacesManager mPlacesManager;

    private EditText mLongitudeDegreesEdit;
    private EditText mLongitudeMinutesEdit;
    private EditText mLongitudeSecondsEdit;
    private EditText mLongitudeDirectionEdit;
    private EditText mLatitudeDegreesEdit;
    private EditText mLatitudeMinutesEdit;
    private EditText mLatitudeSecondsEdit;
    private EditText mLatitudeDirectionEdit;
    private EditText mLongitudeDegreesMinDecEdit;
    private EditText mLongitudeMinutesMinDecEdit;
    private EditText mLongitudeDirectionMinDecEdit;
    private EditText mLatitudeDegreesMinDecEdit;
    private EditText mLatitudeMinutesMinDecEdit;
    private EditText mLatitudeDirectionMinDecEdit;
    private EditText mLongitudeDegreesDegDecEdit;
    private EditText mLongitudeDirectionDegDecEdit;
    private EditText mLatitudeDegreesDegDecEdit;
    private EditText mLatitudeDirectionDegDecEdit;
    private EditText mUTMMGRSEdit;
    private TextView mUTMMGRSLabel;
    private TextView mHint;
    /**
     * Set when updateLatLon fails and shows the error hint; the text watcher on the UTM/MGRS edit
     * clears the flag together with the hint.
     */
    private boolean mInErrorState = false;
    private EditText mPlaceNameEdit;
    /**
     * Place being built: seeded with the current place's coordinates in onCreate, filled by
     * updateLatLon or ReverseGeocodingTask, shown by updateCoords and handed to the data model and
     * places manager by the add buttons.
     */
    private Place mNewPlace;

    private RelativeLayout mGeoCoordFormatDMS;
    private RelativeLayout mGeoCoordFormatMinDec;
    private RelativeLayout mGeoCoordFormatDegDec;
    private LinearLayout mGeoCoordFormatUTMMGRS;

    // The GoogleMap instance used as user interface to display maps.
    private GoogleMap mGoogleMap;

    /**
     * Found or created only when Google Play services are present; its map is requested each time
     * the map tab is selected.
     */
    private SupportMapFragment mSupportMapFragment;

    // Hint area that explains how to use the map
    private LinearLayout mTapAndHoldHintLayout;

    /**
     * Shows the reverse-geocoded name of the long-pressed point; its layout is hidden while a
     * lookup runs.
     */
    private TextView mSelectedLocation;
    private LinearLayout mSelectedLocationLayout;

    /**
     * Marker of the latest long-pressed point, kept so onPostExecute can put it back after
     * clearing the map.
     */
    private MarkerOptions mSelectedLocationMarkerOptions;

    /**
     * Asks Helpers on every call instead of caching; the tab positions set up in onCreate assume
     * each later call gives the same answer.
     */
    private boolean HasGoogleMaps() {
        return Helpers.hasGooglePlayServices(getApplicationContext());
    }

    /**
     * Creates and initializes both databases, trying the airport one even when the city one fails,
     * and returns true only when both succeed. Failure toasts go through runOnUiThread because
     * doSearch calls this from a background thread.
     */
    private boolean InitDatabases() {
        boolean cityResult;
        boolean airportResult;

        mCityDB = new CityDatabase(this);
        cityResult = mCityDB.init(false);
        if (!cityResult) {
            runOnUiThread(() -> Toast.makeText(this, "Failed to create cities database", Toast.LENGTH_LONG).show());
        }

        mAirportDB = new AirportDatabase(this);
        airportResult = mAirportDB.init(false);
        if (!airportResult) {
            runOnUiThread(() -> Toast.makeText(this, "Failed to create aiports database", Toast.LENGTH_LONG).show());
        }

        return airportResult && cityResult;
    }

    /**
     * Adds a tab with this activity as listener; the order of calls in onCreate sets the positions
     * that onTabSelected receives and must match the layout order in mTabs. Without an action bar
     * nothing is added.
     */
    private void addTab(final int labelResId) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(labelResId);
            tab.setTabListener(this);
            actionBar.addTab(tab);
        }
    }

    /**
     * Decodes a packed integer holding degrees times 10^7, minutes times 10^5 and seconds times
     * 10^3, dropping the last three digits. For 512830000: deg = 51, rest 2830000, min = 28, rest
     * 30000, sec = 30, giving 51 + 28/60 + 30/3600 = 51.475. Floor keeps each remainder
     * non-negative for the next division.
     */
    private double IntCoord2Double(int coord) {
        int deg = (int)Math.floor(coord / 10000000.0);
        coord -= 10000000 * deg;
        int min = (int)Math.floor(coord / 100000.0);
        coord -= 100000 * min;
        int sec = (int)Math.floor(coord / 1000.0);
        return deg + min / 60.0 + sec / 3600.0;
    }

    /**
     * Runs on an AsyncTask thread and holds the activity lock throughout, so onStop cannot close
     * the databases mid-search. Queries of two or more characters fill mSearchResults with airport
     * matches first, then city matches sorted by name, up to 100 entries; shorter queries clear
     * it. In both cases a copy of the list and its size are posted to the UI thread.
     */
    private synchronized void doSearch(String strSearch) {
        if (strSearch.length() > 1) {

            // && binds tighter than ||, so InitDatabases runs only when either database is null,
            // for example after onStop closed them.
            boolean dbOk = mCityDB != null && mAirportDB != null || InitDatabases();

            if (dbOk) {
                // searchAirports appends straight to this list, so it must be cleared first.
                mSearchResults.clear();

                if (LunaSolCalApp.DO_LOG) Log.i(TAG, "searchAirports");

                searchAirports(strSearch);

                if (LunaSolCalApp.DO_LOG) Log.i(TAG, "searchAirports - done");

                if (LunaSolCalApp.DO_LOG) Log.i(TAG, "searchCity");

                // Cities go into a separate list so they can be sorted without moving ahead of the
                // airport entries already in mSearchResults.
                ArrayList<City> searchResults = new ArrayList<>();

                if (mCityDB != null) {
                    Cursor csr = mCityDB.searchCity(strSearch);
                    if (csr != null) {
                        try {
                            String lang = Locale.getDefault().getLanguage();

                            csr.moveToFirst();

                            // Fills only the room the airports left: with 30 airport results and
                            // 500 city rows, count = min(70, 500) = 70. The list never holds more
                            // than 100 here, so count is never negative.
                            int count = Math.min(100 - mSearchResults.size(), csr.getCount());

                            for (int i = 0; i < count; ++i) {

                                // Column 2 of the search row is the key for getPosition, whose row
                                // holds latitude (1), longitude (2), country (3) and population
                                // (4).
                                int pos = csr.getInt(2);

                                final Cursor cursor = mCityDB.getPosition(pos);
                                if (cursor != null) {
                                    cursor.moveToFirst();

                                    String name = csr.getString(0);
                                    // Column 1 is a comma-separated language list; limit -1 keeps
                                    // empty entries, so "de," yields "de" and "", and an empty
                                    // entry marks a name usable in any language.
                                    String[] langs = csr.getString(1).split(",", -1);

                                    int len = langs.length;
                                    for (int j = 0; j < len; j++) {
                                        String l = langs[j];
                                        // The first entry that is empty, the device language or
                                        // English adds one City for this row and ends the loop;
                                        // rows whose country is "GB_BI" never add anything.
                                        if (l.length() == 0 || l.equals(lang) || l.equals("en")) {
                                            String country = cursor.getString(3);
                                            if (!country.equals("GB_BI")) {
                                                double lat = IntCoord2Double(cursor.getInt(1));
                                                double lon = IntCoord2Double(cursor.getInt(2));
                                                double population = cursor.getDouble(4);
                                                searchResults.add(new City(name, "", country, "", "", lat, lon, population));
                                                break;
                                            }
                                        }
                                    }

                                    // The position cursor is closed per row; csr is closed after
                                    // the loop.
                                    cursor.close();
                                }

                                csr.moveToNext();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, String.format(Locale.getDefault(), "Failed to search for city - %s", strSearch));
                            String msg = e.getMessage();
                            if (msg != null) {
                                Log.e(TAG, msg);
                            }
                        }

                        csr.close();
                        // csr is closed on both the normal and the failing path, since the catch
                        // does not return.
                        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "searchCity - done");

                        // sort results
                        Collections.sort(searchResults, (city1, city2) -> {
                            // Names compare with case-sensitive String.compareTo; equal names put
                            // the larger population first, so Springfields of 150000 and 60000
                            // list the 150000 one first.
                            int r = city1.getName().compareTo(city2.getName());
                            if (r == 0) {
                                return Double.compare(city2.getPopulation(), city1.getPopulation());
                            }
                            return r;
                        });
                        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "sorted");

                        mSearchResults.addAll(searchResults);
                        if (LunaSolCalApp.DO_LOG) Log.i(TAG, "results added");
                    }
                }
            }

            // Counts airports and cities together.
            mResultCount = mSearchResults.size();
            // Only queries long enough to be searched are remembered, so onResume never re-runs a
            // one-character query.
            gLastSearchString = strSearch;
        } else {
            mSearchResults.clear();
            mResultCount = 0;
        }

        // The adapter and the count view must be touched on the UI thread. The adapter is given
        // a copy of the shared list.
        final ArrayList<City> results = new ArrayList<>(mSearchResults);
        // Copied into a local while the lock is held, because the lambda runs later on the UI
        // thread, by which time another search may have changed the field.
        final int resultCount = mResultCount;
        runOnUiThread(() -> {
            mCitySearchSelectorAdapter.setSearchResults(results);

            // if search result limit has been reached - indicate that to user
            final int textRes = resultCount >= 100 ? R.string.searchResultCountLimit : R.string.searchResultCount;

            mResultCountView.setText(String.format(getString(textRes), resultCount));
        });
    }

    /**
     * Computes deg + (min*60 + sec)/3600 and negates it for West or South. 40° 26' 46" S gives 40
     * + 1606/3600 = 40.4461, returned as -40.4461; any other direction keeps the value positive.
     */
    private double DMS2DecimalDegrees(final double deg, final double min, final double sec, String dir) {
        boolean bWest = isWest(dir);
        boolean bSouth = isSouth(dir);

        double sign = (bWest || bSouth) ? -1 : 1;

        return ((min * 60 + sec) / 3600 + deg) * sign;
    }

    /**
     * Matches the translated direction name from resources, ignoring case, not a fixed letter.
     */
    private boolean isSouth(String dir) {
        return dir.compareToIgnoreCase(getString(R.string.south)) == 0;
    }

    private boolean isWest(String dir) {
        return dir.compareToIgnoreCase(getString(R.string.west)) == 0;
    }

    /**
     * Latitude degrees must lie in [-90, 90) and longitude in [-180, 180); anything outside reads
     * as 0 through getValue.
     */
    private double getDegreesValue(final EditText editText, final boolean bLatitude) {
        final double min = bLatitude ? -90 : -180;
        final double max = bLatitude ? 90 : 180;
        return getValue(editText, min, max);
    }

    /**
     * Minutes and seconds share the range [0, 60), so an entry of 60 reads as 0 rather than
     * carrying into the next unit.
     */
    private double getMinutesValue(final EditText editText) {
        return getValue(editText, 0, 60);
    }

    private double getSecondsValue(final EditText editText) {
        return getValue(editText, 0, 60);
    }

    /**
     * Parses with the default locale's NumberFormat, so the decimal separator follows the device
     * settings, and parsing stops at the first unusable character, so "12abc" reads as 12. Empty,
     * unparseable or out-of-range text gives 0; max is exclusive, so 90 as a latitude becomes 0.
     */
    private double getValue(final EditText editText, final double min, final double max) {
        double value = 0;
        String txt = editText.getText().toString();

        if (txt.length() > 0) {
            try {
                Number num = NumberFormat.getInstance().parse(txt);
                if (num != null) {
                    value = num.doubleValue();
                }
            } catch (ParseException ignored) {
            }

            if (value < min || value >= max) {
                value = 0;
            }
        }

        return value;
    }

    /**
     * Uses the search box's window token, so mSearchString must already be looked up.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchString.getWindowToken(), 0);
    }

    /**
     * Must run before any search: it restores the last query, opens the databases on the UI thread
     * and creates mSearchResults, which doSearch uses without a null check.
     */
    private void initCitySearchElements() {
        mSearchString = findViewById(R.id.searchString);
        // The text is restored before the listener is attached, so restoring it starts no search;
        // onResume runs that search instead.
        mSearchString.setText(gLastSearchString);
        mSearchString.addTextChangedListener(this);
        mSearchString.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black_24dp, 0);

        mResultCountView = findViewById(R.id.resultCount);

        // make sure databases are created and ready to search
        InitDatabases();

        RecyclerView recyclerView = findViewById(R.id.resultList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCitySearchSelectorAdapter = new CitySearchSelectorAdapter(this, mData);
        // finish is the click listener, so selecting a result closes the activity.
        mCitySearchSelectorAdapter.setOnViewHolderClickListener(this::finish);
        recyclerView.setAdapter(mCitySearchSelectorAdapter);

        // preallocate search results
        mSearchResults = new ArrayList<>(100);
    }

    /**
     * Returns the entry unchanged, in its own case, when it names one of the two allowed
     * directions ignoring case; anything else, empty text included, becomes North for latitude or
     * West for longitude, so "x" typed as a latitude direction is replaced by North.
     */
    private String verifyDirection(String dir, final boolean bIsLatitude) {
        if (bIsLatitude) {
            String North = getString(R.string.north);
            String South = getString(R.string.south);
            return  (dir.compareToIgnoreCase(North) == 0 || dir.compareToIgnoreCase(South) == 0) ? dir : North;
        } else {
            String West = getString(R.string.west);
            String East = getString(R.string.east);
            return  (dir.compareToIgnoreCase(West) == 0 || dir.compareToIgnoreCase(East) == 0) ? dir : West;
        }
    }

    /**
     * Reads the edits of the active coordinate format into mNewPlace, writes normalized directions
     * back into their edits and copies the place name. Bad numbers do not fail, they read as 0;
     * only an exception thrown inside the try leads to the error hint and a false result, which
     * keeps the coordinates add button from storing the place.
     */
    private boolean updateLatLon() {
        try {
            // Clears an earlier error message; it comes back below if parsing throws.
            mHint.setText("");

            switch (PlaceFormatter.getInstance().getGeoCoordFormat()) {

                case DMS:
                {
                    double deg;
                    double min;
                    double sec;
                    double latitude;
                    double longitude;
                    String dir;

                    deg = getDegreesValue(mLatitudeDegreesEdit, true);
                    min = getMinutesValue(mLatitudeMinutesEdit);
                    sec = getSecondsValue(mLatitudeSecondsEdit);

                    dir = verifyDirection(mLatitudeDirectionEdit.getText().toString(), true);
                    // The normalized direction is written back so the edit shows what was used,
                    // for example an empty field becomes North.
                    mLatitudeDirectionEdit.setText(dir, TextView.BufferType.EDITABLE);
                    latitude = DMS2DecimalDegrees(deg, min, sec, dir);
                    mNewPlace.setLatitude(latitude);

                    deg = getDegreesValue(mLongitudeDegreesEdit, false);
                    min = getMinutesValue(mLongitudeMinutesEdit);
                    sec = getSecondsValue(mLongitudeSecondsEdit);

                    dir = verifyDirection(mLongitudeDirectionEdit.getText().toString(), false);
                    mLongitudeDirectionEdit.setText(dir, TextView.BufferType.EDITABLE);
                    longitude = DMS2DecimalDegrees(deg, min, sec, dir);

                    mNewPlace.setLongitude(longitude);
                }
                break;

                // Minutes may carry a fraction and seconds stay 0: 51° 28.5' N gives 51 +
                // 28.5*60/3600 = 51.475.
                case MinDec:
                {
                    double deg;
                    double min;
                    double sec = 0;
                    double latitude;
                    double longitude;
                    String dir;

                    deg = getDegreesValue(mLatitudeDegreesMinDecEdit, true);
                    min = getMinutesValue(mLatitudeMinutesMinDecEdit);

                    dir = verifyDirection(mLatitudeDirectionMinDecEdit.getText().toString(), true);
                    mLatitudeDirectionMinDecEdit.setText(dir, TextView.BufferType.EDITABLE);
                    latitude = DMS2DecimalDegrees(deg, min, sec, dir);
                    mNewPlace.setLatitude(latitude);

                    deg = getDegreesValue(mLongitudeDegreesMinDecEdit, false);
                    min = getMinutesValue(mLongitudeMinutesMinDecEdit);

                    dir = verifyDirection(mLongitudeDirectionMinDecEdit.getText().toString(), false);
                    mLongitudeDirectionMinDecEdit.setText(dir, TextView.BufferType.EDITABLE);
                    longitude = DMS2DecimalDegrees(deg, min, sec, dir);

                    mNewPlace.setLongitude(longitude);
                }
                break;

                // Minutes and seconds stay 0, so the degrees edit carries the whole decimal value
                // and the direction alone sets the sign.
                case DegDec:
                {
                    double deg;
                    double min = 0;
                    double sec = 0;
                    double latitude;
                    double longitude;
                    String dir;

                    deg = getDegreesValue(mLatitudeDegreesDegDecEdit, true);

                    dir = verifyDirection(mLatitudeDirectionDegDecEdit.getText().toString(), true);
                    mLatitudeDirectionDegDecEdit.setText(dir, TextView.BufferType.EDITABLE);
                    latitude = DMS2DecimalDegrees(deg, min, sec, dir);
                    mNewPlace.setLatitude(latitude);

                    deg = getDegreesValue(mLongitudeDegreesDegDecEdit, false);

                    dir = verifyDirection(mLongitudeDirectionDegDecEdit.getText().toString(), false);
                    mLongitudeDirectionDegDecEdit.setText(dir, TextView.BufferType.EDITABLE);
                    longitude = DMS2DecimalDegrees(deg, min, sec, dir);

                    mNewPlace.setLongitude(longitude);
                }
                break;

                // Empty text leaves the coordinates unchanged; otherwise the converter's result is
                // read as latitude at index 0 and longitude at index 1.
                case MGRS:
                {
                    GeoCoordinateConverter geoCoordinateConverter = new GeoCoordinateConverter();

                    String mgrsStr = mUTMMGRSEdit.getText().toString();
                    if (mgrsStr.length() > 0) {
                        double[] latlong = geoCoordinateConverter.mgrs2LatLon(mgrsStr);
                        mNewPlace.setLatitude(latlong[0]);
                        mNewPlace.setLongitude(latlong[1]);
                    }

                }
                break;

                // Same handling as MGRS, reading the same shared edit.
                case UTM:
                {
                    GeoCoordinateConverter geoCoordinateConverter = new GeoCoordinateConverter();

                    String utmStr = mUTMMGRSEdit.getText().toString();
                    if (utmStr.length() > 0) {
                        double[] latlong = geoCoordinateConverter.utm2LatLon(utmStr);
                        mNewPlace.setLatitude(latlong[0]);
                        mNewPlace.setLongitude(latlong[1]);
                    }
                }
                break;
            }
            // The name comes from the name edit whatever format is active.
            mNewPlace.setName(mPlaceNameEdit.getText().toString());

            return true;

        } catch (Exception e) {
            if (LunaSolCalApp.DO_LOG) Log.e(TAG, String.format(Locale.getDefault(), "exception in updateLatLon() - %s", e.getMessage()));
        }
        // Reached only after an exception in the try.
        mInErrorState = true;
        mHint.setText(R.string.geoCoordFormatError);
        return false;
    }

    /**
     * On release of Enter the coordinates are reparsed and the edits redrawn; returning false lets
     * the edit still process the key as usual.
     */
    private final View.OnKeyListener mEditTextKey= (v, keyCode, event) -> {
        if(event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                updateLatLon();
                updateFields();
            }
        }
        return false;
    };

    /**
     * Leaving a field reparses and redraws the coordinates. For the UTM/MGRS edit the sample hint
     * of the active format shows only while it is unfocused.
     */
    private final View.OnFocusChangeListener mEditTextFocusChanged = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                updateLatLon();
                updateFields();
            }

            if (v == mUTMMGRSEdit) {
                final GeoCoordinateFormatter.Format geoCoordFormat = PlaceFormatter.getInstance().getGeoCoordFormat();
                if (geoCoordFormat == GeoCoordinateFormatter.Format.MGRS) {
                    mUTMMGRSEdit.setHint(!hasFocus ? "18TWL8765024145" : "");
                } else if (geoCoordFormat == GeoCoordinateFormatter.Format.UTM) {
                    mUTMMGRSEdit.setHint(!hasFocus ? "18 T 587650 4524145" : "");
                }
            }
        }
    };

    /**
     * Looks up the coordinate views and wires their listeners; the add button here stores the
     * place only after updateLatLon succeeds.
     */
    private void initCoordsElements() {
        mGeoCoordFormatDMS = findViewById(R.id.geoCoordFormatDMS);
        mGeoCoordFormatMinDec = findViewById(R.id.geoCoordFormatMinDec);
        mGeoCoordFormatDegDec = findViewById(R.id.geoCoordFormatDegDec);
        mGeoCoordFormatUTMMGRS = findViewById(R.id.geoCoordFormatUTMMGRS);

        mLongitudeDegreesEdit = findViewById(R.id.longitudeDegreesEntry);
        mLongitudeMinutesEdit = findViewById(R.id.longitudeMinutesEntry);
        mLongitudeSecondsEdit = findViewById(R.id.longitudeSecondsEntry);
        mLongitudeDirectionEdit = findViewById(R.id.longitudeDirectionEntry);

        mLatitudeDegreesEdit = findViewById(R.id.latitudeDegreesEntry);
        mLatitudeMinutesEdit = findViewById(R.id.latitudeMinutesEntry);
        mLatitudeSecondsEdit = findViewById(R.id.latitudeSecondsEntry);
        mLatitudeDirectionEdit = findViewById(R.id.latitudeDirectionEntry);

        mLatitudeDegreesMinDecEdit = findViewById(R.id.latitudeDegreesEntryMinDec);
        mLatitudeMinutesMinDecEdit = findViewById(R.id.latitudeMinutesEntryMinDec);
        mLatitudeDirectionMinDecEdit = findViewById(R.id.latitudeDirectionEntryMinDec);

        mLongitudeDegreesMinDecEdit = findViewById(R.id.longitudeDegreesEntryMinDec);
        mLongitudeMinutesMinDecEdit = findViewById(R.id.longitudeMinutesEntryMinDec);
        mLongitudeDirectionMinDecEdit = findViewById(R.id.longitudeDirectionEntryMinDec);

        mLatitudeDegreesDegDecEdit = findViewById(R.id.latitudeDegreesEntryDegDec);
        mLatitudeDirectionDegDecEdit = findViewById(R.id.latitudeDirectionEntryDegDec);

        mLongitudeDegreesDegDecEdit = findViewById(R.id.longitudeDegreesEntryDegDec);
        mLongitudeDirectionDegDecEdit = findViewById(R.id.longitudeDirectionEntryDegDec);

        mUTMMGRSLabel = findViewById(R.id.geoCoordUTMMGRSLabel);
        mUTMMGRSEdit = findViewById(R.id.geoCoordUTMMGRSValue);
        mHint = findViewById(R.id.geoCoordHint);

        mPlaceNameEdit = findViewById(R.id.placeNameEntry);

        mLongitudeDegreesEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLongitudeDegreesEdit.setOnKeyListener(mEditTextKey);
        mLongitudeMinutesEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLongitudeMinutesEdit.setOnKeyListener(mEditTextKey);
        mLongitudeSecondsEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLongitudeSecondsEdit.setOnKeyListener(mEditTextKey);
        mLongitudeDirectionEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLongitudeDirectionEdit.setOnKeyListener(mEditTextKey);

        mLatitudeDegreesEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLatitudeDegreesEdit.setOnKeyListener(mEditTextKey);
        mLatitudeMinutesEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLatitudeMinutesEdit.setOnKeyListener(mEditTextKey);
        mLatitudeSecondsEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLatitudeSecondsEdit.setOnKeyListener(mEditTextKey);
        mLatitudeDirectionEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mLatitudeDirectionEdit.setOnKeyListener(mEditTextKey);

        mUTMMGRSEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mUTMMGRSEdit.setOnKeyListener(mEditTextKey);
        // The first edit after a failed parse removes the error hint; the flag keeps later
        // keystrokes from touching the hint again.
        mUTMMGRSEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (mInErrorState) {
                    mHint.setText("");
                    mInErrorState = false;
                }
            }
        });

        mPlaceNameEdit.setOnFocusChangeListener(mEditTextFocusChanged);
        mPlaceNameEdit.setOnKeyListener(mEditTextKey);

        Button addPlaceButton = AddPlaceActivity.this.findViewById(R.id.addPlaceButton);
        addPlaceButton.setText(getString(R.string.add));
        // Parses the fields first; on success the time zone is updated, the place becomes current
        // with the coordinates source and is added to the places manager, then the activity
        // closes. On failure it stays open showing the error hint.
        addPlaceButton.setOnClickListener(v -> {
            if (updateLatLon()) {
                mPlacesManager.updateTimeZone(mNewPlace);
                mData.setPlace(mNewPlace);
                mData.setCurrentLocationSource(LocationSource.LOCATION_COORDS);
                mPlacesManager.addPlace(mNewPlace);
                finish();
            }
        });
    }

    /**
     * Update lat & lon fields.
     */
    private void updateFields() {
        // Position 1 is the coordinates tab only without Google Play services, position 2 only
        // with them; the search tab needs no redraw.
        switch(mCurrentTabIdx) {
            case 1:
                if (!HasGoogleMaps()) {
                    updateCoords();
                }
                break;

            case 2:
                updateCoords();
                break;

            default:
            case 0:
                break;
        }
    }

    /**
     * Update fields for geo coordinates editing.
     */
    private void updateCoords() {
        // Shows the layout of the active format and fills it from mNewPlace; a format not listed
        // leaves the views unchanged.
        switch (PlaceFormatter.getInstance().getGeoCoordFormat()) {
            case DMS:
                updateLatLonEditDMS();
                break;
            case MinDec:
                updateLatLonEditMinDec();
                break;
            case DegDec:
                updateLatLonEditDegDec();
                break;
            case MGRS:
                updateMGRSEdit();
                break;
            case UTM:
                updateUTMEdit();
                break;
            default:
                break;
        }
    }

    /**
     * Minutes are what is left of the absolute coordinate after the whole degrees, times 60:
     * latitude 51.475 with getLatDeg of 51 shows 0.475*60 = 28.5.
     */
    private void updateLatLonEditMinDec() {
        mGeoCoordFormatDMS.setVisibility(View.GONE);
        mGeoCoordFormatMinDec.setVisibility(View.VISIBLE);
        mGeoCoordFormatDegDec.setVisibility(View.GONE);
        mGeoCoordFormatUTMMGRS.setVisibility(View.GONE);

        mLatitudeDegreesMinDecEdit.setText(String.format(Locale.getDefault(), "%d", mNewPlace.getLatDeg()), TextView.BufferType.EDITABLE);
        mLatitudeMinutesMinDecEdit.setText(GeoCoordinateFormatter.formatDouble((Math.abs(mNewPlace.getLatitude()) - mNewPlace.getLatDeg()) * 60), TextView.BufferType.EDITABLE);
        mLongitudeDegreesMinDecEdit.setText(String.format(Locale.getDefault(), "%d", mNewPlace.getLonDeg()), TextView.BufferType.EDITABLE);
        mLongitudeMinutesMinDecEdit.setText(GeoCoordinateFormatter.formatDouble((Math.abs(mNewPlace.getLongitude()) - mNewPlace.getLonDeg()) * 60), TextView.BufferType.EDITABLE);

        GeoCoordinateFormatter formatter = mPlacesManager.getGeoCoordinatesFormatter();

        // The formatter's direction buffer is read right after each split call; setText with
        // EDITABLE copies its content, so the latitude text is fixed before splitLongitude runs.
        StringBuffer dir = formatter.getDirection();

        formatter.splitLatitude(mNewPlace.getLatitude());
        mLatitudeDirectionMinDecEdit.setText(dir, TextView.BufferType.EDITABLE);

        formatter.splitLongitude(mNewPlace.getLongitude());
        mLongitudeDirectionMinDecEdit.setText(dir, TextView.BufferType.EDITABLE);
    }

    /**
     * UTM and MGRS share one layout; only hint and label change, and the edit is not filled from
     * mNewPlace.
     */
    private void updateUTMEdit() {
        mGeoCoordFormatDMS.setVisibility(View.GONE);
        mGeoCoordFormatMinDec.setVisibility(View.GONE);
        mGeoCoordFormatDegDec.setVisibility(View.GONE);
        mGeoCoordFormatUTMMGRS.setVisibility(View.VISIBLE);

        mUTMMGRSEdit.setHint("18 T 587650 4524145");
        mUTMMGRSLabel.setText(R.string.geoCoordFormatUTMLabel);
    }

    private void updateMGRSEdit() {
        mGeoCoordFormatDMS.setVisibility(View.GONE);
        mGeoCoordFormatMinDec.setVisibility(View.GONE);
        mGeoCoordFormatDegDec.setVisibility(View.GONE);
        mGeoCoordFormatUTMMGRS.setVisibility(View.VISIBLE);

        mUTMMGRSEdit.setHint("18TWL8765024145");
        mUTMMGRSLabel.setText(R.string.geoCoordFormatMGRSLabel);
    }

    private void updateLatLonEditDMS() {
        mGeoCoordFormatDMS.setVisibility(View.VISIBLE);
        mGeoCoordFormatMinDec.setVisibility(View.GONE);
        mGeoCoordFormatDegDec.setVisibility(View.GONE);
        mGeoCoordFormatUTMMGRS.setVisibility(View.GONE);

        GeoCoordinateFormatter formatter = PlacesManager.getInstance().getGeoCoordinatesFormatter();

        // components and dir are the formatter's own buffers, read after each split call; setText
        // copies their values, so reusing them for longitude leaves the latitude edits intact.
        Double[] components = formatter.getComponents();
        StringBuffer dir = formatter.getDirection();

        formatter.splitLatitude(mNewPlace.getLatitude());
        mLatitudeDegreesEdit.setText(String.format(Locale.getDefault(), "%.0f", components[0]), TextView.BufferType.EDITABLE);
        mLatitudeMinutesEdit.setText(String.format(Locale.getDefault(), "%.0f", components[1]), TextView.BufferType.EDITABLE);
        // Seconds are cut, not rounded, to two decimals: 30.678 shows as 30.67.
        mLatitudeSecondsEdit.setText(String.format(Locale.getDefault(), "%.2f", Math.floor(components[2] * 100) / 100), TextView.BufferType.EDITABLE);
        mLatitudeDirectionEdit.setText(dir, TextView.BufferType.EDITABLE);

        formatter.splitLongitude(mNewPlace.getLongitude());
        mLongitudeDegreesEdit.setText(String.format(Locale.getDefault(), "%.0f", components[0]), TextView.BufferType.EDITABLE);
        mLongitudeMinutesEdit.setText(String.format(Locale.getDefault(), "%.0f", components[1]), TextView.BufferType.EDITABLE);
        mLongitudeSecondsEdit.setText(String.format(Locale.getDefault(), "%.2f", Math.floor(components[2] * 100) / 100), TextView.BufferType.EDITABLE);
        mLongitudeDirectionEdit.setText(dir, TextView.BufferType.EDITABLE);
    }

    private void updateLatLonEditDegDec() {
        mGeoCoordFormatDMS.setVisibility(View.GONE);
        mGeoCoordFormatMinDec.setVisibility(View.GONE);
        mGeoCoordFormatDegDec.setVisibility(View.VISIBLE);
        mGeoCoordFormatUTMMGRS.setVisibility(View.GONE);

        // Absolute values only; the direction edits carry the sign.
        mLatitudeDegreesDegDecEdit.setText(GeoCoordinateFormatter.formatDouble(Math.abs(mNewPlace.getLatitude())), TextView.BufferType.EDITABLE);
        mLongitudeDegreesDegDecEdit.setText(GeoCoordinateFormatter.formatDouble(Math.abs(mNewPlace.getLongitude())), TextView.BufferType.EDITABLE);

        GeoCoordinateFormatter formatter = mPlacesManager.getGeoCoordinatesFormatter();

        StringBuffer dir = formatter.getDirection();

        formatter.splitLatitude(mNewPlace.getLatitude());
        mLatitudeDirectionDegDecEdit.setText(dir, TextView.BufferType.EDITABLE);

        formatter.splitLongitude(mNewPlace.getLongitude());
        mLongitudeDirectionDegDecEdit.setText(dir, TextView.BufferType.EDITABLE);
    }

    /**
     * mTabs[2] is null without Google Play services, so it is touched only when they are present.
     */
    private void updateTabsVisibility(final int mapTab0Vis, final int mapTab1Vis, final int mapTab2Vis) {
        mTabs[0].setVisibility(mapTab0Vis);
        mTabs[1].setVisibility(mapTab1Vis);
        if (HasGoogleMaps()) {
            mTabs[2].setVisibility(mapTab2Vis);
        }
    }
    
    /**
     * Shows the layout for the position and focuses its first field, then stores the position and
     * refreshes the fields.
     */
    private void selectTab(int tabIdx) {
        switch (tabIdx) {
            case 0:
                updateTabsVisibility(View.VISIBLE, View.GONE, View.GONE);
                // Tabs are added in onCreate before initCitySearchElements and initCoordsElements
                // look up these views, so calls from that point find them null.
                if (mSearchString != null) {
                    mSearchString.requestFocus();
                }
                break;

            case 1:
                updateTabsVisibility(View.GONE, View.VISIBLE, View.GONE);
                if (!HasGoogleMaps()) {
                    if (mPlaceNameEdit != null) {
                        mPlaceNameEdit.requestFocus();
                    }
                }
                break;

            case 2:
                updateTabsVisibility(View.GONE, View.GONE, View.VISIBLE);
                break;

            default:
            case -1:
                break;
        }

        // Stored before updateFields, which reads it to decide whether to redraw the coordinate
        // edits.
        mCurrentTabIdx = tabIdx;

        updateFields();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSelectedNavigationItem(tabIdx);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_place);

        // Loads the data model only when it has not been initialized yet.
        mData = DataModel.getDataModel();
        if (!mData.isInitialized()) {
            mData.init(getApplicationContext());
            mData.load(this);
        }

        mPlacesManager = PlacesManager.getInstance();

        // Create support action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }

        mTabs = new ViewGroup[3];

        mTabs[0] = findViewById(R.id.PlaceSearchTabLayout);

        // The map layout takes position 1 only with Google Play services; otherwise it is hidden
        // and the coordinates layout moves to position 1.
        ViewGroup view = findViewById(R.id.PlaceMapTabLayout);
        int tabIndex;
        if (HasGoogleMaps()) {
            mTabs[1] = view;
            tabIndex = 2;
        } else {
            view.setVisibility(View.GONE);
            tabIndex = 1;
        }
        mTabs[tabIndex] = findViewById(R.id.PlaceCoordsTabLayout);

        // Tab order must match mTabs: search, map when available, coordinates.
        addTab(R.string.searchCity);
        if (HasGoogleMaps()) {
            addTab(R.string.map);
        }
        addTab(R.string.placeCoords);

        mCurrentTabIdx = 0;
        if (actionBar != null) {
            actionBar.setSelectedNavigationItem(mCurrentTabIdx);
        }
        initCitySearchElements();

        initCoordsElements();

        // Starts from the current place's coordinates so the coordinate edits and the map add
        // button have values before any input.
        mNewPlace = new Place();
        mNewPlace.setLatitude(mData.getPlace().getLatitude());
        mNewPlace.setLongitude(mData.getPlace().getLongitude());

        if (HasGoogleMaps()) {
            mSelectedLocation = AddPlaceActivity.this.findViewById(R.id.selectedLocationValue);

            Button addPlaceButton = AddPlaceActivity.this.findViewById(R.id.addMapPlaceButton);
            addPlaceButton.setText(getString(R.string.add));
            // Skips updateLatLon and stores mNewPlace as reverse geocoding left it, or with the
            // seeded coordinates when nothing was pressed, marking the source as places.
            addPlaceButton.setOnClickListener(v -> {
                mPlacesManager.updateTimeZone(mNewPlace);
                mData.setPlace(mNewPlace);
                mData.setCurrentLocationSource(LocationSource.LOCATION_PLACES);
                mPlacesManager.addPlace(mNewPlace);
                finish();
            });

            mTapAndHoldHintLayout = AddPlaceActivity.this.findViewById(R.id.tapAndHoldHintLayout);
            mSelectedLocationLayout = AddPlaceActivity.this.findViewById(R.id.selectedLocationLayout);

            FragmentManager fragmentManager = getSupportFragmentManager();
            // Reuses a map fragment already held by the fragment manager, for example after
            // recreation; otherwise adds a new one to the map container.
            mSupportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
            if (mSupportMapFragment == null) {
                mSupportMapFragment = SupportMapFragment.newInstance();
                fragmentManager.beginTransaction().replace(R.id.map, mSupportMapFragment).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // restart search if text was already entered
        if (gLastSearchString.length() > 0) {
            // Runs on AsyncTask's default serial executor; doSearch reopens the databases that
            // onStop closed.
            AsyncTask.execute(() -> doSearch(gLastSearchString));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Takes the same lock as doSearch, so a running search finishes before the databases
        // close; setting them to null tells the next search to reopen them.
        synchronized (this) {
            if (mCityDB != null) {
                mCityDB.close();
                mCityDB = null;
            }

            if (mAirportDB != null) {
                mAirportDB.close();
                mAirportDB = null;
            }
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Position follows the order in which onCreate added the tabs.
        int tabIdx = tab.getPosition();

        selectTab(tabIdx);

        // Only with Google Play services is position 1 the map; the map is requested on every
        // selection, and onMapReady registers the long-press listener again each time.
        if (HasGoogleMaps() && tabIdx == 1) {
            hideKeyboard();

            // initialize map
            mSupportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

   @Override
    public synchronized void afterTextChanged(Editable s) {
       // Schedules one search per edit on AsyncTask's serial executor; s.toString() runs inside
       // the lambda, so each task searches the text as it is when the task starts, not as it was
       // at this keystroke.
       AsyncTask.execute(() -> doSearch(s.toString()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends up to 100 airport matches to mSearchResults, relying on doSearch holding the lock
     * and having cleared the list. An airport is added only when its position and a name in a
     * usable language are found.
     */
    private void searchAirports(final String strSearch) {
        if (mAirportDB != null) {
            // Search rows hold the matched code (0), the airport id (1) and the code type (2).
            final Cursor csr = mAirportDB.searchAirport(strSearch);

            if (csr != null) {
                try {
                    int count = csr.getCount();
                    if (count > 0) {
                        String lang = Locale.getDefault().getLanguage();

                        csr.moveToFirst();

                        count = Math.min(100, csr.getCount());

                        for (int i = 0; i < count; ++i) {

                            int airportId = csr.getInt(1);

                            Cursor csrPosition = mAirportDB.getPosition(airportId);

                            if (csrPosition != null && csrPosition.getCount() > 0) {
                                csrPosition.moveToFirst();

                                // code the airport was found by, its type is given by airportCodeType
                                String code = csr.getString(0);

                                int airportCodeType = csr.getInt(2);

                                double latitude = IntCoord2Double(csrPosition.getInt(1));
                                double longitude = IntCoord2Double(csrPosition.getInt(2));

                                String city = null;

                                Cursor csrName = mAirportDB.getName(airportId);
                                if (csrName != null && csrName.getCount() > 0) {
                                    boolean bEOF = !csrName.moveToFirst();

                                    // prefer the name in the current language, fall back to a neutral or English one
                                    while (!bEOF) {
                                        // split without -1 drops trailing empty entries, but an
                                        // empty list still yields one empty entry, taken as
                                        // neutral. A neutral or English name is kept only while
                                        // none is set; a device-language name replaces it and ends
                                        // the row, and later rows may replace it again, so rows
                                        // ("Munich","en") and ("München","de") on a German device
                                        // give München.
                                        String[] langs = csrName.getString(2).split(",");
                                        int len = langs.length;
                                        for (int j = 0; j < len; j++) {
                                            String l = langs[j];
                                            if (city == null && (l.length() == 0 || l.equals("en"))) {
                                                city = csrName.getString(1);
                                                continue;
                                            }
                                            if (l.equals(lang)) {
                                                city = csrName.getString(1);
                                                break;
                                            }
                                        }
                                        bEOF = !csrName.moveToNext();
                                    }

                                    // c keeps the airport name; city is reused for the place line
                                    // built from getCity as "city, state", either part possibly
                                    // missing.
                                    if (city != null) {
                                        String c = city;
                                        city = "";

                                        Cursor csrCity = mAirportDB.getCity(airportId);
                                        if (csrCity != null) {
                                            // Both the move and the count are checked before
                                            // reading column 1 (city) and column 2 (state).
                                            if (csrCity.moveToFirst() && csrCity.getCount() > 0) {
                                                city = csrCity.getString(1);
                                                String state = csrCity.getString(2);
                                                if (state.length() > 0) {
                                                    if (city.length() > 0) {
                                                        city += ", ";
                                                    }
                                                    city += state;
                                                }
                                            }
                                            csrCity.close();
                                        }
                                        String IATA;
                                        String ICAO;
                                        // Type 0 means the matched code is the IATA one and the
                                        // ICAO code is looked up; any other type means the
                                        // reverse.
                                        if (airportCodeType == 0) {
                                            ICAO = mAirportDB.getIcaoCode(airportId);
                                            IATA = code;
                                        } else {
                                            IATA = mAirportDB.getIataCode(airportId);
                                            ICAO = code;
                                        }
                                        // Airports get an empty country and population 0, with the
                                        // airport name as name and the city line as second field.
                                        mSearchResults.add(new City(c, city, "", IATA, ICAO, latitude, longitude, 0));
                                    }
                                    csrName.close();
                                } else if (csrName != null) {
                                    csrName.close();
                                }
                                csrPosition.close();
                            } else if (csrPosition != null) {
                                csrPosition.close();
                            }
                            csr.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // A failure keeps the airports added so far; doSearch still searches the
                    // cities afterwards.
                    Log.e(TAG, String.format(Locale.getDefault(), "Failed to search for airport - %s", strSearch));

                    Log.e(TAG, "Exception: " + e.getMessage());
                }

                csr.close();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Registers the long-press handler and, when a current place is set, centers the map on it
        // at zoom 12.
        if (map != null) {
            mGoogleMap = map;
            mGoogleMap.setOnMapLongClickListener(this);

            Place place = mData.getPlace();
            if (place.isSet()) {
                // show current place location on map

                CameraUpdate cul = CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatitude(), place.getLongitude()), 12f);
                
                mGoogleMap.moveCamera(cul);
            }
        }
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Each long press clears earlier markers, centers and marks the point, and hides the
        // previous name until the reverse lookup finishes.
        mGoogleMap.clear();

        mSelectedLocationMarkerOptions = new MarkerOptions();
        mSelectedLocationMarkerOptions.position(point);

        // update map camera and add marker
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(point));
        mGoogleMap.addMarker(mSelectedLocationMarkerOptions);

        mSelectedLocationLayout.setVisibility(View.GONE);

        new ReverseGeocodingTask(this).execute(point);
    }

    /**
     * Resolves a pressed point to a display name off the UI thread and updates mNewPlace;
     * onPostExecute then shows the name and marker on the UI thread.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        final Context mContext;

        ReverseGeocodingTask(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            Geocoder geocoder = new Geocoder(mContext);
            List<Address> addressList = null;

            LatLng point = params[0];

            double latitude = point.latitude;
            double longitude = point.longitude;

            // Coordinates are stored before the lookup, so the map add button gets them even when
            // geocoding fails.
            mNewPlace.setLatitude(latitude);
            mNewPlace.setLongitude(longitude);

            try {
                // Asks for one address; an IOException leaves the list null and the name empty.
                addressList = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String name = "";

            // With no address, mNewPlace keeps its earlier name and region fields.
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);

                String city = address.getLocality();
                String state = address.getAdminArea();
                String country = address.getCountryName();

                // The shown name is "city, state", the city alone, or the formatted coordinates
                // when no locality is known; the stored place name stays the locality or empty.
                if (city != null) {
                    if (state != null) {
                        name = String.format("%s, %s", city, state);
                    } else {
                        name = city;
                    }
                } else {
                    name = PlaceFormatter.getInstance().getFormattedLatLon(mNewPlace);
                }

                mNewPlace.setCity(city);
                mNewPlace.setState(state);
                mNewPlace.setCountry(country);
                mNewPlace.setName( city != null ? city : "");
            }

            return name;
        }

        @Override
        protected void onPostExecute(String name) {
            // Runs on the UI thread; the map is cleared and the latest marker added again.
            mSelectedLocation.setText(name);

            mTapAndHoldHintLayout.setVisibility(View.GONE);
            mSelectedLocationLayout.setVisibility(View.VISIBLE);

            mGoogleMap.clear();
            mGoogleMap.addMarker(mSelectedLocationMarkerOptions);
        }
    }
}
