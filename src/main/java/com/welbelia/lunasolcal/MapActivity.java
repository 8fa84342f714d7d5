/*
 * Shows a map of the selected place and, for either the sun or the moon, draws lines from that
 * place along the azimuths of rise, noon, set and the displayed time, with the event times and
 * angles listed beside the map. State is shared through the DataModel singleton: a long click, the
 * my-location button or a Places autocomplete result goes through newMapPosition. That method
 * writes the new place to the model, redraws through updateViews and starts a reverse geocoding
 * task that later fills in the place name. updateViews is the central refresh: it rebuilds the
 * displayed local time, recomputes the day events, rewrites the text fields and redraws the map
 * lines. A Handler timer keeps the display on the current minute while the user has not picked a
 * time, and model changes arrive through the Observer update callback between onResume and
 * onPause.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.welbelia.lunasolcallibrary.CelestialCalculator;
import com.welbelia.lunasolcallibrary.CelestialObjectPosition;
import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;
import com.welbelia.places.PlacesManager;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.maps.android.SphericalUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.model.Polyline;


/**
 * Activity that presents a map.
 * <p>
 *     The map shows a marker at the currently selected location; a long click on the map selects a new location.<br>
 *     It also shows polylines from the selected location that indicate the azimuth of the sun or moon:<br>
 *     <ul>
 *         <li>at the selected time
 *         <li>at rise, noon and set
 *     </ul>
 * </p>
 */
public class MapActivity extends UpdateableActivity
        implements OnMapReadyCallback, OnMapLongClickListener, Observer {
    private static final String TAG = "MapActivity";

    // Polyline
    public static final int PATTERN_DASH_LENGTH_PX = 20;
    public static final int PATTERN_GAP_LENGTH_PX = 20;
    public static final PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    public static final PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    /**
     * The pattern starts with the gap, so each dotted line begins with 20 px of empty space at the
     * marker and then alternates 20 px dashes and gaps along its length.
     */
    public static final List<PatternItem> PATTERN_POLYGON_ALPHA = Arrays.asList(GAP, DASH);
    /**
     * Set once in init from the screen density bucket and used for every solid and dotted
     * polyline.
     */
    private int mPolylineWidth; // in pixels
    /**
     * Solid lines point along the event azimuths and dotted lines point the opposite way. All
     * eight are set to null whenever updateMarker clears the map, and updatePolyline creates a
     * line again when its field is null.
     */
    private Polyline mRiseLine;
    private Polyline mSetLine;
    private Polyline mNoonLine;
    private Polyline mNowLine;
    private Polyline mDottedRiseLine;
    private Polyline mDottedSetLine;
    private Polyline mDottedNoonLine;
    private Polyline mDottedNowLine;

    /**
     * Shared model holding the selected place, the current date, the time-changed flag and the
     * settings. This activity observes it only between onResume and onPause.
     */
    private DataModel mData;
    protected CelestialCalculator mCelestialCalculator;
    private EventDataFormatter mEventDataFormatter;

    /**
     * Result of the last mData.doCalc in updateViews. The row click listeners, the share message
     * and updateMapLines all read it, so they rely on updateViews having run at least once.
     */
    private DayEvents mDayEvents;
    private GoogleMap mGoogleMap;
    private SupportMapFragment mSupportMapFragment;
    private DateSpinner mDateSpinner;
    /**
     * Working place edited by map selections, the favorite star and the geocoding result. Changes
     * reach the model only through mData.setPlace.
     */
    private Place mNewPlace;
    /**
     * Most recently started lookup; onPostExecute of any earlier task compares itself with this
     * field and returns without changing anything.
     */
    private ReverseGeocodingTask mGeocodingTask;
    private PlacesManager mPlacesManager;
    private SharingHandler mSharingHandler;
    PlacesClient placesClient;
    /**
     * Request code matched in onActivityResult to recognise the result of the address search
     * overlay.
     */
    final int AUTOCOMPLETE_REQUEST_CODE = 1;

    private ImageView mFavoriteStar;
    private ImageView mMapTypeToggle;
    private ImageView mSunMoonToggle;

    private boolean mShowSunInfo;
    private boolean mMapTypeMap;

    /**
     * Displayed moment in the selected place's time zone. mHour and mMinute hold its hour and
     * minute separately, because updateCurrentPlaceDate rebuilds this calendar from the model date
     * and then reapplies them.
     */
    Calendar mCurrentPlaceDate;
    /**
     * -1 never matches a real icon or colour, so the first updateNowIcon after the menu is created
     * always sets the icon and title.
     */
    private int mTodayIconId = -1;
    private int mTodayTextColor = -1;

    private MenuItem mTodayItem;
    /**
     * Guards startUpdateTimer so that repeated calls while live do not push the next tick further
     * away from the minute boundary.
     */
    private boolean mUpdateTimerActive;
    private final Handler mUpdateHandler = new Handler();
    /**
     * Each tick moves the model back to today, refreshes every view and reposts itself 60 s later.
     * The first post lands on a minute boundary (see startUpdateTimer), so later ticks stay close
     * to the start of each minute.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            mData.today();
            updateViews();
            mUpdateHandler.postDelayed(this, 1000 * 60);
        }
    };

    /**
     * Hour and minute of the displayed time in the selected zone; after an edit they are the
     * source of truth that dateOrTimeChanged and updateCurrentPlaceDate write back into
     * mCurrentPlaceDate.
     */
    private int mHour;
    private int mMinute;
    /**
     * Set in init to dates far outside any displayed day. A missing moonrise is compared as the
     * lower one and a missing moonset as the upper one, so a missing event never counts as the
     * earlier event shown in the top row.
     */
    private Calendar mLowerDateBoundary;
    private Calendar mUpperDateBoundary;
    /**
     * Set by the my-location button and cleared by the next camera change, which then adopts the
     * camera target as the new place.
     */
    private boolean mUpdatingMyLocation = false;

    private ImageView      mRiseImage;
    private TextView mRiseValue;
    private TextView mRiseAzimuthValue;
    private View     mRiseColorHint;
    private ImageView      mSetImage;
    private TextView mSetValue;
    private TextView mSetAzimuthValue;
    private View     mSetColorHint;
    private ImageView      mNoonImage;
    private TextView mNoonValue;
    private TextView mNoonAltitudeValue;
    private TextView mNowAzimuthValue;
    private TextView mNowAltitudeValue;
    private LinearLayout mTimeOnlyLayout;
    private TextView mTimeView;
    private TextView mSelectedLocation;
    private TextView mSelectedTimeZone;
    /**
     * Position the camera was last moved to; it starts null, so the first updateViews with a ready
     * map always moves the camera.
     */
    private LatLng lastMapPoint;

    /**
     * Updates the calendar time
     * @param date Calendar
    */
     void updateCurrentPlaceDate( Calendar date ) {
        // Converts an event time from mDayEvents to the selected zone, adopts its hour and minute
        // and marks the time as user-chosen, which makes dateOrTimeChanged stop the live timer.
        // The rise, noon and set row taps use this to jump to an event.
        mCurrentPlaceDate = mData.utc2selectedTz( date );
        mHour = mCurrentPlaceDate.get(Calendar.HOUR_OF_DAY);
        mMinute = mCurrentPlaceDate.get( Calendar.MINUTE );
        mData.setTimeChanged( true );
        dateOrTimeChanged();
        updateViews();
    }

    /**
     * Click listener for the 'next minute' button
     */
    private final View.OnClickListener mNextMinuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // With Calendar's default lenient handling, minute 60 rolls over when read back: 10:59
            // becomes 11:00 and 23:59 becomes the next day. Re-reading both fields keeps mHour and
            // mMinute in step, and the date spinner is refreshed in case the day changed.
            mMinute++;
            mCurrentPlaceDate.set( Calendar.MINUTE, mMinute );
            mHour = mCurrentPlaceDate.get( Calendar.HOUR_OF_DAY );
            mMinute = mCurrentPlaceDate.get( Calendar.MINUTE );
            // Stepping onto the current wall-clock minute clears the time-changed flag, so the
            // live timer starts again in dateOrTimeChanged.
            mData.setTimeChanged( !isNow() );
            dateOrTimeChanged();
            updateViews();
            updateDateSpinner();
        }
    };

    /**
     * Click listener for the 'prev minute' button
     */
    private final View.OnClickListener mPrevMinuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Minute -1 rolls back the same way: 11:00 becomes 10:59 and 00:00 becomes 23:59 of
            // the previous day.
            mMinute--;
            mCurrentPlaceDate.set( Calendar.MINUTE, mMinute );
            mHour = mCurrentPlaceDate.get( Calendar.HOUR_OF_DAY );
            mMinute = mCurrentPlaceDate.get( Calendar.MINUTE );
            mData.setTimeChanged( !isNow() );
            dateOrTimeChanged();
            updateViews();
            updateDateSpinner();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the address search overlay are handled; cancelled searches fall
        // through both branches and change nothing.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE ) {
            if (resultCode == RESULT_OK) {
                com.google.android.libraries.places.api.model.Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getDisplayName() + ", " + place.getId());
                LatLng loc = place.getLocation();
                // A result without coordinates is ignored. Otherwise the display name is passed to
                // newMapPosition, which clears the name fields and then sets this name, so it is
                // shown instead of coordinates.
                if (loc != null) {
                    mNewPlace.setName( place.getDisplayName() );
                    newMapPosition( loc, place.getDisplayName() );
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // The error status message may be null, and it is logged only when present.
                String msg = Autocomplete.getStatusFromIntent(data).getStatusMessage();
                if (msg != null)
                    Log.e(TAG, "An error occurred: " + msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MapActivity::onCreate()");
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setupEdgeToEdge();
        }
        setContentView(R.layout.map);
        mEventDataFormatter = new EventDataFormatter(this);
        // The model is a process-wide singleton, so init and load run only for the first activity
        // that finds it uninitialised.
        mData = DataModel.getDataModel();
        if( !mData.isInitialized() ) {
            mData.init( getApplicationContext() );
            mData.load( this );
        }
        mPlacesManager = PlacesManager.getInstance();
        // Both flags must be set before init(), which picks the toggle icons from them.
        mShowSunInfo = true;
        mMapTypeMap = true;
        mCelestialCalculator = new CelestialCalculator();

        setTitle(R.string.map);
        init();

        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null )
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Created after init so that mData and the views it reads are already set up.
        mDateSpinner = new DateSpinner(this, mData);
        mDateSpinner.init();

        View view = findViewById(R.id.MapRiseLayout);
        if( view != null ) {
            // In moon mode the top row shows whichever of moonrise and moonset comes first (see
            // updateViews), so a tap jumps to that earlier event. Example: moonset 09:12 and
            // moonrise 21:40 make the top row the set, and the tap jumps to 09:12.
            view.setOnClickListener(v -> {
                if (mShowSunInfo) {
                    if (mDayEvents.sunriseValid) {
                        updateCurrentPlaceDate(mDayEvents.sunrise);
                    }
                } else {
                    // A missing rise becomes the year-1800 boundary and a missing set the
                    // year-2200 boundary. The comparison then still picks a row, and the Valid
                    // checks below make taps on a missing event do nothing.
                    Calendar rise = mDayEvents.moonriseValid ? mDayEvents.moonrise.get(0) : mLowerDateBoundary;
                    Calendar set = mDayEvents.moonsetValid ? mDayEvents.moonset.get(0) : mUpperDateBoundary;
                    if (rise.before(set)) {
                        if (mDayEvents.moonriseValid) {
                            updateCurrentPlaceDate(rise);
                        }
                    } else {
                        if (mDayEvents.moonsetValid) {
                            updateCurrentPlaceDate(set);
                        }
                    }
                }
                updateViews();
            });
        }

        view = findViewById(R.id.MapSetLayout);
        if( view != null ) {
            // Mirror of the rise row: in moon mode the bottom row holds the later of moonrise and
            // moonset, so the tap jumps to that event.
            view.setOnClickListener(v -> {
                if (mShowSunInfo) {
                    if (mDayEvents.sunsetValid) {
                        updateCurrentPlaceDate(mDayEvents.sunset);
                    }
                } else {
                    Calendar rise = mDayEvents.moonriseValid ? mDayEvents.moonrise.get(0) : mLowerDateBoundary;
                    Calendar set = mDayEvents.moonsetValid ? mDayEvents.moonset.get(0) : mUpperDateBoundary;
                    if (rise.before(set)) {
                        if (mDayEvents.moonsetValid) {
                            updateCurrentPlaceDate(set);
                        }
                    } else {
                        if (mDayEvents.moonriseValid) {
                            updateCurrentPlaceDate(rise);
                        }
                    }
                }
                updateViews();
            });
        }

        view = findViewById(R.id.MapNoonLayout);
        if( view != null ) {
            // Jumps to solar or lunar noon when the calculation produced one; otherwise the tap
            // only refreshes.
            view.setOnClickListener(v -> {
                if (mShowSunInfo) {
                    if (mDayEvents.sunnoonValid) {
                        updateCurrentPlaceDate(mDayEvents.sunnoon);
                    }
                } else {
                    if (mDayEvents.moonnoonValid) {
                        updateCurrentPlaceDate(mDayEvents.moonnoon);
                    }
                }
                updateViews();
            });
        }

        // get map API key
        if( !Places.isInitialized() ) {
            // The Places SDK is initialised once per process with the Maps key from the
            // application manifest metadata. If the key is missing, Places stays uninitialised and
            // the search button below is hidden.
            try {
                String gmapKey = getPackageManager().getApplicationInfo(
                        getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("com.google.android.maps.v2.API_KEY");
                if( gmapKey != null ) {
                    Places.initialize(getApplicationContext(), gmapKey);
                }
            } catch ( PackageManager.NameNotFoundException e ) {
                e.printStackTrace();
            }
        }

        // setup address search button
        view = findViewById(R.id.addressSearch);
        if( view != null ) {
            if( !Places.isInitialized() ) {
                view.setVisibility(View.GONE);
            } else {
                view.setOnClickListener(v -> {
                    // Only ID, display name and location are requested, which are the fields
                    // onActivityResult reads.
                    List<com.google.android.libraries.places.api.model.Place.Field> fields = Arrays.asList(com.google.android.libraries.places.api.model.Place.Field.ID, com.google.android.libraries.places.api.model.Place.Field.DISPLAY_NAME, com.google.android.libraries.places.api.model.Place.Field.LOCATION);

                    Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                            .build(this);
                    startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                });
            }
        }

        if( LunaSolCalApp.DO_LOG )
            Log.i(TAG, "MapActivity::onCreate() - done");
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map, menu);

        // A new menu means a new item, so the cached icon and colour are reset to force
        // updateNowIcon to apply them.
        mTodayItem = menu.findItem(R.id.menu_item_today);
        mTodayIconId = mTodayTextColor = -1;
        updateNowIcon();

        MenuItem item = menu.findItem(R.id.menu_item_share);
        // The provider is read when the user shares, so it returns the map and the sun or moon
        // message for the mode and day events at that moment.
        mSharingHandler = new SharingHandler(this, new SharingHandler.DataProvider() {
            @Override
            public GoogleMap getGoogleMap() { return mGoogleMap; }
            @Override
            public String getMessage() {
                return mShowSunInfo
                        ? mData.getTweetSun( mDayEvents )
                        : mData.getTweetMoon( mDayEvents ) ;
            }
        });
        item.setOnMenuItemClickListener(mSharingHandler);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onMapLongClick( LatLng loc ) {newMapPosition( loc, null );}

    @Override
    public void onMapReady( GoogleMap googleMap ) {
        // The location layer, top padding, camera listener and zoom controls are set up only when
        // coarse location permission is granted. Without it the map still shows the marker and
        // lines, but zoom changes are not saved.
        mGoogleMap = googleMap;
        // Create a Places client
        placesClient = Places.createClient( this );

        if( ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ) {
            mGoogleMap.setMyLocationEnabled( true );
            // leave room at the top of the map
            int pixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, getResources().getDisplayMetrics()) + 0.5);
            mGoogleMap.setPadding(0, pixels, 0, 0);

            // Every camera move saves the zoom and refreshes, so the line length follows the new
            // visible region. The first move after a my-location tap also makes the camera target
            // the selected place.
            mGoogleMap.setOnCameraChangeListener(position -> {
                if( mUpdatingMyLocation ) {
                    mUpdatingMyLocation = false;
                    newMapPosition( mGoogleMap.getCameraPosition().target, null );
                }
                // update saved map zoom level
                mData.setMapZoomLevel(position.zoom);
                updateViews();
            });

            // Returning false keeps the map's default behaviour of moving the camera to the device
            // location, and that move reaches the camera listener above.
            mGoogleMap.setOnMyLocationButtonClickListener(() -> {
                mUpdatingMyLocation = true;
                return false;
            });

            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
            mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        }

        // First draw once the map exists; lastMapPoint is still null, so updateViews centres the
        // camera on the place at the saved zoom.
        updateViews();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        if( item.getItemId() == R.id.menu_item_today ) {
            today();
            return true;
        }
        if( item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Stops observing, pauses the model and cancels the timer so no minute tick runs while the
        // activity is in the background.
        super.onPause();
        mData.deleteObserver( this );
        mData.pause();
        stopUpdateTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the only permission request this activity responds to; a grant resumes
        // the share.
        if( requestCode == 2 ) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                mSharingHandler.doShareIntent( true );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The map is requested only when the model has a place and no map has arrived yet, so
        // without a selected place the map never loads.
        mData.addObserver( this );

        if( mData.getPlace().isSet() && (mGoogleMap == null) )
            mSupportMapFragment.getMapAsync(this);

        updateCurrentPlaceDate();
        dateOrTimeChanged();
        mDateSpinner.onResume();

        // Images are reset before updateViews, because in moon mode updateViews swaps the rise and
        // set images according to which event comes first.
        updateImages();
        updateViews();
    }

    @Override
    public void update( Observable observable, Object data ) {
        // Only a date change needs the time and timer rework; every notification refreshes the
        // views.
        if( mData.dateChanged() ) {
            dateOrTimeChanged();
        }

        updateViews();
    }

    /**
     * Update calendar time
     */
    void updateCurrentPlaceDate() {
        // Rebuilds the displayed moment from the model date. A user-chosen time is reapplied with
        // seconds zeroed and stops the timer; otherwise the time follows the wall clock in the
        // selected zone.
        Calendar now = mData.getCurrentDate();
        mCurrentPlaceDate = mData.utc2selectedTz( now );

        // Time changed?
        if( mData.timeChanged() ) {
            mCurrentPlaceDate.set( Calendar.HOUR_OF_DAY, mHour );
            mCurrentPlaceDate.set( Calendar.MINUTE, mMinute );
            mCurrentPlaceDate.set( Calendar.SECOND, 0 );
            stopUpdateTimer();
            return;
        }

        // In live mode, if the stored hour and minute no longer match the model date, the current
        // clock time is taken. Example: model date 10:15, stored 10:14 and clock 10:16 give 10:16
        // for all three.
        if( mHour != mCurrentPlaceDate.get(Calendar.HOUR_OF_DAY) ||
                   mMinute!= mCurrentPlaceDate.get( Calendar.MINUTE )) {
            Calendar localNow = mData.utc2selectedTz( Calendar.getInstance() );
            mHour = localNow.get( Calendar.HOUR_OF_DAY );
            mMinute = localNow.get( Calendar.MINUTE );
            mCurrentPlaceDate.set( Calendar.HOUR_OF_DAY, mHour );
            mCurrentPlaceDate.set( Calendar.MINUTE, mMinute );
            mCurrentPlaceDate.set( Calendar.SECOND, 0 );
        }

        // The live timer runs only while the model date is today; a live view of another day stays
        // at its time.
        if( Helpers.isToday(mData.convert2UTC( now )) )
            startUpdateTimer();
        else
            stopUpdateTimer();
    }

    /**
     * If necessary, updates the date control to the current date
     */
    public void updateDateSpinner() {
        // The spinner is created in onCreate, so this step is skipped if it does not exist yet.
        if( mDateSpinner != null )
            mDateSpinner.updateFields( mCurrentPlaceDate, false, DateSpinner.Mode.DATE_ONLY );
    }

    private void dateOrTimeChanged() {
        // The timer follows the time-changed flag, and the stored hour and minute are then written
        // into the displayed calendar with seconds zeroed before the menu icon is refreshed.
        if( mData.timeChanged() )
            stopUpdateTimer();
        else
            startUpdateTimer();

        mCurrentPlaceDate.set( Calendar.HOUR_OF_DAY, mHour );
        mCurrentPlaceDate.set( Calendar.MINUTE, mMinute );
        mCurrentPlaceDate.set( Calendar.SECOND, 0 );

        updateNowIcon();
    }

    /**
     * Checks whether the displayed time is now and updates the today icon
     */
    public void updateNowIcon() {
        // White icon and title while the displayed time is the current minute, yellow otherwise.
        // The menu item is changed only when the pair differs from the cached one, so minute ticks
        // that keep the same state do not touch it.
        if( mTodayItem != null ) {
            int iconId;
            int textColor;
            if( isNow() ) {
                iconId = R.drawable.ic_now_white_24dp;
                textColor = Color.WHITE;
            }
            else {
                iconId = R.drawable.ic_now_yellow_24dp;
                textColor = Color.YELLOW;
            }

            if( iconId != mTodayIconId || textColor != mTodayTextColor ) {
                SpannableString s = new SpannableString(getString(R.string.goToToday));
                // The span covers the whole title, so the text colour matches the icon.
                s.setSpan(new ForegroundColorSpan(textColor), 0, s.length(), 0);
                mTodayItem.setIcon( iconId );
                mTodayItem.setTitle( s );

                mTodayIconId = iconId;
                mTodayTextColor = textColor;
            }
        }
    }

    /**
     * Updates views
     */
    @Override
    public void updateViews() {
        // The order matters: the displayed time is rebuilt first because every later step reads
        // mCurrentPlaceDate. updateMarker clears the map and nulls all lines, so updateMapLines at
        // the end re-adds every line whenever the map exists.
        if( LunaSolCalApp.DO_LOG )
            Log.i(TAG, "MapActivity::updateViews()");

        updateCurrentPlaceDate();

        final java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
        // Formats the time in the place's zone, so a place three hours east of the device shows a
        // clock three hours ahead.
        tf.setTimeZone(mData.getPlace().getTimezone());
        String timeString = formatTime( tf, true, mCurrentPlaceDate );
        mTimeView.setText(timeString);

        if( mGoogleMap != null ) {
            LatLng newPos = new LatLng( mNewPlace.getLatitude(), mNewPlace.getLongitude() );
            // The camera is moved and zoomed only when the place changed, so panning or zooming by
            // the user is not undone on each refresh.
            if( !newPos.equals( lastMapPoint )) {    // position has changed
                mGoogleMap.setOnMapLongClickListener( this );
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom( newPos, mData.getMapZoomLevel() );
                mGoogleMap.moveCamera( cu );
                lastMapPoint = newPos;
            }
            updateMarker( newPos );

            // Label fallback: the place name, then the formatted location, then the bare
            // coordinates when both are empty.
            String locationStatus = mData.getPlace().getName();
            if( locationStatus.isEmpty() ) {
                locationStatus = mData.getFormattedCurrentLocation();

                if( locationStatus.isEmpty() )
                    locationStatus = mData.getFormattedCurrentLatLon();
            }
            mSelectedLocation.setText(locationStatus);

            TimeZone tz = mData.getOutputTimezone();
            if( tz != null ) {
                // The zone name follows daylight time on the model's date, so a summer date shows
                // the daylight-saving name.
                boolean isDaylight = tz.inDaylightTime(mData.getCurrentDate().getTime());
                String displayName = tz.getDisplayName(isDaylight, TimeZone.LONG);
                mSelectedTimeZone.setText(displayName);
            }

        }

        // Positions are computed from the UTC form of the displayed moment, while doCalc receives
        // the local calendar.
        Calendar now = mData.convert2UTC( mCurrentPlaceDate );
        mDayEvents = mData.doCalc( mCurrentPlaceDate );

        mDateSpinner.updateFields(mData.getCurrentDate(), false,
                DateSpinner.Mode.DATE_ONLY);
        mFavoriteStar.setImageResource(mPlacesManager.isPlaceFavorite( mNewPlace ) ?
                R.drawable.ic_star_filled_24dp : R.drawable.ic_star_border_24dp );

        // update moon / sun info
        CelestialObjectPosition cop;
        // The sun rows are fixed in rise, noon and set order; only the moon branch below reorders
        // them.
        if( mShowSunInfo ) {
            mRiseValue.setText(formatTime( mData.getTimeFormat(),
                    mDayEvents.sunriseValid, mDayEvents.sunrise ) );
            mRiseAzimuthValue.setText( String.format( java.util.Locale.getDefault(),
                    getString(R.string.azimuthAbbrev),
                    mEventDataFormatter.formatDegrees(mDayEvents.sunriseAzimuth)));
            mRiseColorHint.setBackgroundResource(R.color.rise );

            mNoonValue.setText( formatTime( mData.getTimeFormat(),
                    mDayEvents.sunnoonValid, mDayEvents.sunnoon ) );
            mNoonAltitudeValue.setText( mDayEvents.sunnoonValid ?
                  String.format( java.util.Locale.getDefault(),
                          getString(R.string.altitudeAbbrev),
                          mEventDataFormatter.formatDegrees( mDayEvents.sunnoonAltitude)) :
                  "-" );

            mSetValue.setText( formatTime( mData.getTimeFormat(),
                    mDayEvents.sunsetValid, mDayEvents.sunset ) );
            mSetAzimuthValue.setText( String.format( java.util.Locale.getDefault(),
                    getString(R.string.azimuthAbbrev),
                    mEventDataFormatter.formatDegrees( mDayEvents.sunsetAzimuth)));
            mSetColorHint.setBackgroundResource(R.color.set );

            cop = mCelestialCalculator.calcSunCelestialObjectPosition( now,
                    mNewPlace.getLatitude(), mNewPlace.getLongitude() );
        } else {
            // rise image and value
            Calendar rise = mDayEvents.moonriseValid ? mDayEvents.moonrise.get(0) : mLowerDateBoundary;
            Calendar set = mDayEvents.moonsetValid ? mDayEvents.moonset.get(0) : mUpperDateBoundary;
            String riseText = formatTime( mData.getTimeFormat(), mDayEvents.moonriseValid, rise );
            String riseAzimuth = String.format( java.util.Locale.getDefault(),
                    getString(R.string.azimuthAbbrev),
                    mDayEvents.moonriseValid  ? mEventDataFormatter.formatDegrees(mDayEvents.moonriseAzimuth.get(0)) : "-");

            String setText = formatTime( mData.getTimeFormat(), mDayEvents.moonsetValid, set );
            String setAzimuth = String.format( java.util.Locale.getDefault(),
                    getString(R.string.azimuthAbbrev),
                    mDayEvents.moonsetValid ? mEventDataFormatter.formatDegrees(mDayEvents.moonsetAzimuth.get(0)) : "-");

            // The moon can set before it rises on the same day. Example: set 09:12 and rise 21:40
            // put the set image, time, azimuth and set colour in the top row and the rise in the
            // bottom row.
            boolean setBeforeRise = set.before(rise);

            // the earlier event is shown first
            if( setBeforeRise ) {
                mRiseImage.setImageResource(R.drawable.moon_set);
                mRiseValue.setText(setText);
                mRiseAzimuthValue.setText(setAzimuth);
                mRiseColorHint.setBackgroundResource(R.color.set);

                mSetImage.setImageResource( R.drawable.moon_rise );
                mSetValue.setText(riseText);
                mSetAzimuthValue.setText(riseAzimuth);
                mSetColorHint.setBackgroundResource(R.color.rise);
            } else {
                mRiseImage.setImageResource(R.drawable.moon_rise);
                mRiseValue.setText(riseText);
                mRiseAzimuthValue.setText(riseAzimuth);
                mRiseColorHint.setBackgroundResource(R.color.rise);

                mSetImage.setImageResource( R.drawable.moon_set );
                mSetValue.setText(setText);
                mSetAzimuthValue.setText(setAzimuth);
                mSetColorHint.setBackgroundResource(R.color.set);
            }

            mNoonValue.setText( formatTime( mData.getTimeFormat(),
                    mDayEvents.moonnoonValid, mDayEvents.moonnoon ) );
            mNoonAltitudeValue.setText( mDayEvents.moonnoonValid ?
                    String.format( java.util.Locale.getDefault(),
                    getString(R.string.altitudeAbbrev),
                    mEventDataFormatter.formatDegrees(mDayEvents.moonnoonAltitude)) :
                    "-" );

            cop = mCelestialCalculator.calcMoonCelestialObjectPosition( now,
                    mNewPlace.getLatitude(), mNewPlace.getLongitude());
        }

        // Current azimuth and altitude use one decimal and a degree sign, and they are shown
        // whether or not rise, noon or set exist.
        mNowAzimuthValue.setText( String.format( java.util.Locale.getDefault(),
                    "%.1f\u00B0", cop.azimuth ) );
        mNowAltitudeValue.setText( String.format( java.util.Locale.getDefault(),
                    "%.1f\u00B0", cop.altitude ) );


        updateMapLines( cop );

        if( LunaSolCalApp.DO_LOG )
            Log.i(TAG, "MapActivity::updateViews() - done");
    }

    // ----------------
    // Private methods
    // ----------------

    /**
     * Checks whether the displayed time is now
     *
     * @return boolean true if displayed time equals current time
     */
    private boolean isNow() {
        // Compares in the selected zone, using the date from mCurrentPlaceDate but the hour and
        // minute from mHour and mMinute, since callers such as setCurrentTime change those before
        // the calendar. Seconds are ignored, so any second within the current minute counts as
        // now.
        Calendar now = mData.utc2selectedTz( Calendar.getInstance() );
        Helpers.DumpDate( "mCurrentPlaceDate: ", mCurrentPlaceDate );
        Helpers.DumpDate( "now: ", now );
        return now.get( Calendar.YEAR ) == mCurrentPlaceDate.get( Calendar.YEAR ) &&
                now.get( Calendar.MONTH ) == mCurrentPlaceDate.get( Calendar.MONTH ) &&
                now.get( Calendar.DAY_OF_MONTH ) == mCurrentPlaceDate.get( Calendar.DAY_OF_MONTH ) &&
                now.get( Calendar.HOUR_OF_DAY ) == mHour &&
                now.get( Calendar.MINUTE ) == mMinute;
    }

    /**
     * Called only on API 30 and above. It keeps content laid out inside the system bars while the
     * window draws opaque bar backgrounds.
     */
    private void setupEdgeToEdge() {
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Initializes the activity
     */
    private void init() {
        if( LunaSolCalApp.DO_LOG )
            Log.i(TAG, "MapActivity::init()");

        // The activity starts in live mode showing the clock time in the selected place's zone.
        Calendar tempCal =mData.utc2selectedTz( Calendar.getInstance() );
        mHour = tempCal.get( Calendar.HOUR_OF_DAY );
        mMinute = tempCal.get( Calendar.MINUTE );
        mData.setTimeChanged(  false );
        mCurrentPlaceDate = tempCal;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Line width in pixels by density bucket. Example: xhigh gives 8 px, and any bucket not
        // listed, including mdpi and those above xhigh, gives 6 px.
        switch ( metrics.densityDpi ) {
            case DisplayMetrics.DENSITY_HIGH:
                mPolylineWidth = 7;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                mPolylineWidth = 8;
                break;
            case DisplayMetrics.DENSITY_LOW:
                mPolylineWidth = 4;
                break;
            default:
                mPolylineWidth = 6;
                break;
        }

        // Built from the model's place; later edits to it are pushed into the model through
        // setPlace.
        mNewPlace = new Place( mData.getPlace() );

        mSelectedLocation = (TextView) findViewById(R.id.selectedLocationValue);
        mSelectedTimeZone = (TextView) findViewById(R.id.selectedTimezoneValue);

        mFavoriteStar = (ImageView) findViewById(R.id.FavoriteStar);
        // Updates the time zone, makes this the model's place and toggles its favorite status.
        // Adding also switches the location source to coordinates, and the icon is then read back
        // from the manager's state.
        mFavoriteStar.setOnClickListener( view -> {
            mPlacesManager.updateTimeZone( mNewPlace );
            mData.setPlace( mNewPlace );
            boolean newFavoriteState = !mPlacesManager.isCurrentPlaceFavorite();
            if (newFavoriteState) {
                mPlacesManager.addPlace(new Place(mNewPlace));
                mData.setCurrentLocationSource( LocationSource.LOCATION_COORDS );
            } else {
                mPlacesManager.removeCurrentPlaceFromFavorites();
            }
            mFavoriteStar.setImageResource(mPlacesManager.isCurrentPlaceFavorite()
                    ? R.drawable.ic_star_filled_24dp
                    : R.drawable.ic_star_border_24dp);
        } );

        mMapTypeToggle = (ImageView) findViewById(R.id.MapTypeToggle);
        mMapTypeToggle.setImageResource( mMapTypeMap ?
                R.drawable.ic_satellite_black_24dp : R.drawable.ic_map_black_24dp);
        // Ignored until the map is ready; the icon shows the type the next tap switches to.
        mMapTypeToggle.setOnClickListener(v -> {
            if( mGoogleMap != null ) {
                mMapTypeMap = !mMapTypeMap;
                // 1: normal map, 2: satellite
                mGoogleMap.setMapType(mMapTypeMap ? 1 : 2 );
                mMapTypeToggle.setImageResource( mMapTypeMap ?
                        R.drawable.ic_satellite_black_24dp : R.drawable.ic_map_black_24dp );
            }
        });

        mSunMoonToggle = (ImageView) findViewById(R.id.SunMoonToggle);
        mSunMoonToggle.setImageResource( mShowSunInfo ?
                R.drawable.ic_moon_filled_black_24dp : R.drawable.ic_wb_sunny_black_24dp);
        // The icon shows the other mode, a moon while sun data is displayed. The row images are
        // reset before the refresh rewrites the texts and lines.
        mSunMoonToggle.setOnClickListener(v -> {
            mShowSunInfo = !mShowSunInfo;
            mSunMoonToggle.setImageResource( mShowSunInfo ?
                        R.drawable.ic_moon_filled_black_24dp : R.drawable.ic_wb_sunny_black_24dp );
            updateImages();
            updateViews();
        });

        mRiseImage = findViewById(R.id.MapRiseImage);
        mRiseValue = findViewById(R.id.MapRiseValue);
        mRiseAzimuthValue = findViewById(R.id.MapRiseAzimuthValue);
        mRiseColorHint = findViewById(R.id.MapRiseColorHint);

        mSetImage = findViewById(R.id.MapSetImage);
        mSetValue = findViewById(R.id.MapSetValue);
        mSetAzimuthValue = findViewById(R.id.MapSetAzimuthValue);
        mSetColorHint = findViewById(R.id.MapSetColorHint);

        mNoonImage = findViewById(R.id.MapNoonImage);
        mNoonValue = findViewById(R.id.MapNoonValue);
        mNoonAltitudeValue = findViewById(R.id.MapNoonAltitudeValue);
        mNowAltitudeValue = findViewById(R.id.NowAltitudeValue);
        mNowAzimuthValue = findViewById(R.id.NowAzimuthValue);

        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager still holds the map fragment, so a new
        // one is created only if none is found.
        mSupportMapFragment = (SupportMapFragment) fm.findFragmentById( R.id.locationMap );
        if( mSupportMapFragment == null ) {
            mSupportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.locationMap, mSupportMapFragment).commit();
        }

        mLowerDateBoundary = new GregorianCalendar(1800, 1, 1);
        mUpperDateBoundary = new GregorianCalendar(2200, 1, 1);

        mTimeOnlyLayout = findViewById( R.id.TimeOnlyLayout );

        mTimeView = findViewById( R.id.PathTime );
        // The time row is highlighted while the picker is open and restored when a time is set or
        // the dialog is dismissed; a picked time goes through setCurrentTime.
        mTimeView.setOnClickListener(view -> {
            mTimeOnlyLayout.setBackgroundResource(R.drawable.highlight_text_background);
            Helpers.showTimePickerDialog(this, mCurrentPlaceDate, (timePicker, i, i1) -> {
                mTimeOnlyLayout.setBackgroundResource(R.drawable.black_text_background);
                setCurrentTime(i, i1);
            }, dialogInterface -> mTimeOnlyLayout.setBackgroundResource(R.drawable.black_text_background));
        });

        ImageButton ib = (ImageButton)findViewById(R.id.PathNextMinuteImage);
        if( ib != null )
            ib.setOnTouchListener(
                    new RepeatListener(400, 100, mNextMinuteClickListener));
        ib = (ImageButton)findViewById(R.id.PathPrevMinuteImage);
        if( ib != null )
            ib.setOnTouchListener(
                    new RepeatListener(400, 100, mPrevMinuteClickListener));

        if( LunaSolCalApp.DO_LOG )
            Log.i(TAG, "MapActivity::init() - done");
    }

    /**
     * Updates the time and location as the user selects a new location on the map
     * @param mapPoint The LatLng position selected
     * @param locationName The name of the location, or null to show its coordinates
     */
    private void newMapPosition( LatLng mapPoint, String locationName ) {
        // Drawn first so the marker moves at once; this also clears the old lines, which the later
        // updateViews redraws from the new point.
        updateMarker( mapPoint );

        mNewPlace.setLatitude( mapPoint.latitude );
        mNewPlace.setLongitude( mapPoint.longitude );
        // The time zone is looked up for the new coordinates before the place reaches the model,
        // so times are shown in the new place's zone.
        mPlacesManager.updateTimeZone(mNewPlace);
        // Name, city, state and country belonged to the previous point and are cleared. The
        // geocoding task refills them.
        mNewPlace.setName( "" );
        mNewPlace.setCity( "" );
        mNewPlace.setState( "" );
        mNewPlace.setCountry( "" );

        if( locationName != null ) {
            mNewPlace.setName(locationName);
            mSelectedLocation.setText( locationName );
        }
        else {
            PlaceFormatter formatter = PlaceFormatter.getInstance();
            locationName = formatter.getFormattedLatLon( mNewPlace );
            mSelectedLocation.setText(locationName);
        }

        // The model gets the place before the refresh, so updateViews formats times and computes
        // events for the new point.
        mData.setPlace( mNewPlace );
        updateViews();

        // look up the location name in the background
        mGeocodingTask = new ReverseGeocodingTask( this );
        mGeocodingTask.execute( mapPoint );
    }

    private void setCurrentTime( int hours, int minutes ) {
        // A picked time equal to the current minute returns to live mode; any other time freezes
        // the display and stops the timer.
        mHour = hours;
        mMinute = minutes;
        mData.setTimeChanged( !isNow() );
        dateOrTimeChanged();
        updateViews();
    }

    private void startUpdateTimer() {
        if( !mUpdateTimerActive ) {
            // The first tick is aligned to the next full minute. Example: at 10:15:42 the delay is
            // (60 − 42) × 1000 = 18000 ms, firing at 10:16:00; any pending tick is removed first
            // so only one is queued.
            Calendar cal = Calendar.getInstance();
            mUpdateHandler.removeCallbacks( mUpdateTimeTask );
            long nextTime = (60 - cal.get( Calendar.SECOND )) * 1000;
            mUpdateHandler.postDelayed( mUpdateTimeTask, nextTime );
            mUpdateTimerActive = true;
        }
    }

    private void stopUpdateTimer() {
        // Removing the callback also cancels a tick that was already queued, and clearing the flag
        // lets the next start schedule a fresh one.
        mUpdateHandler.removeCallbacks( mUpdateTimeTask );
        mUpdateTimerActive = false;
    }

    private void today() {
        // Resets the model to today and takes the current clock time in the selected zone, then
        // restarts the live timer.
        mData.today();
        mCurrentPlaceDate = mData.utc2selectedTz( Calendar.getInstance() );
        mHour = mCurrentPlaceDate.get( Calendar.HOUR_OF_DAY );
        mMinute = mCurrentPlaceDate.get( Calendar.MINUTE );

        updateNowIcon();
        startUpdateTimer();
    }

    private void updateImages() {
        // Sets the default images for the current mode; in moon mode updateViews may then swap the
        // rise and set images.
        mRiseImage.setImageResource(mShowSunInfo ? R.drawable.sunrise_32 : R.drawable.moon_rise );
        mNoonImage.setImageResource(mShowSunInfo ? R.drawable.sun_noon_32 : R.drawable.moon_noon );
        mSetImage.setImageResource(mShowSunInfo ? R.drawable.sunset_32 : R.drawable.moon_set );
    }

    /**
     * Clears the map and places a new marker at markerLatLng
     */
    private void updateMarker( LatLng markerLatLng ) {
        // clear() removes the marker and every polyline, so all line fields are set to null and
        // updatePolyline adds fresh ones. The camera is animated only when the point differs from
        // the last camera position.
        if( mGoogleMap != null ) {
            mGoogleMap.clear();
            mRiseLine = null;
            mDottedRiseLine = null;
            mSetLine = null;
            mDottedSetLine = null;
            mNoonLine = null;
            mDottedNoonLine = null;
            mNowLine = null;
            mDottedNowLine = null;

            MarkerOptions marker = new MarkerOptions();
            marker.position(markerLatLng);
            if( !markerLatLng.equals( lastMapPoint ))
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(markerLatLng));
            mGoogleMap.addMarker(marker);
        }
    }

    private void updateVisibility( Polyline plineSolid, Polyline plineDotted,
                                   boolean solidVisible ) {
        if( plineSolid != null )
            plineSolid.setVisible(solidVisible);
        if( plineDotted != null ) {
            // A dotted line is shown only while its solid line is shown and the model's
            // dotted-line setting is on.
            boolean dottedVisible = solidVisible && mData.getShowDottedLines();
            plineDotted.setVisible(dottedVisible);
        }
    }

    /**
     * Helper method to update the polylines' visibility and azimuth for rise, noon, set and now
     * @param planePos The position of the sun or moon at the selected time
     */
    private void updateMapLines( CelestialObjectPosition planePos ) {

        // Moon noon has no azimuth from DayEvents; its line points due south (180°) in the
        // northern hemisphere and due north (0°) otherwise. A missing moon azimuth becomes 0°, but
        // that line stays hidden because its Valid flag is false.
        boolean riseVisible = mShowSunInfo ? mDayEvents.sunriseValid : mDayEvents.moonriseValid;
        boolean noonVisible = mShowSunInfo ? mDayEvents.sunnoonValid : mDayEvents.moonnoonValid;
        boolean setVisible = mShowSunInfo ? mDayEvents.sunsetValid : mDayEvents.moonsetValid;

        double riseAz =
                mShowSunInfo ? mDayEvents.sunriseAzimuth : ( mDayEvents.moonriseValid ?
                        mDayEvents.moonriseAzimuth.get(0) : 0.0 );
        double setAz =
                mShowSunInfo ? mDayEvents.sunsetAzimuth : ( mDayEvents.moonsetValid ?
                        mDayEvents.moonsetAzimuth.get(0) : 0.0 );
        double noonAz = mShowSunInfo ? mDayEvents.sunnoonAzimuth :
                (!mData.northernHemisphere() ? 0 : 180);

        // update dotted line positions
        // The dotted lines point in the opposite direction of the solid lines. They are only
        // visible if the associated solid line is visible and dotted lines are turned on.
        if( riseVisible )
            mDottedRiseLine = updatePolyline( mDottedRiseLine, (riseAz + 180.0) % 360.0, R.color.rise, true );
        if( setVisible )
            mDottedSetLine = updatePolyline( mDottedSetLine, (setAz + 180.0) % 360.0, R.color.set, true );
        if( noonVisible )
            mDottedNoonLine = updatePolyline( mDottedNoonLine, (noonAz + 180.0) % 360.0, R.color.noon, true );
        // The now line has no validity flag and is updated on every call.
        mDottedNowLine = updatePolyline( mDottedNowLine, (planePos.azimuth + 180.0) % 360.0, R.color.now, true );

        // update solid line positions
        if( riseVisible)
            mRiseLine = updatePolyline( mRiseLine, riseAz, R.color.rise, false );
        if( setVisible )
            mSetLine = updatePolyline( mSetLine, setAz, R.color.set, false );
        if( noonVisible )
            mNoonLine = updatePolyline( mNoonLine, noonAz, R.color.noon, false );
        mNowLine = updatePolyline( mNowLine, planePos.azimuth, R.color.now, false );

        // Lines of missing events keep their old points but are hidden here; lines that were never
        // created are skipped.
        updateVisibility( mRiseLine, mDottedRiseLine, riseVisible );
        updateVisibility( mSetLine, mDottedSetLine, setVisible );
        updateVisibility( mNoonLine, mDottedNoonLine, noonVisible );
        updateVisibility( mNowLine, mDottedNowLine, true ); // the now line is always visible
    }

    /**
     * Length in metres: the distance from the camera centre to the place plus the diagonal of the
     * visible region. The line then reaches past the screen edge even when the place is off
     * centre; without a map it falls back to 10 m.
     */
    private double getPolylineLength() {
        if( mGoogleMap != null ) {
            VisibleRegion vr = mGoogleMap.getProjection().getVisibleRegion();
            LatLng pos = new LatLng( mNewPlace.getLatitude(), mNewPlace.getLongitude() );
            final double userDist = SphericalUtil.computeDistanceBetween( mGoogleMap.getCameraPosition().target, pos);
            final double mapDist = SphericalUtil.computeDistanceBetween( vr.farLeft, vr.nearRight );
            final double len = userDist + mapDist;

            if (LunaSolCalApp.DO_LOG)
                Log.i(TAG, "Polygon len = " + len);
            return len;
        }
        return 10.0;
    }

    private Polyline updatePolyline( Polyline pLine, double az, int rgbaColorResId, boolean isDotted ) {
        Polyline result = pLine;

        // updating existing?
        LatLng pos = new LatLng( mNewPlace.getLatitude(), mNewPlace.getLongitude() );
        // The end point lies getPolylineLength() metres from the place along heading az, measured
        // in degrees clockwise from north.
        LatLng newPos = SphericalUtil.computeOffset( pos, getPolylineLength(), az );
        // With no line yet, one is added only if the map exists; otherwise null is returned and
        // the next call tries again.
        if( pLine == null ) {
            if( mGoogleMap != null ) {
                PolylineOptions plo = new PolylineOptions()
                        .add(pos)
                        .add(newPos)
                        .width(mPolylineWidth)
                        .color(getResources().getColor(rgbaColorResId, null));
                if( isDotted )
                    plo = plo.pattern(PATTERN_POLYGON_ALPHA);
                result = mGoogleMap.addPolyline( plo );
            }
        } else {
            // An existing line only has its two points replaced, which keeps its colour, width and
            // pattern.
            List<LatLng> points = new ArrayList<>();
            points.add(pos);
            points.add(newPos);
            pLine.setPoints(points);
        }
        return result;
    }

    private String formatTime(java.text.DateFormat df, boolean dateValid, Calendar cal){
        // Times of missing events are shown as "-".
        String timeAsString = "-";
        if( dateValid )
            timeAsString = df.format( cal.getTime() );
        return timeAsString;
    }

    /**
     * Async task that looks up the address of the location selected on the map.
     * The location field is set to the city (and state) name if one is found,
     * otherwise to the coordinates of the location.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        /**
         * The activity context for the Geocoder. mAddress keeps the first match so onPostExecute
         * can fill the place's city, state and country.
         */
        final Context mContext;
        private Address mAddress;

        ReverseGeocodingTask(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... latLngs) {
            // Uses the first coordinate only and asks for one match. An IOException leaves the
            // list null, so "" is returned and mAddress stays null.
            Geocoder geocoder = new Geocoder(mContext);

            double latitude = latLngs[0].latitude;
            double longitude = latLngs[0].longitude;

            List< Address > addresses = null;

            try {
                addresses = geocoder.getFromLocation( latitude, longitude, 1 );
            } catch( IOException e ) {
                e.printStackTrace();
            }

            String addressText = "";
            if( addresses != null && !addresses.isEmpty() ) {
                Address address = addresses.get( 0 );
                mAddress = address;
                String locality = address.getLocality();
                String state = address.getAdminArea();

                // Example: locality and admin area give "locality, area". A match without a
                // locality gives the formatted coordinates of mNewPlace.
                if( locality != null ) {
                    addressText = locality;
                    if( state != null )
                        addressText = String.format( "%s, %s", locality, state );
                }
                else {
                    PlaceFormatter formatter = PlaceFormatter.getInstance();
                    addressText = formatter.getFormattedLatLon( mNewPlace );
                }
            }

            return addressText;
        }

        @Override
        protected void onPostExecute( String addressText ) {
            // A newer map selection has replaced this task, so its result is dropped and the newer
            // place is not overwritten.
            if( this != mGeocodingTask )
                return;
            // The name becomes the locality, or empty when the match has none. The label changes
            // only for non-empty text, so after a failed lookup it keeps the coordinates set by
            // newMapPosition.
            if( mAddress != null ) {
                String locality = mAddress.getLocality();
                mNewPlace.setCity( locality );
                mNewPlace.setState( mAddress.getAdminArea() );
                mNewPlace.setCountry( mAddress.getCountryName() );
                mNewPlace.setName( locality == null ? "" : locality );
            }
            if( !addressText.isEmpty() )
                mSelectedLocation.setText(addressText);
            // The model gets the updated place even when the lookup failed, and the location
            // source is marked as chosen on the map.
            mData.setPlace( mNewPlace );
            mData.setCurrentLocationSource( LocationSource.MAP );
        }
    }
}
