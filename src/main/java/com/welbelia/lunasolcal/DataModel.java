/*
 * Holds the app's shared state and runs its sun and moon calculations. getDataModel creates one
 * instance, which keeps the selected date, the current place (through PlacesManager), display
 * settings and location tracking, and tells its Observers when the date or position changes.
 * Settings are read from the Overview SharedPreferences by load, which must follow init, and save
 * writes them back only while the dirty flag is set. Calculation methods move the selected moment
 * into the output zone, ask CelestialCalculator and Calculator for event times in UTC hours and
 * turn those into Calendars, and other methods format the results for screens, widgets, tweets and
 * e-mails. Position updates arrive through the LocationListener callbacks and a reverse-geocoding
 * task that fills in the current place and refreshes the widgets.
 */
package com.welbelia.lunasolcal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.welbelia.geo2timezone.timezonefinder.TimeZoneFinder;
import com.welbelia.lunasolcallibrary.Aphelion;
import com.welbelia.lunasolcallibrary.Calculator;
import com.welbelia.lunasolcallibrary.CelestialCalculator;
import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet;
import com.welbelia.lunasolcallibrary.CelestialSeasons;
import com.welbelia.lunasolcallibrary.MoonInfo;
import com.welbelia.lunasolcallibrary.Perihelion;
import com.welbelia.lunasolcallibrary.SunInfo;
import com.welbelia.lunasolcallibrary.WidgetLook;
import com.welbelia.lunasolcallibrary.eclipse.LunarEclipseCalculator;
import com.welbelia.lunasolcallibrary.eclipse.SolarEclipseCalculator;
import com.welbelia.lunasolcallibrary.timezones.TimeZoneDBUpdater;
import com.welbelia.lunasolcallibrary.timezones.TimeZones;
import com.welbelia.lunasolcallibrary.timezones.ZoneInfoDB;
import com.welbelia.places.GeoCoordinateFormatter;
import com.welbelia.places.ICalcSun;
import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;
import com.welbelia.places.PlacesManager;
import com.welbelia.privacymanager.ActiveNetwork;
import com.welbelia.privacymanager.PrivacyManager;

import java.io.IOException;
import java.text.Collator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DataModel extends Observable implements LocationListener, ICalcSun
{
    /**
     * Request code handed to ActivityCompat.requestPermissions by checkAndInitLocationServices;
     * the activity's permission-result callback receives the same number, so the two codes must
     * stay distinct.
     */
    static final int PERMISSION_REQUEST_LOCATION = 1;
    static final int PERMISSION_REQUEST_STORAGE = 2;
    /**
     * The widget appearance keys are package-visible so other classes can read the same entries;
     * loadPreferences and save use them for the WidgetLook fields.
     */
    static final String WIDGET_BG_COLOR = "WIDGETBGCOLOR";
    static final String WIDGET_TEXT_COLOR = "WIDGETTEXTCOLOR";
    static final String WIDGET_TRANSPARENT_BG = "WIDGETTRANSPARENTBG";

    private static final boolean MUST_UPDATE_DATABASES_IF_NEW_VERSION = true;

    /**
     * Stored as 0 for Phone and 1 for Tablet through fromDeviceFormFactor and toDeviceFormFactor.
     */
    enum DeviceFormFactor { Phone, Tablet };
    /**
     * Stored as numeric codes that do not follow the declaration order: LastPage is saved as 5,
     * and Paths, Calendar and Seasons as 6, 7 and 8, so fromStartPage and toStartPage must change
     * together.
     */
    enum StartPage { Overview, Map, Sun, Moon, Places, Paths, Calendar, Seasons, LastPage };

    /**
     * Keys in the Overview SharedPreferences file. Renaming a key makes the stored value
     * unreachable, so loadPreferences then falls back to its default for that setting.
     */
    private static final String LOCATION_SOURCE = "LOC_SRC";
    private static final String WIDGET_TRANSPARENCY_LEVEL = "WIDGETTRANSPARENCYLEVEL";
    private static final String WIDGET_BG = "WIDGETBG";
    private static final String VERSION_CODE = "VERSION_CODE";
    private static final String PREFS_VERSION = "VERSION";
    private static final String LAST_TAB_IDX = "LAST_TAB_IDX";
    private static final String WIDGET_LOOK = "WIDGETLOOK";
    private static final String LAST_GPS_LATITUDE = "LASTGPSLAT";
    private static final String LAST_GPS_LONGITUDE = "LASTGPSLON";
    private static final String LAST_GPS_UPDATE = "LASTGPSUPDATE";
    private static final String START_PAGE = "START_PAGE";
    private static final String DEVICE_FORM_FACTOR = "DEVICE_FORM_FACTOR";
    private static final String WIDGET_SHOW_VISIBILITY_TENDENCY = "WIDGETARROW";
    private static final String RIGHT_ASCENTION_IN_DEGREES = "RA_IN_DEGREES";
    private static final String TIME_FORMAT_WITH_SECONDS = "TIME_FORMAT_WITH_SECONDS";
    private static final String SHOW_DOTTED_LINES = "SHOW_DOTTED_LINES";
    private static final String SHOW_TIME_OFFSETS = "SHOW_TIME_OFFSETS";
    private static final String SHOW_NIGHT_LENGTH = "SHOW_NIGHT_LENGTH";
    private static final String SHOW_SOLAR_MIDNIGHT = "SHOW_SOLAR_MIDNIGHT";
    private static final String SHOW_JULIAN_DATE = "SHOW_JULIAN_DATE";
    private static final String ALWAYS_UTC = "ALWAYS_UTC";
    private static final String NOTIFY_USER_OF_MISSING_PLAY_SERVICES = "NOTIFY_USER";
    private static final String MAP_ZOOM_LEVEL = "MAP_ZOOM_LEVEL";
    private static final String SHOW_SUN_PATH_BELOW_HORIZON = "SHOW_SUN_PATH_BELOW_HORIZON";
    private static final String SHOW_MOON_PATH_BELOW_HORIZON = "SHOW_MOON_PATH_BELOW_HORIZON";
    private static final String LAUNCH_COUNT = "LAUNCH_COUNT";
    private static final String TAG = "DataModel";
    /**
     * Layout number of the stored preferences, written by save under PREFS_VERSION. When
     * loadPreferences finds a different number, such as 0 on a fresh install, it clears every key
     * and starts from defaults.
     */
    private static final int prefsVersion = 2;

    /**
     * Regular expression for Build.DEVICE values that end in _cheets or start with cheets_.
     * isTablet reports such devices as phones even when the screen diagonal reaches 7 inches.
     */
    private static final String ARC_DEVICE_PATTERN = ".+_cheets|cheets_.+";

    /**
     * The single instance, created on the first getDataModel call.
     */
    private static DataModel theDataModel = null;
    /**
     * Static, so useTabletLayout can answer without an instance. It is written by init, by
     * loadPreferences, by toDeviceFormFactor for code -1 and by setDeviceFormFactor.
     */
    private static DeviceFormFactor mDeviceFormFactor;

    /**
     * Picks the zone for displayed times: UTC while the always-UTC setting is on, otherwise the
     * given zone unchanged. That zone can be null, and callers then fall back to the device
     * default zone.
     */
    private TimeZone getOutputTimezone(TimeZone timeZone) {
        if (getAlwaysUTC()) {
            return mTimeZoneUTC;
        }
        else {
            return timeZone;
        }
    }

    /**
     * Julian date of the selected moment with delta T applied, formatted by the private overload.
     */
    String getCurrentJulianDateTime() {
        return getCurrentJulianDateTime(true);
    }

    /**
     * Turns an event time in UTC hours into a UTC Calendar on deviceLocalDate's calendar date, read
     * in its own zone. Negative hours move to the previous day. For example, -1.5 gives
     * 22:30 on the day before. Milliseconds are carried over from deviceLocalDate.
     */
    Calendar convert2Calendar(Calendar deviceLocalDate, double eventTime) {
        // Works on a clone so the caller's Calendar keeps its date and zone.
        Calendar utc = (Calendar)deviceLocalDate.clone();

        if (eventTime < 0) {
            utc.add(Calendar.DATE, -1);
            eventTime += 24;
        }
        utc.setTimeZone(mTimeZoneUTC);
        TimeComps tc = Helpers.hoursToTimeComps(eventTime);
        utc.set(Calendar.HOUR_OF_DAY, tc.hours);
        utc.set(Calendar.MINUTE, tc.minutes);
        utc.set(Calendar.SECOND, tc.seconds);
        return utc;
    }

    /**
     * Change of day length in hours from the previous day to date, positive while days lengthen.
     * Day lengths of 10.50 h yesterday and 10.55 h today give 0.05 h, which is three minutes.
     */
    public double calcDayLengthDiff(Calendar date) {
        Calendar dateYesterday = (Calendar)date.clone();
        dateYesterday.add(Calendar.DATE, -1);
        return calcDayLengthDiff(dateYesterday, date);
    }

    /**
     * Same difference, ending on the stored selected date.
     */
    public double calcDayLengthDiff() {
        return calcDayLengthDiff(mCurrentDeviceLocalDate);
    }

    /**
     * Starts the minimum search at the middle of the window, e.g. start 1,000 ms and end 9,000 ms
     * begin at 5,000 ms. The false argument selects the moon instead of the sun.
     */
    private TimeAltitude calcMoonLowerCulimation( long startTime, long endTime )
    {
        long timeRange = endTime - startTime;
        long initialTime = startTime + (long)(timeRange / (double)2);
        TimeAltitude res = calcLowerCulmination( initialTime, startTime, endTime, false );

        return res;
    }


    /**
     * Computes all day events for the stored selected date.
     */
    public DayEvents doCalc() {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel::doCalc()");
        }
        return doCalc(mCurrentDeviceLocalDate);
    }

    /**
     * Builds DayEvents with doCalcDayEvents and then adds night length and solar midnight. Both
     * need the next day's sun events, so the sun is computed once more for the day after
     * deviceLocalDate.
     */
    public DayEvents doCalc( Calendar deviceLocalDate ) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel::doCalc( Calendar date )");
            Helpers.DumpDate("doCalc(date): ", deviceLocalDate);
        }
        DayEvents events = null;
        // mTimeFormat is shared by every formatting method, so each one sets its zone before use;
        // a null place zone falls back to the device default.
        TimeZone tz = getOutputTimezone();
        if (tz == null) {
         tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);

        events = doCalcDayEvents(deviceLocalDate);

        Calendar dateNextDay = (Calendar)deviceLocalDate.clone();
        dateNextDay.add(Calendar.DAY_OF_YEAR, 1);

        Place place = mPlacesManager.getCurrentPlace();
        double lat = place.getLatitude();
        double lon = place.getLongitude();
        // The next day's event times come back as UTC hours and are converted with
        // convert2Calendar on dateNextDay.
        CelestialObjectRiseSet res = mCelestialCalculator.calcSunRiseSet(dateNextDay, lat, lon);

        // Night length is measured only from a real sunset; without one it is 0, and solar
        // midnight comes from the fallback below.
        if (events.sunsetValid) {
            switch (res.type) {
                case Normal: {
                    // sunsetNextDay takes the next day's RISE time and sunriseNextDay its SET
                    // time, so the night computed below runs from today's sunset to the next day's
                    // rise.
                    Calendar sunsetNextDay = convert2Calendar(dateNextDay, res.events.getEventTime(CelestialObjectRiseSet.EventType.RISE));

                    Calendar sunriseNextDay = convert2Calendar(dateNextDay, res.events.getEventTime(CelestialObjectRiseSet.EventType.SET));
                    // Compares daylight saving at today's sunset with daylight saving at
                    // sunriseNextDay. On and then off gives -1 hour, off and then on gives +1, and
                    // equal states give 0.
                    boolean dstToday = tz.inDaylightTime(events.sunset.getTime());
                    boolean dstTomorrow = tz.inDaylightTime(sunriseNextDay.getTime());
                    int hrsDSTdiff = 0;
                    if (dstToday && !dstTomorrow) {
                        hrsDSTdiff = -1;
                    }
                    else if (!dstToday && dstTomorrow) {
                        hrsDSTdiff = 1;
                    }

                    long millis = events.sunset.getTimeInMillis();
                    // Converts the millisecond span to hours and adds the saving-time step, e.g.
                    // 43,200,000 ms gives 12.0 h, which becomes 11.0 h with hrsDSTdiff -1.
                    events.nightLength =  ((sunsetNextDay.getTimeInMillis() - millis) / 1000.0) / 60 / 60 + hrsDSTdiff;
                    // Searches for the sun's lowest altitude between sunset and the next-day rise,
                    // starting halfway between them.
                    TimeAltitude ta = calcLowerCulmination(millis + (long) ((sunsetNextDay.getTimeInMillis() - millis) / 2.0),
                            millis,
                            sunsetNextDay.getTimeInMillis(), true);
                    events.solarMidnight = millis2Calendar(ta.getTime());
                    events.solarMidnightAltitude = ta.getAltitude();
                    events.solarMidnightValid = true;
                    if (LunaSolCalApp.DO_LOG) {
                        Helpers.DumpDate("solar midnight: ", events.solarMidnight);
                    }
                    break;
                }

                // The sun stays down all of the next day, so the night counts as 24 hours and
                // solar midnight is left to the fallback.
                case AllDayBelowHorizon:
                    events.nightLength = 24;
                    events.solarMidnightValid = false;
                    break;

                // The sun stays up all of the next day, so there is no night, and the fallback
                // searches between the two transits.
                case AllDayAboveHorizon:
                    events.nightLength = 0;
                    events.solarMidnightValid = false;
                    break;
            }
        }
        else {
            events.nightLength = 0;
        }

        // Fallback for polar days and for days without a sunset: the lowest point is searched
        // between today's transit and the next day's transit. solarMidnight is therefore set on
        // every path before return.
        if (!events.solarMidnightValid) {
            TimeAltitude ta = calcLowerCulminationSunAllDay(events, dateNextDay, res);
            events.solarMidnight = millis2Calendar(ta.getTime());
            events.solarMidnightAltitude = ta.getAltitude();
            events.solarMidnightValid = true;
        }

        return events;
    }

    /**
     * Looks up a place name for the current coordinates off the UI thread and writes it into the
     * current place afterwards; onLocationChanged starts one task per position update.
     */
    private class ReverseGeocodingTask extends AsyncTask<Void, Void, Void> {
        final Context mContext;
        private List<Address> mAddresses;

        ReverseGeocodingTask(Context context) {
            super();
            mContext = context;
        }

        /**
         * Only fetches data; every change to the place happens later in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Reads the current place when the task runs, so a place changed after execute is the
            // one looked up.
            Geocoder gc = new Geocoder(mContext);
            Place place = getPlace();
            double lat = place.getLatitude();
            double lon = place.getLongitude();
            List<Address> list = null;

            try {
                // Asks for at most one address. An IOException, for example without a network,
                // leaves the list null, which onPostExecute treats like an empty result.
                list = gc.getFromLocation(lat, lon, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result reaches onPostExecute through this field because the task's result type
            // is Void.
            mAddresses = list;
            return null;
        }

        /**
         * Runs on the UI thread, so the place, observers and widgets are updated there.
         */
        @Override
        protected void onPostExecute(Void result) {
            List<Address> list = mAddresses;
            Place place = getPlace();
            // The names are written only while the location source is still GPS, since the user
            // may have picked another place before the lookup finished; observers and widgets are
            // refreshed in either case.
            if (getLocationSource(DataModel.this) == LocationSource.GPS_RECEIVER) {
                if (list != null && list.size() > 0) {
                    // A null locality leaves the name empty rather than null, while city, state
                    // and country take whatever the address holds, which may be null.
                    Address address = list.get(0);
                    String locality = address.getLocality();
                    place.setCity(locality);
                    place.setState(address.getAdminArea());
                    place.setCountry(address.getCountryName());
                    place.setName(locality != null ? locality : "");
                } else {
                    // Without an address all name fields are cleared, so the names of an earlier
                    // position do not stay with the new coordinates.
                    place.setCity("");
                    place.setState("");
                    place.setCountry("");
                    place.setName("");
                }

                // setPlace saves through updateWidgets, which clears the dirty flag; setting it
                // again keeps a save pending for the next save call.
                setPlace(place);
                setDirty(DataModel.this, true);
            }

            setChanged();
            notifyObservers();
            refreshWidgets(DataModel.this);
        }

    }

    /**
     * Launch interval checked against mLaunchCount: the check is true on every multiple of 20
     * launches.
     */
    private final int LAUNCH_COUNT_APP_REVIEW = 20;
    /**
     * Launches counted so far; loadPreferences adds one per call and save stores it.
     */
    private int mLaunchCount;
    private final TimeZone mTimeZoneUTC;

    /**
     * Created on demand by the create methods below and null until then; the getters return
     * whatever was created last.
     */
    private LunarEclipseCalculator mLunarEclipseCaluclator;
    private SolarEclipseCalculator mSolarEclipseCaluclator;
    /**
     * The fields down to mShowMoonPathBelowHorizon mirror preference keys: loadPreferences reads
     * them, their setters set mDirty, and save writes them back.
     */
    private StartPage mStartPage;
    private boolean mShowJulianDate;
    private boolean mShowDottedLines;
    private boolean mShowTimeOffsets;
    private boolean mShowNightLength;
    private boolean mShowSolarMidnight;
    private boolean mShowSunPathBelowHorizon;
    private boolean mShowMoonPathBelowHorizon;
    private boolean mAlwaysUTC;
    /**
     * Last position reported by a location provider, with its time. startGPS uses these values
     * when the provider has no last known location, which gives 0,0 if nothing was ever saved.
     */
    private double mLastGPSLatitude;
    private double mLastGPSLongitude;
    private long mLastGPSUpdate;
    private boolean mNotifyUserOfMissingPlayServices;
    private float mMapZoomLevel;
    /**
     * Null until loadPreferences builds it; save writes the widget colour keys only while it is
     * set.
     */
    private WidgetLook mWidgetLook;
    private boolean mShowVisibiltyTendencyArrow = true;
    /**
     * Set by initLocationProviders; null when the device lacks the provider or the lookup hit a
     * SecurityException. checkAndInitLocationServices treats any non-null provider as already set
     * up.
     */
    private LocationProvider mGPSProvider;
    private LocationProvider mNetworkProvider;

    private final CelestialCalculator mCelestialCalculator;
    private final PlacesManager mPlacesManager;
    private final Calculator mCalculator;

    /**
     * Created in init; doCalcMoon and doCalcSun use it for degree and distance text.
     */
    private EventDataFormatter mEventDataFormatter;
    /**
     * Version label handed to TimeZoneDBUpdater.checkAndUpdate by loadTimeZoneDB.
     */
    private static final String tzdataVersion = "2025a";

    /**
     * Read from resources in init. Tweets append mPoweredBy when it fits, and e-mails end with
     * mPoweredByURL.
     */
    private String mPoweredBy;
    private String mPoweredByURL;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the DataModel.
     */
    private final Handler mPositionCheckHandler = new Handler();
    /**
     * Keeps startPositionCheckTimer from queueing a second check while one is pending; cleared
     * when the check runs or is stopped.
     */
    private boolean mPositionCheckTimerActive = false;
    /**
     * True while the no-position dialog is up, so later checks do not stack a second dialog.
     */
    private boolean mShowingPositionAlert = false;
    /**
     * Activity passed to load. Dialogs, ZoneInfoDB setup, updateTimeFormat and geocoding use it,
     * so they need load to have run.
     */
    private Activity mParentActivity;
    private boolean mRightAscInDegrees = false;
    private boolean mTimeFormatWithSeconds = false;
    private LocationManager mLocationManager;
    /**
     * Replaced by the stored code in loadPreferences; an UNKNOWN result is resolved in load.
     */
    private LocationSource mCurrentLocationSource = LocationSource.GPS_RECEIVER;
    /**
     * Selected date and time: a Calendar created by today in the place's zone or handed in by
     * setCurrentDate. Most calculations read it, and getCurrentDate returns this same object.
     */
    private Calendar mCurrentDeviceLocalDate;
    /**
     * Set by pause when the selection was today, so resume moves the selection to the new today.
     */
    private boolean mMustUpdateDateOnResume = false;
    /**
     * Set through setDateChanged, which also notifies observers.
     */
    private boolean mDateChanged = false;
    private boolean mTimeChanged = false;
    /**
     * Makes load run once; reload clears it first.
     */
    private boolean mLoaded = false;
    /**
     * True once location updates were requested; stopGPS unregisters only while it is set.
     */
    private boolean mStartedGPS = false;
    /**
     * Pending-save flag: setters set it, and save writes only while it is set and clears it
     * afterwards.
     */
    private boolean mDirty = false;
    /**
     * Highest sun altitude of the year at the current place, computed by updateMaxValues.
     */
    private double mMaxSunAltitude = 0;
    /**
     * Keeps startGPS from opening a second location-off dialog.
     */
    private boolean mShowingGPSAlert = false;
    /**
     * True after loadPreferences found no matching preference layout; setFirstRun clears it.
     */
    private boolean mFirstRun = false;
    /**
     * False only when a first run finds the device zone missing from TimeZones.
     */
    private boolean mHasKnownTimeZone = true;
    /**
     * True while loadPreferences runs. save and updateWidgets do nothing meanwhile, so setPlace
     * calls made during loading do not write half-read settings.
     */
    private boolean mLoadingPreferences = false;

    private Context mAppContext;
    /**
     * Set at the end of init; isInitialized reports it.
     */
    private boolean mInitialized = false;

    /**
     * Shared time formatter. Each method sets its zone right before formatting instead of relying
     * on a zone set elsewhere.
     */
    private SimpleDateFormat mTimeFormat;
    /**
     * Null until the background thread started by loadSymbolFont finishes.
     */
    private Typeface symbolFont;

    /**
     * No Context exists yet, so init must follow before any calculation or formatting. today runs
     * here and picks the device zone when PlacesManager has no current place yet.
     */
    public DataModel() {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel()");
        }
        mTimeZoneUTC = TimeZone.getTimeZone("UTC");
        mCelestialCalculator = new CelestialCalculator();
        mCalculator = new Calculator();
        mPlacesManager = PlacesManager.getInstance();

        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.TERTIARY);

        mStartPage = StartPage.Overview;
        mShowJulianDate = false;
        mAlwaysUTC = false;

        mNotifyUserOfMissingPlayServices = true;
        today();
    }

    /**
     * Appends the powered-by text only if the result plus two more characters stays within 140. A
     * 130-character message with an 8-character suffix gives 140 and gets the suffix; a
     * 131-character message comes back unchanged.
     */
    private String appendPoweredBy(String msg) {
        if ( msg.length() + mPoweredBy.length() + 2 <= 140 ) {
            return msg + mPoweredBy;
        }
        else {
            return msg;
        }
    }

    /**
     * Searches [leftTime, rightTime] for the lowest altitude of the sun (bSunCalc true) or of the
     * moon, starting at initialTime. Each pass samples the altitude at start, middle and end and
     * moves the window toward the lower side. The search stops once the end lies within one second
     * of the middle, and the result holds the final middle time and the altitude sampled in the
     * last pass.
     */
    private TimeAltitude calcLowerCulmination( long initialTime, long leftTime, long rightTime, boolean bSunCalc )
    {
        long time     = initialTime,
             startTime = leftTime,
             endTime     = rightTime;

        double h0 = 0;
        long diff = 0;

        // The place is read once, so the whole search uses one position.
        Place place = mPlacesManager.getCurrentPlace();
        double lat = place.getLatitude();
        double lon = place.getLongitude();

        // The working calendars are UTC and are moved in place with setTimeInMillis on each pass
        // instead of being recreated.
        Calendar date = millis2Calendar(time);
        Calendar endDate = millis2Calendar(endTime);
        Calendar startDate = millis2Calendar(startTime);

        // narrow the interval until it is at most one second wide
        while ( endTime - time > 1000 ) {
            // Each pass makes three position calls, and the gap between middle and end roughly
            // halves, so a 12-hour window needs about 15 passes.
            double hEnd;
            double hStart;
            if (bSunCalc) {
                h0 = mCelestialCalculator.calcSunCelestialObjectPosition(date, lat, lon).altitude;
                hEnd = mCelestialCalculator.calcSunCelestialObjectPosition(endDate, lat, lon).altitude;
                hStart = mCelestialCalculator.calcSunCelestialObjectPosition(startDate, lat, lon).altitude;
            }
            else {
                h0 = mCelestialCalculator.calcMoonCelestialObjectPosition(date, lat, lon).altitude;
                hEnd = mCelestialCalculator.calcMoonCelestialObjectPosition(endDate, lat, lon).altitude;
                hStart = mCelestialCalculator.calcMoonCelestialObjectPosition(startDate, lat, lon).altitude;
            }

            // An end lower than the middle moves the window right, unless the start is lower still
            // and the end is not below the start, which moves it left. Otherwise a lower start
            // moves left, and a middle at least as low as both ends narrows both sides around it.
            RecursionDirection rec = RecursionDirection.RECURSE_LEFT;
            if (hEnd < h0) {
                rec = RecursionDirection.RECURSE_RIGHT;

                if (hStart < h0 && hEnd >= hStart) {
                    rec = RecursionDirection.RECURSE_LEFT;
                }
            }
            else if (hStart < h0) {
                rec = RecursionDirection.RECURSE_LEFT;
            }
            else {
                rec = RecursionDirection.SPLIT;
            }

           switch (rec) {
               // Moves to the left half: the middle becomes the end, and the new middle sits
               // halfway back toward the start.
               case RECURSE_LEFT:
                   diff = time - startTime;
                   date.setTimeInMillis((long) (time - diff / 2.0));
                   endDate.setTimeInMillis(time);
                   endTime = time;
                   time = (long) (time - diff / 2.0);
                   break;

               // Mirror of the left case: the middle becomes the start, and the new middle sits
               // halfway toward the end.
               case RECURSE_RIGHT:
                   diff = endTime - time;
                   date.setTimeInMillis((long) (time + diff / 2.0));
                   startDate.setTimeInMillis(time);
                   startTime = time;
                   time = (long) (time + diff / 2.0);
                   break;

               // Keeps the middle and halves both sides. Start 0, middle 4,000 and end 8,000
               // become 2,000 and 6,000, then 3,000 and 5,000, where the gap to the middle is
               // 1,000 ms and the loop ends at 4,000.
               case SPLIT:
                   endTime = (long) (time + (endTime - time) / 2.0);
                   startTime = (long)(time - (time - startTime) / 2.0);
                   endDate.setTimeInMillis(endTime);
                   startDate.setTimeInMillis(startTime);
                   break;
           }
        }

        TimeAltitude res = new TimeAltitude(time, h0);
        return res;
    }

    /**
     * Lowest sun point between today's solar noon and the next day's transit, starting halfway;
     * used when there is no sunset-to-rise night to search.
     */
    private TimeAltitude calcLowerCulminationSunAllDay(DayEvents dayEvents, Calendar dateNextDay, CelestialObjectRiseSet res) {
        Calendar transitNextDay = convert2Calendar(dateNextDay, res.events.getEventTime(CelestialObjectRiseSet.EventType.TRANSIT));

        long startTime = dayEvents.sunnoon.getTimeInMillis();
        long endTime = transitNextDay.getTimeInMillis();
        long time = (long) (startTime + (endTime - startTime) / 2.0);
        return calcLowerCulmination(time, startTime, endTime, true);
    }


    /**
     * Finds the moon's lowest point on the selected day by searching only the windows where it is
     * below the horizon, using the first rise and first set of the day, and returns the lowest
     * result. The day bounds are place-local midnights built with tzDiff.
     */
    private TimeAltitude calcMoonLowerCulimation(DayEvents dayEvents, double tzDiff) {
        Calendar startDate = createCalendarForHour(0, tzDiff);
        Calendar endDate = createCalendarForHour(24, tzDiff);

        ArrayList<TimeAltitude> taList = new ArrayList<TimeAltitude>();
        if (dayEvents.moonriseValid) {
            long moonrise = dayEvents.moonrise.get(0).getTimeInMillis();
            if (dayEvents.moonsetValid) {
                long moonset = dayEvents.moonset.get(0).getTimeInMillis();
                // Rise before set: the moon is down from midnight to the rise and from the set to
                // the next midnight, so both windows are searched.
                if (moonrise < moonset) {
                    long startTime = startDate.getTimeInMillis();
                    long endTime = moonrise;

                    TimeAltitude ta = calcMoonLowerCulimation( startTime, endTime );
                    taList.add(ta);

                    startTime = moonset;
                    endTime = endDate.getTimeInMillis();
                    ta = calcMoonLowerCulimation( startTime, endTime );
                    taList.add(ta);
                }
                else {
                    // Set before rise: the moon is down between them, which gives one window.
                    long startTime = moonset;
                    long endTime = moonrise;

                    TimeAltitude ta = calcMoonLowerCulimation( startTime, endTime );
                    taList.add(ta);
                }
            }
            else {
                // Rise without set: down from midnight to the rise.
                long startTime = startDate.getTimeInMillis();
                long endTime = moonrise;

                TimeAltitude ta = calcMoonLowerCulimation( startTime, endTime );
                taList.add(ta);
            }
        }
        else if (dayEvents.moonsetValid) {
            // Set without rise: down from the set to the next midnight.
            long startTime = dayEvents.moonset.get(0).getTimeInMillis();
            long endTime = endDate.getTimeInMillis();

            TimeAltitude ta = calcMoonLowerCulimation( startTime, endTime );
            taList.add(ta);
        }
        else {
            // Neither event: the whole day is searched.
            long startTime = startDate.getTimeInMillis();
            long endTime = endDate.getTimeInMillis();
            TimeAltitude ta = calcMoonLowerCulimation(startTime, endTime);
            taList.add(ta);
        }

        // Sentinel at time 0 and altitude 90. Any window result below 90 degrees replaces it, and
        // the lowest one wins.
        TimeAltitude lowest = new TimeAltitude(0, 90);
        for (TimeAltitude ta : taList) {
            if (ta.getAltitude() < lowest.getAltitude()) {
                lowest = ta;
            }
        }

        return lowest;
    }

    /**
     * Same conversion as the public convert2Calendar, applied to the stored selected date.
     */
    private Calendar convert2Calendar(double eventTime) {
        Calendar utc = (Calendar)mCurrentDeviceLocalDate.clone();

        if (eventTime < 0) {
            utc.add(Calendar.DATE, -1);
            eventTime += 24;
        }
        utc.setTimeZone(mTimeZoneUTC);
        TimeComps tc = Helpers.hoursToTimeComps(eventTime);
        utc.set(Calendar.HOUR_OF_DAY, tc.hours);
        utc.set(Calendar.MINUTE, tc.minutes);
        utc.set(Calendar.SECOND, tc.seconds);
        return utc;
    }

    /**
     * UTC Calendar for the selected calendar date at hour, moved back by tzDiff hours so that it
     * marks that hour in place-local time. Hour 0 with tzDiff 2 gives 22:00 UTC on the day before,
     * hour 24 rolls into the next day, and tzDiff 5.5 subtracts 330 minutes. Milliseconds keep the
     * value from the moment getInstance was called.
     */
    private Calendar createCalendarForHour(int hour, double tzDiff) {
        Calendar date = Calendar.getInstance(mTimeZoneUTC);
        date.set(Calendar.YEAR, mCurrentDeviceLocalDate.get(Calendar.YEAR));
        date.set(Calendar.MONTH, mCurrentDeviceLocalDate.get(Calendar.MONTH));
        date.set(Calendar.DAY_OF_MONTH, mCurrentDeviceLocalDate.get(Calendar.DAY_OF_MONTH));
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.add(Calendar.MINUTE, -(int)(tzDiff * 60));
        return date;
    }

    /**
     * Converts a Julian date into a UTC Calendar with whole minutes; seconds are set to 0.
     */
    static Calendar double2CalendarUTC(double julianDate) {
        // Adding 0.5 moves the day boundary from noon to midnight, so the integer part names the
        // calendar day and the fraction is the time since midnight. A date ending in .0 becomes a
        // fraction of .5, which is 12:00.
        double injulianDate = julianDate + 0.5;

        // integer part of the Julian day
        double ijulianDate = Math.floor(injulianDate);

        // calendar date from the Julian day
        double alpha = Math.floor((ijulianDate - 1867216.25) / 36524.25);
        double b = ijulianDate + alpha - Math.floor(alpha / 4.0) + 1525.0;
        double c = Math.floor((b - 122.1) / 365.25);
        double dayOfYear = b - (365.0 * c + Math.floor(c / 4.0));
        double e = Math.floor(dayOfYear / 30.6001);
        double d = Math.floor(dayOfYear + 0.5) - Math.floor(30.6001 * e);
        // m ends up as 1 to 12 and y as the full year; the month is stored zero-based below.
        double m = e - 1.0 - Math.floor(e / 14.0) * 12.0;
        double y = c - 4715.0 - Math.floor((7.0 + m) / 10.0);

        // fraction of day to hours, minutes rounded
        double hours = (injulianDate - ijulianDate) * 24.0;
        // Minutes are rounded, not truncated: 5.9999 hours leaves 59.994 minutes, which rounds to
        // 60.
        double minutes = Math.floor(Math.round((Math.abs(hours) - Math.floor(Math.abs(hours))) * 60.0));
        // A rounded 60 carries into the hour, so the example becomes 6:00. An hour of 24 rolls
        // over to the next day when the Calendar resolves its fields.
        if (minutes == 60.0) {
            hours += 1.0;
            minutes = 0.0;
        }

        // getInstance carries the current milliseconds, and they stay because only SECOND is
        // cleared.
        Calendar date = Calendar.getInstance();
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.set(Calendar.YEAR, (int)y);
        date.set(Calendar.MONTH, (int)m - 1);
        date.set(Calendar.DAY_OF_MONTH, (int)d);
        date.set(Calendar.HOUR_OF_DAY, (int)hours);
        date.set(Calendar.MINUTE, (int)minutes);
        date.set(Calendar.SECOND, 0);

        return date;
    }

    /**
     * Static accessors give the inner task and the dialog callbacks access to private state
     * through an explicit instance.
     */
    static Context getAppContext(DataModel dataModel) {
        return dataModel.mAppContext;
    }

    static LocationSource getLocationSource(DataModel dataModel) {
        return dataModel.mCurrentLocationSource;
    }

    /**
     * Joins formatted times with single spaces and, when withArrow is set, puts the arrow after
     * each one, so two times give "t1↑ t2↑". A null or empty list gives "-", plus the arrow.
     */
    private String formatDates(ArrayList<Calendar> dates, DateFormat tf, String unicodeArrow, boolean withArrow) {
        StringBuilder sbDates = new StringBuilder();
        if (dates != null) {
            for (Calendar date : dates) {
                String tmpDate = EventDataFormatter.formatTime(tf, true, date);

                if (sbDates.length() == 0) {
                    sbDates = new StringBuilder(tmpDate);
                    if (withArrow) {
                        sbDates.append(unicodeArrow);
                    }
                }
                else {
                    sbDates.append(" ");
                    sbDates.append(tmpDate);
                    if (withArrow) {
                        sbDates.append(unicodeArrow);
                    }
                }
            }
        }
        if (sbDates.length() == 0) {
            sbDates.append("-");
            if (withArrow) {
                sbDates.append(unicodeArrow);
            }
        }
        return sbDates.toString();
    }

    /**
     * Formats a season Julian date as "long date - time", both in the output zone, so with
     * always-UTC on the event shows in UTC.
     */
    private String formatSeason(double season) {
        Calendar event = seasonDate2CalendarUTC(season);
        TimeZone tz = getOutputTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);
        DateFormat df = android.text.format.DateFormat.getLongDateFormat(mAppContext);
        df.setTimeZone(tz);
        return String.format(Locale.getDefault(), "%s - %s", df.format(event.getTime()), mTimeFormat.format(event.getTime()));
    }

    /**
     * Preference code for the form factor: Phone is 0, Tablet is 1, and anything else is 0.
     */
    private int fromDeviceFormFactor(DeviceFormFactor formFactor) {
        switch (formFactor) {
            case Phone:
                return 0;

            case Tablet:
                return 1;
        }

        return 0;
    }

    /**
     * Preference code for the location source. UNKNOWN and any other value give -1, which
     * toLocationSource turns back into UNKNOWN, so load chooses a source again.
     */
    private static int fromLocationSource(LocationSource locationSource) {
        switch (locationSource) {
            case CITY_SELECTOR:
                return 0;

            case GPS_RECEIVER:
                return 1;

            case LOCATION_COORDS:
                return 2;

            case LOCATION_HISTORY:
                return 3;

            case LOCATION_PLACES:
                return 4;

            case MAP:
                return 5;
        }

        return -1;
    }

    /**
     * Preference code for the start page; the codes follow the order given at the StartPage
     * declaration.
     */
    private static int fromStartPage(StartPage startPage) {
        switch (startPage) {
            case Overview:
                return 0;

            case Map:
                return 1;

            case Sun:
                return 2;

            case Moon:
                return 3;

            case Places:
                return 4;

            case Paths:
                return 6;

            case Calendar:
                return 7;

            case Seasons:
                return 8;

            case LastPage:
                return 5;
        }

        return -1;
    }

    static Activity getParentActivity(DataModel dataModel) {
        return dataModel.mParentActivity;
    }
    /**
     * Julian date of the selected moment in UTC with up to six decimals, trailing zeros dropped,
     * followed by "UT".
     */
    private String getCurrentJulianDateTime(boolean hasDeltaT) {
        DecimalFormat formatter = new DecimalFormat("0.######");
        double julianDate = mCelestialCalculator.calc_julian_date( convert2UTC(mCurrentDeviceLocalDate), hasDeltaT);
        return String.format(Locale.getDefault(), "%s UT", formatter.format(julianDate));
    }

    /**
     * Creates the single instance on first use; the caller still has to run init and load on it.
     */
    public static DataModel getDataModel() {
        if (theDataModel == null) {
            theDataModel = new DataModel();
        }
        return theDataModel;
    }

    /**
     * Hours between rise and set: 0 when the sun stays below the horizon, 24 when it stays above,
     * otherwise set minus rise, e.g. 6.5 and 18.25 give 11.75.
     */
    private double getDayLength(CelestialObjectRiseSet riseSetEvent) {
        double length;
        switch (riseSetEvent.type) {
            case AllDayBelowHorizon:
                length = 0;
                break;

            case AllDayAboveHorizon:
                length = 24;
                break;

            default:
                length = riseSetEvent.events.getEventTime(CelestialObjectRiseSet.EventType.SET) - riseSetEvent.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        }
        return length;
    }

    /**
     * Moon section of the e-mail text. It holds the rise and set lines in time order, the phase
     * name, and the next new and full moon with date and time in the order they occur. Up to two
     * rise or set times appear, joined by " / ".
     */
    private String getEmailMoon(DayEvents dayEvents) {
        TimeZone tz = getOutputTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);

        String moonrise = "-";
        if (dayEvents.moonriseValid) {
            moonrise = EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonrise.get(0) );
            if (dayEvents.moonrise.size() > 1) {
                moonrise += " / " + EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonrise.get(1) );
            }
        }
        String moonset = "-";
        if (dayEvents.moonsetValid) {
            moonset = EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonset.get(0) );
            if (dayEvents.moonset.size() > 1) {
                moonset += " / " + EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonset.get(1) );
            }
        }
        String moonRise = String.format(Locale.getDefault(), "%s: %s",
                mAppContext.getString(R.string.moonrise), moonrise);
        String moonSet = String.format(Locale.getDefault(), "%s: %s",
                mAppContext.getString(R.string.moonset), moonset);
        String moonRiseSet;
        if (dayEvents.moonriseValid && dayEvents.moonsetValid) {
            // A first rise at or after the first set puts the set line first.
            if (!dayEvents.moonrise.get(0).before(dayEvents.moonset.get(0))) {
                moonRiseSet = String.format("%s\n%s", moonSet, moonRise);
            }
            else {
                moonRiseSet = String.format("%s\n%s", moonRise, moonSet);
            }
        }
        else {
            moonRiseSet = String.format("%s\n%s", moonRise, moonSet);
        }
        String moonPhase = String.format(Locale.getDefault(), "%s %s", mAppContext.getString(R.string.moonPhase),
                Helpers.moonPhaseIdx2String(mAppContext, dayEvents.moonPhaseIdx, false));

        Calendar newMoonDate = dayEvents.nextNewMoonDate;
        Calendar fullMoonDate = dayEvents.nextFullMoonDate;

        // The dates use the default locale's full style in the place's zone, while the times use
        // mTimeFormat in the output zone.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        TimeZone timeZone = getPlace().getTimezone();
        dateFormat.setTimeZone(timeZone);

        String nextNewMoon = String.format("%s %s", dateFormat.format(newMoonDate.getTime()), mTimeFormat.format(newMoonDate.getTime()));
        String nextFullMoon = String.format("%s %s", dateFormat.format(fullMoonDate.getTime()), mTimeFormat.format(fullMoonDate.getTime()));
        String moonPaseDates;

        // The phase that comes first is listed first.
        if (newMoonDate.before(fullMoonDate)) {
            moonPaseDates = String.format(Locale.getDefault(), "%s %s\n%s %s",
                    mAppContext.getString(R.string.nextNewMoon), nextNewMoon,
                    mAppContext.getString(R.string.nextFullMoon), nextFullMoon);
        }
        else {
            moonPaseDates = String.format(Locale.getDefault(), "%s %s\n%s %s",
                    mAppContext.getString(R.string.nextFullMoon), nextFullMoon,
                    mAppContext.getString(R.string.nextNewMoon), nextNewMoon);
        }

        String emailMoon = String.format(Locale.getDefault(), "%s\n\n%s\n\n%s", moonRiseSet, moonPhase, moonPaseDates );

        return emailMoon;
    }

    /**
     * Sun section of the e-mail text; EventDataFormatter formats each event according to its valid
     * flag.
     */
    private String getEmailSun(DayEvents dayEvents) {
        TimeZone tz = getOutputTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);
        String sunrise = EventDataFormatter.formatTime(mTimeFormat, dayEvents.sunriseValid, dayEvents.sunrise);
        String sunset = EventDataFormatter.formatTime(mTimeFormat, dayEvents.sunsetValid, dayEvents.sunset);
        String solarNoon = EventDataFormatter.formatTime(mTimeFormat, dayEvents.sunnoonValid, dayEvents.sunnoon);
        String daylength = EventDataFormatter.formatDayLength(dayEvents.dayLength, false);

        String emailSun = String.format("%s: %s\n%s: %s\n\n%s: %s\n%s %s",
                        mAppContext.getString(R.string.sunrise), sunrise,
                        mAppContext.getString(R.string.sunset), sunset,
                        mAppContext.getString(R.string.solar_noon), solarNoon,
                        mAppContext.getString(R.string.dayLength), daylength
                );
        return emailSun;
    }

    /**
     * The selected date in full style in the place's zone, or in the device zone when the place
     * has none.
     */
    private String getMessageDate() {
        TimeZone tz = mPlacesManager.getCurrentPlace().getTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        df.setTimeZone(tz);
        Calendar date = getCurrentDate();

        return df.format(date.getTime());
    }

    /**
     * Phase name followed by the illuminated percentage in brackets.
     */
    private String getMessageMoonPhase(DayEvents dayEvents) {
        return String.format(Locale.getDefault(), "%s (%s)", Helpers.moonPhaseIdx2String(mAppContext, dayEvents.moonPhaseIdx, false),
                EventDataFormatter.formatMoonPhasePercent(dayEvents));
    }

    /**
     * Short moon line for tweets: ⇑ before rise times and ⇓ before set times, swapped when the
     * first rise is not before the first set, with "-" for a missing event.
     */
    private String getMessageMoonRiseSet(DayEvents dayEvents) {
        TimeZone tz = getOutputTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);

        String moonrise = "-";
        if (dayEvents.moonriseValid) {
            moonrise = EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonrise.get(0));
            if (dayEvents.moonrise.size() > 1) {
                moonrise += " / " + EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonrise.get(1));
            }
        }
        String moonset = "-";
        if (dayEvents.moonsetValid) {
            moonset = EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonset.get(0));
            if (dayEvents.moonset.size() > 1) {
                moonset += " / " + EventDataFormatter.formatTime(mTimeFormat, dayEvents.moonset.get(1));
            }
        }
        String moonRise = String.format(Locale.getDefault(), "\u21d1%s", moonrise);
        String moonSet = String.format(Locale.getDefault(), "\u21d3%s", moonset);
        String resText = String.format("%s %s", moonRise, moonSet);
        if (dayEvents.moonriseValid && dayEvents.moonsetValid) {
            if (!dayEvents.moonrise.get(0).before(dayEvents.moonset.get(0))) {
                resText = String.format("%s %s", moonSet, moonRise);
            }
        }

        return resText;
    }

    /**
     * Short sun line for tweets, with times in the place's zone rather than the output zone.
     */
    private String getMessageSunRiseSet(DayEvents dayEvents) {
        TimeZone tz = mPlacesManager.getCurrentPlace().getTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);
        String sunrise = EventDataFormatter.formatTime(mTimeFormat, dayEvents.sunriseValid, dayEvents.sunrise);
        String sunset = EventDataFormatter.formatTime(mTimeFormat, dayEvents.sunsetValid, dayEvents.sunset);

        String msgSunRiseSet = String.format("\u21d1%s \u21d3%s", sunrise, sunset );

        return msgSunRiseSet;
    }

    /**
     * Lists the four season starts of the selected year. South of the equator the labels are
     * swapped, so the March equinox is shown as fall and the June solstice as winter.
     */
    private String getSeasons() {
        String summer;
        String fall;
        String winter;
        String spring;

        if (northernHemisphere()) {
            spring = mAppContext.getString(R.string.springShort);
            summer = mAppContext.getString(R.string.summerShort);
            fall = mAppContext.getString(R.string.fallShort);
            winter = mAppContext.getString(R.string.winterShort);
        }
        else {
            spring = mAppContext.getString(R.string.fallShort);
            summer = mAppContext.getString(R.string.winterShort);
            fall = mAppContext.getString(R.string.springShort);
            winter = mAppContext.getString(R.string.summerShort);
        }

        SeasonEvents seasons = calcSeasons(getCurrentDate());
        return String.format(Locale.getDefault(), "%s: %s\n%s: %s\n%s: %s\n%s: %s", spring, seasons.spring, summer, seasons.summer, fall, seasons.fall, winter, seasons.winter);
    }

    /**
     * Place name for shared messages. It falls back to the formatted location and then to the
     * coordinates when the earlier value is empty.
     */
    private String getTweetLocation() {
        String tweetLocation = mPlacesManager.getCurrentPlace().getName();
        if (tweetLocation.length() <= 0) {
            tweetLocation = getFormattedCurrentLocation();
        }
        if ( tweetLocation.length() == 0) {
            tweetLocation = getFormattedCurrentLatLon();
        }

        return tweetLocation;
    }

    static PlacesManager getPlacesManager(DataModel dataModel) {
        return dataModel.mPlacesManager;
    }

    static boolean isShowingPositionAlert(DataModel dataModel) {
        return dataModel.mShowingPositionAlert;
    }

    /**
     * A provider counts only if it exists on the device and is switched on in the location
     * settings; both checks need initLocationProviders to have run.
     */
    private boolean isGPSProviderEnabled() {
        return mGPSProvider != null && mLocationManager.isProviderEnabled(mGPSProvider.getName());
    }

    private boolean isNetworkProviderEnabled() {
        return mNetworkProvider != null && mLocationManager.isProviderEnabled(mNetworkProvider.getName());
    }

    /**
     * True when either provider can be used.
     */
    private boolean isPositioningEnabled() {
        return isGPSProviderEnabled()  || isNetworkProviderEnabled();
    }

    /**
     * Classifies the screen by its physical diagonal in inches.
     */
    private boolean isTablet() {
        WindowManager windowManager = (WindowManager)mAppContext.getSystemService( Context.WINDOW_SERVICE );
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);

        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        // Calculate physical diagonal
        double width = (double) screenSize.x / metrics.xdpi;
        double height = (double) screenSize.y / metrics.ydpi;
        double screenDiagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "screenDiagonal: " + screenDiagonal);
        }

        // Seven inches and above counts as a tablet.
        boolean isTablet = screenDiagonal >= 7.0;

        // Devices matching ARC_DEVICE_PATTERN stay phones whatever their size.
        if (isTablet && Build.DEVICE != null && Build.DEVICE.matches(ARC_DEVICE_PATTERN)) {
            isTablet = false;
        }

        return isTablet;
    }

    /**
     * Static setters used by the inner task and the dialog callbacks.
     */
    static void setDirty(DataModel dataModel, boolean dirty) {
        dataModel.mDirty = dirty;
    }

    static void setPositionCheckTimerActive(DataModel dataModel, boolean active) {
        dataModel.mPositionCheckTimerActive = active;
    }

    static void setShowingPositionAlert(DataModel dataModel, boolean showingPosAlert) {
        dataModel.mShowingPositionAlert = showingPosAlert;
    }

    /**
     * Reads the settings into fields and returns whether a current place exists afterwards; load
     * uses that answer to decide whether to start GPS. It needs mParentActivity and mAppContext,
     * which init and load set first.
     */
    private boolean loadPreferences(SharedPreferences prefs) {
        try {
            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "loadPreferences");
            }

            // A missing version reads as 0, which never equals prefsVersion, so a fresh install
            // takes the reset branch.
            int prefsVer = prefs.getInt(PREFS_VERSION, 0);
            if (prefsVer == prefsVersion) {
                PackageInfo packageInfo = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0);
                int storedVersionCode = prefs.getInt(VERSION_CODE, 0);
                // A new app version code rebuilds the city and airport databases and marks the
                // settings dirty, so save records the new code and the rebuild happens once per
                // version.
                if (packageInfo.versionCode != storedVersionCode) {
                    CityDatabase cityDatabase = new CityDatabase(mAppContext);
                    cityDatabase.init(true);

                    AirportDatabase airportDatabase = new AirportDatabase(mAppContext);
                    airportDatabase.init(true);

                    mDirty = true;
                }

                // Each load counts one launch.
                mLaunchCount = prefs.getInt(LAUNCH_COUNT, 0) + 1;
                mStartPage = toStartPage( prefs.getInt(START_PAGE, -1) );
                mShowJulianDate = prefs.getBoolean(SHOW_JULIAN_DATE, false);
                mShowDottedLines = prefs.getBoolean(SHOW_DOTTED_LINES, true);
                mShowTimeOffsets = prefs.getBoolean(SHOW_TIME_OFFSETS, true);
                mShowNightLength= prefs.getBoolean(SHOW_NIGHT_LENGTH, false);
                mShowSolarMidnight = prefs.getBoolean(SHOW_SOLAR_MIDNIGHT, true);
                mShowSunPathBelowHorizon = prefs.getBoolean(SHOW_SUN_PATH_BELOW_HORIZON, true);
                mShowMoonPathBelowHorizon = prefs.getBoolean(SHOW_MOON_PATH_BELOW_HORIZON, true);
                mAlwaysUTC = prefs.getBoolean(ALWAYS_UTC, false);
                mRightAscInDegrees = prefs.getBoolean(RIGHT_ASCENTION_IN_DEGREES, false);
                mTimeFormatWithSeconds = prefs.getBoolean(TIME_FORMAT_WITH_SECONDS, false);
                mMapZoomLevel = prefs.getFloat(MAP_ZOOM_LEVEL, 14.0f);
                mNotifyUserOfMissingPlayServices = prefs.getBoolean(NOTIFY_USER_OF_MISSING_PLAY_SERVICES, false);
                // -1 means no saved form factor, in which case the screen is measured.
                mDeviceFormFactor = toDeviceFormFactor( prefs.getInt(DEVICE_FORM_FACTOR, -1) );

                mCurrentLocationSource = toLocationSource( prefs.getInt(LOCATION_SOURCE, -1) );

                // The only place restored here comes from the saved places list, when that list is
                // the source and the stored index points into it. The entry is wrapped in new
                // Place, so the current place is a separate object from the list entry.
                if (!mPlacesManager.hasCurrentPlace()) {
                    // ZoneInfoDB is set up from the activity's application context before any
                    // saved place is restored.
                    ZoneInfoDB.getZoneInfoDB().init(mParentActivity.getApplicationContext());
                    ArrayList<Place> list = mPlacesManager.getPlaces();
                    int idx = mPlacesManager.getSelectedPlaceIndex();
                    if (mCurrentLocationSource == LocationSource.LOCATION_PLACES) {
                        if (idx != -1 && list.size() > idx) {
                            Place place = list.get(idx);
                            place = new Place(place);
                            setPlace(place);
                        }
                    }
                }

                // 0.0 when no position was ever saved.
                mLastGPSLatitude = prefs.getFloat(LAST_GPS_LATITUDE, 0.0f);
                mLastGPSLongitude = prefs.getFloat(LAST_GPS_LONGITUDE, 0.0f);
                mLastGPSUpdate = prefs.getLong(LAST_GPS_UPDATE, 0);

                // A value under the old WIDGET_LOOK key is deleted; the widget look is rebuilt
                // from the separate colour keys below.
                String prefs_widgetLook = prefs.getString(WIDGET_LOOK, "");
                if (prefs_widgetLook.length() > 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove(WIDGET_LOOK);
                    editor.apply();
                }

                // Colour from the newer key. When that key is missing, the older drawable-based
                // key is converted, defaulting to the dark blue background.
                WidgetLook.BackgroundColor bgColor = WidgetLook.BackgroundColor.get( prefs.getInt(WIDGET_BG_COLOR, WidgetLook.BackgroundColor.BG_COLOR_UNDEF.getValue() ));
                if (bgColor == WidgetLook.BackgroundColor.BG_COLOR_UNDEF) {
                    bgColor = WidgetLook.backgroundResourceId2BackgroundColor( prefs.getInt(WIDGET_BG, R.drawable.dark_blue_background));
                }
                int textColor = prefs.getInt(WIDGET_TEXT_COLOR, Color.WHITE);
                boolean transparentBg = prefs.getBoolean(WIDGET_TRANSPARENT_BG, false);
                int transparencyLevel = prefs.getInt(WIDGET_TRANSPARENCY_LEVEL, 255);
                mWidgetLook = new WidgetLook( bgColor, textColor, transparencyLevel, transparentBg);
                mShowVisibiltyTendencyArrow = prefs.getBoolean(WIDGET_SHOW_VISIBILITY_TENDENCY, true);
            }
            else { // when we first run for the current version id prefsVersion:
                // Reset branch: every stored key is cleared and the fields get defaults.
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.apply();

                // Checks whether the device's zone ID appears in TimeZones; -1 means it does not.
                TimeZone tz = Calendar.getInstance().getTimeZone();
                int tzIdx = TimeZones.getTzIdx(tz.getID());
                mHasKnownTimeZone = (tzIdx != -1);
                mStartPage = StartPage.Overview;
                mShowJulianDate = false;
                mShowDottedLines = true;
                mShowTimeOffsets = false;
                mShowNightLength = false;
                mShowSolarMidnight = true;
                mShowSunPathBelowHorizon = true;
                mShowMoonPathBelowHorizon = true;
                mAlwaysUTC = false;
                mRightAscInDegrees = false;
                mTimeFormatWithSeconds = false;

                mNotifyUserOfMissingPlayServices = false;
                mLaunchCount = 1;
                // Measured right away, since no stored value exists after the clear.
                mDeviceFormFactor = isTablet() ? DeviceFormFactor.Tablet : DeviceFormFactor.Phone;

                mWidgetLook = new WidgetLook(WidgetLook.BackgroundColor.BG_COLOR_DARK_BLUE, Color.WHITE, 255, false);
                mShowVisibiltyTendencyArrow = true;

                mMapZoomLevel = 14.0f;

                // Dirty, so the next save writes prefsVersion and the defaults and later loads
                // take the normal branch.
                mDirty = true;
                mFirstRun = true;
            }
        }
        catch (Exception e) {
            // Any exception keeps the fields read so far, and the rest keep their previous values.
            if (LunaSolCalApp.DO_LOG) {
                Log.e(TAG, String.format(Locale.getDefault(), "exception in loadPreferences() - %s", e.getMessage()));
            }
        }

        return mPlacesManager.hasCurrentPlace();
    }

    /**
     * Creates the icon font from assets on a separate thread so load does not wait for it;
     * getSymbolFont returns null until the thread has stored the font.
     */
    private void loadSymbolFont(Context context) {
        Thread thread = new Thread(() -> {
            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "loadSymbolFont");
            }
            setSymbolFont(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));

            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "loadSymbolFont - done");
            }
        } );
        thread.start();
    }

    /**
     * Checks and updates the time zone database on a background thread. On success it sets up
     * ZoneInfoDB and hands it to PlacesManager along with a flag telling whether the stored data
     * was updated.
     */
    private void loadTimeZoneDB() {
        Thread thread = new Thread(() -> {
            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "loadTimeZoneDB");
            }
            TimeZoneDBUpdater timeZoneDBUpdater = new TimeZoneDBUpdater();

            boolean result = timeZoneDBUpdater.checkAndUpdate(mAppContext, tzdataVersion);
            if (result) {
                ZoneInfoDB zoneInfoDB = ZoneInfoDB.getZoneInfoDB();
                zoneInfoDB.init(mAppContext);
                mPlacesManager.setZoneInfoDB(zoneInfoDB, timeZoneDBUpdater.hasUpdatedTimeZoneDB());
            }
            else {
                Log.e(TAG, "Failed to load timezone DB");
            }

            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "loadTimeZoneDB - done ");
            }
        } );
        thread.start();
    }

    /**
     * Static route to updateWidgets for the geocoding task.
     */
    static void refreshWidgets(DataModel dataModel) {
        dataModel.updateWidgets();
    }

    /**
     * UTC Calendar at the given instant.
     */
    private Calendar millis2Calendar(long t1InMillis) {
        Calendar date = Calendar.getInstance(mTimeZoneUTC);
        date.setTimeInMillis(t1InMillis);
        return date;
    }

    /**
     * Same Julian-date conversion as double2CalendarUTC, but hoursToTimeComps splits the fraction,
     * so seconds are kept instead of rounding to the minute.
     */
    private Calendar seasonDate2CalendarUTC(double julianDate) {
        double injulianDate = julianDate + 0.5;

        // integer part of the Julian day
        double ijulianDate = Math.floor(injulianDate);

        // calendar date from the Julian day
        double alpha = Math.floor((ijulianDate - 1867216.25) / 36524.25);
        double b = ijulianDate + alpha - Math.floor(alpha / 4.0) + 1525.0;
        double c = Math.floor((b - 122.1) / 365.25);
        double dayOfYear = b - (365.0 * c + Math.floor(c / 4.0));
        double e = Math.floor(dayOfYear / 30.6001);
        double d = Math.floor(dayOfYear + 0.5) - Math.floor(30.6001 * e);
        double m = e - 1.0 - Math.floor(e / 14.0) * 12.0;
        double y = c - 4715.0 - Math.floor((7.0 + m) / 10.0);
        double dm = (injulianDate - ijulianDate) * 24; // Fraction of day to hours
        TimeComps tc = Helpers.hoursToTimeComps(dm);

        Calendar date = Calendar.getInstance();
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.set(Calendar.YEAR, (int)y);
        date.set(Calendar.MONTH, (int)m - 1);
        date.set(Calendar.DAY_OF_MONTH, (int)d);
        date.set(Calendar.HOUR_OF_DAY, tc.hours);
        date.set(Calendar.MINUTE, tc.minutes);
        date.set(Calendar.SECOND, tc.seconds);

        return date;
    }

    /**
     * Queues one position check five seconds ahead, removing any earlier pending check first.
     */
    private void startPositionCheckTimer() {
        if (!mPositionCheckTimerActive) {
            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "startPositionCheckTimer()");
            }
            mPositionCheckHandler.removeCallbacks(mPositionCheckTimeTask);
            mPositionCheckHandler.postDelayed(mPositionCheckTimeTask, (long) (5 * 1000));
            mPositionCheckTimerActive = true;
        }
    }

    /**
     * Runs on the handler's thread. If there is still no valid position and no dialog is showing,
     * it offers to pick a city or to wait for another attempt.
     */
    private final Runnable mPositionCheckTimeTask = new Runnable() {
        @Override
        public void run(){
            mPositionCheckTimerActive = false;
            if (!mPlacesManager.hasValidPosition()) {
                if (!mShowingPositionAlert) {
                    mShowingPositionAlert = true;
                    try {
                        // If building or showing the dialog throws, the flag is reset so a later
                        // check can try again.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mParentActivity, R.style.AlertDialogCustom);
                        dialogBuilder.setMessage(R.string.noPositionFromGPS);
                        // Opens AddPlaceActivity so the user can choose a place by hand.
                        dialogBuilder.setPositiveButton(R.string.selectCity, (dialog, which) -> {
                            try {
                                mShowingPositionAlert = false;
                                mParentActivity.startActivity(new Intent(mAppContext, AddPlaceActivity.class));
                            } catch (Exception e) {
                                Log.e(TAG, String.format("exception in AlertDialog::onClick() - %s", e.getMessage()));
                            }
                        });
                        // Only closes the dialog; no new check is queued here.
                        dialogBuilder.setNegativeButton(R.string.tryAgain, (dialog, which) -> {
                            DataModel.setShowingPositionAlert(DataModel.this, false);
                        });
                        dialogBuilder.setTitle(R.string.NotificationTitle);
                        dialogBuilder.show();
                    } catch (Exception e) {
                        DataModel.setShowingPositionAlert(DataModel.this, false);
                        Log.e(TAG, String.format(Locale.getDefault(), "exception in position alert dialog - %s", e.getMessage()));
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Unregisters this listener only when updates were requested; a SecurityException is logged
     * and the flag is cleared anyway.
     */
    private void stopGPS() {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel::stopGPS");
        }
        if (mStartedGPS) {
            try {
                mLocationManager.removeUpdates(this);
            } catch (SecurityException e) {
                Log.e(TAG, "Failed to stop GPS: " + e.getMessage());
            }
            mStartedGPS = false;
        }
    }

    /**
     * Drops a pending check and clears the flag so startPositionCheckTimer can queue again.
     */
    private void stopPositionCheckTimer() {
        mPositionCheckHandler.removeCallbacks(mPositionCheckTimeTask);
        mPositionCheckTimerActive = false;
    }


    /**
     * Stored code to form factor. -1 measures the screen and also stores the result in the static
     * field; other unknown codes give Phone.
     */
    private DeviceFormFactor toDeviceFormFactor(int formFactor) {
        switch (formFactor) {
            case -1:
                mDeviceFormFactor = isTablet() ? DeviceFormFactor.Tablet : DeviceFormFactor.Phone;
                return mDeviceFormFactor;

            case 0:
                return DeviceFormFactor.Phone;

            case 1:
                return DeviceFormFactor.Tablet;
        }

        return DeviceFormFactor.Phone;
    }

    /**
     * Stored code to location source; -1 and unknown codes give UNKNOWN.
     */
    private static LocationSource toLocationSource(int source) {
        switch (source) {
            case -1:
                return LocationSource.UNKNOWN;

            case 0:
                return LocationSource.CITY_SELECTOR;

            case 1:
                return LocationSource.GPS_RECEIVER;

            case 2:
                return LocationSource.LOCATION_COORDS;

            case 3:
                return LocationSource.LOCATION_HISTORY;

            case 4:
                return LocationSource.LOCATION_PLACES;

            case 5:
                return LocationSource.MAP;
        }

        return LocationSource.UNKNOWN;
    }

    /**
     * Stored code to start page; -1 and unknown codes give Overview.
     */
    private static StartPage toStartPage(int startPage) {
        switch (startPage) {
            case -1:
                return StartPage.Overview;

            case 0:
                return StartPage.Overview;

            case 1:
                return StartPage.Map;

            case 2:
                return StartPage.Sun;

            case 3:
                return StartPage.Moon;

            case 4:
                return StartPage.Places;

            case 5:
                return StartPage.LastPage;

            case 6:
                return StartPage.Paths;

            case 7:
                return StartPage.Calendar;

            case 8:
                return StartPage.Seasons;
        }

        return StartPage.Overview;
    }

    /**
     * Removes leading whitespace only, e.g. "  9h 12m" becomes "9h 12m".
     */
    private String trimLeft(String s) {
        return s.replaceAll("^\\s+", "");
    }

    /**
     * Computes the year's highest noon sun altitude at the current place. It is taken at solar
     * transit on June 21 in the northern hemisphere or December 21 in the southern one, and set to
     * 90 degrees between 23.5 degrees south and north, where the sun can pass overhead.
     */
    private void updateMaxValues() {
        Place place = mPlacesManager.getCurrentPlace();
        double lat = place.getLatitude();
        double lon = place.getLongitude();

        Calendar dateJune = Calendar.getInstance(mTimeZoneUTC);
        dateJune.set(Calendar.YEAR, mCurrentDeviceLocalDate.get(Calendar.YEAR));
        dateJune.set(Calendar.DAY_OF_MONTH, 21);
        dateJune.set(Calendar.HOUR_OF_DAY, 12);
        dateJune.set(Calendar.MINUTE, 0);
        dateJune.set(Calendar.SECOND, 0);

        // A negative latitude takes December; latitude 0 counts as north.
        if (lat < 0) {
            dateJune.set(Calendar.MONTH, Calendar.DECEMBER);
        }
        else {
            dateJune.set(Calendar.MONTH, Calendar.JUNE);
        }
        // The transit of that day, given in UTC hours, becomes the moment whose altitude is taken.
        dateJune = convert2Calendar(dateJune, mCelestialCalculator.calcSunRiseSet(dateJune, lat, lon).events.getEventTime(CelestialObjectRiseSet.EventType.TRANSIT));

        mMaxSunAltitude = mCelestialCalculator.calcSunCelestialObjectPosition(dateJune, lat, lon).altitude;
        // Latitude 10 gives 90 directly, while latitude 50 keeps the computed value.
        if (lat < 23.5 && lat > -23.5) {
            mMaxSunAltitude = 90.0;
        }
    }

    /**
     * Rebuilds mTimeFormat. With seconds it uses HH:mm:ss or hh:mm:ss aa, depending on the 24-hour
     * setting, in the first configured locale; without seconds it uses the system time format.
     * Needs mParentActivity.
     */
    private void updateTimeFormat() {
        if (mTimeFormatWithSeconds) {
            LocaleList list = mParentActivity.getResources().getConfiguration().getLocales();
            Locale locale = list.get(0);
            String patternWithSeconds;
            if (android.text.format.DateFormat.is24HourFormat(mParentActivity)) {
                patternWithSeconds = "HH:mm:ss";
            }
            else {
                patternWithSeconds = "hh:mm:ss aa";
            }
            mTimeFormat = new SimpleDateFormat(patternWithSeconds, locale);
        }
        else {
            mTimeFormat = (SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(mParentActivity);
        }
    }

    /**
     * Saves pending settings and then asks Helpers to refresh the widgets; both steps are skipped
     * while preferences load.
     */
    private void updateWidgets() {
        if (!mLoadingPreferences) {
            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "updateWidgets");
            }
            save();
            Helpers.updateWidgets(mAppContext);
        }
    }

    /**
     * False until a form factor has been set, since the static field starts null.
     */
    static boolean useTabletLayout() {
        return mDeviceFormFactor == DeviceFormFactor.Tablet;
    }

    /**
     * Sunrise for any place on the selected date, for PlacesManager, which receives this object as
     * its ICalcSun in init. The UTC instant is shifted by tzDiff hours, e.g. tzDiff 2 adds
     * 7,200,000 ms.
     */
    @Override
    public long CalcSunrise( Place place ) {
        double latitude  = place.getLatitude();
        double longitude = place.getLongitude();

        Calendar localDate = local2selectedTz(mCurrentDeviceLocalDate);
        double tzDiff = TimeFormatter.getUTCDiff(place, localDate);
        CelestialObjectRiseSet sunInfo = mCalculator.calcSunInfo(latitude, longitude, localDate, mCurrentDeviceLocalDate, tzDiff);

        Calendar utc = convert2Calendar(mCurrentDeviceLocalDate, sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.RISE));
        long sunriseInMillis = (long)(utc.getTimeInMillis() + tzDiff * 60 * 60 * 1000);

        return sunriseInMillis;
    }

    /**
     * Sunset counterpart of CalcSunrise, with the same tzDiff shift.
     */
    @Override
    public long CalcSunset( Place place ) {
        double latitude  = place.getLatitude();
        double longitude = place.getLongitude();

        Calendar localDate = local2selectedTz(mCurrentDeviceLocalDate);
        double tzDiff = TimeFormatter.getUTCDiff(place, localDate);
        CelestialObjectRiseSet res = mCalculator.calcSunInfo(latitude, longitude, localDate, mCurrentDeviceLocalDate, tzDiff);

        Calendar utc = convert2Calendar(mCurrentDeviceLocalDate, res.events.getEventTime(CelestialObjectRiseSet.EventType.SET));
        long sunsetInMillis = (long)(utc.getTimeInMillis() + tzDiff * 60 * 60 * 1000);

        return sunsetInMillis;
    }

    /**
     * Moon azimuth for each moment at the given coordinates, in list order.
     */
    ArrayList<Double> calcAzimuth(ArrayList<Calendar> list, double latitude, double longitude) {
        ArrayList<Double> resList = new ArrayList<Double>();
        for (Calendar date : list) {
            Calendar utc = convert2UTC(date);
            resList.add(mCelestialCalculator.calcMoonCelestialObjectPosition(utc, latitude, longitude).azimuth);
        }
        return resList;
    }

    /**
     * Day length of date2 minus that of date1 at the current place, in hours; both lengths pass
     * through hoursToTimeComps and back before the subtraction.
     */
    public double calcDayLengthDiff(Calendar date1, Calendar date2) {
        Place place = mPlacesManager.getCurrentPlace();
        double lat = place.getLatitude();
        double lon = place .getLongitude();

        double daylength1 = getDayLength(mCelestialCalculator.calcSunRiseSet(date1, lat, lon));
        double daylength2 = getDayLength(mCelestialCalculator.calcSunRiseSet(date2, lat, lon));
        TimeComps tc2 = Helpers.hoursToTimeComps(daylength2);
        TimeComps tc1 = Helpers.hoursToTimeComps(daylength1);
        double diff = Helpers.timeCompsToHours(tc2) - Helpers.timeCompsToHours(tc1);
        return diff;
    }

    /**
     * Most recent solstice before the selected moment: this year's December one if already past,
     * else this year's June one, else last year's December one. winter is true for December and is
     * flipped south of the equator. A selection in March finds both this year's dates ahead and
     * returns last December.
     */
    Solstice calcLastSolstice() {
        boolean winter = true;

        int year = mCurrentDeviceLocalDate.get( Calendar.YEAR );
        double decSolstice = CelestialSeasons.calcDecemberSolstice(year);
        Calendar dateDec = seasonDate2CalendarUTC(decSolstice);
        Calendar dateSolstice = dateDec;
        if (!dateSolstice.before(mCurrentDeviceLocalDate)) {
            double julSolstice = CelestialSeasons.calcJuneSolstice(year);
            dateSolstice = seasonDate2CalendarUTC(julSolstice);
            if (dateSolstice.before(mCurrentDeviceLocalDate)) {
                winter = false;
            }
            else {
                decSolstice = CelestialSeasons.calcDecemberSolstice(year-1);
                dateSolstice = seasonDate2CalendarUTC(decSolstice);
                winter = true;
            }
        }
        if (!mPlacesManager.getCurrentPlace().northernHemisphere()) {
            winter = !winter;
        }
        Solstice solstice = new Solstice(dateSolstice, winter);
        return solstice;
    }

    /**
     * Moon distance at the given UTC moment, from CelestialCalculator.
     */
    double calcMoonDistance(Calendar currentDateUTC) {
        return mCelestialCalculator.calcMoonDetails(currentDateUTC).distance;
    }

    /**
     * This year's aphelion, or next year's when this year's lies before the selected moment.
     */
    Aphelion calcNextAphelion() {
        int year = mCurrentDeviceLocalDate.get(Calendar.YEAR);
        Aphelion aphelion = mCelestialCalculator.calcNextAphelion(year);
        Calendar currentDateUTC = convert2UTC(mCurrentDeviceLocalDate);
        if (aphelion.dateTime.before(currentDateUTC)) {
            aphelion = mCelestialCalculator.calcNextAphelion(year+1);
        }
        return aphelion;
    }

    /**
     * Next apogee as computed by CelestialCalculator from the selected date.
     */
    Calendar calcNextApogee() {
        Calendar apogee = mCelestialCalculator.calcNextApogee(mCurrentDeviceLocalDate);
        return apogee;
    }

    Calendar calcNextPerigee() {
        Calendar perigee = mCelestialCalculator.calcNextPerigee(mCurrentDeviceLocalDate);
        return perigee;
    }

    /**
     * Same rule as calcNextAphelion, applied to perihelion.
     */
    Perihelion calcNextPerihelion() {
        int year = mCurrentDeviceLocalDate.get(Calendar.YEAR);
        Perihelion perihelion = mCelestialCalculator.calcNextPerihelion(year);
        Calendar currentDateUTC = convert2UTC(mCurrentDeviceLocalDate);
        if (perihelion.dateTime.before(currentDateUTC)) {
            perihelion = mCelestialCalculator.calcNextPerihelion(year+1);
        }
        return perihelion;
    }

    /**
     * Next solstice after the selected moment: June this year, else December this year, else June
     * next year. winter marks December and is flipped south of the equator. A selection in August
     * skips June and returns December.
     */
    Solstice calcNextSolstice() {
        boolean winter = true;
        int year = mCurrentDeviceLocalDate.get( Calendar.YEAR );
        double junSolstice = CelestialSeasons.calcJuneSolstice(year);
        Calendar dateJun = seasonDate2CalendarUTC(junSolstice);
        Calendar dateSolstice = dateJun;
        if (mCurrentDeviceLocalDate.before(dateSolstice)) {
            winter = false;
        }
        else {
            double decSolstice = CelestialSeasons.calcDecemberSolstice(year);
            dateSolstice = seasonDate2CalendarUTC(decSolstice);
            if (mCurrentDeviceLocalDate.before(dateSolstice)) {
                winter = true;
            }
            else {
                junSolstice = CelestialSeasons.calcJuneSolstice(year+1);
                dateSolstice = seasonDate2CalendarUTC(junSolstice);
                winter = false;
            }
        }
        if (!mPlacesManager.getCurrentPlace().northernHemisphere()) {
            winter = !winter;
        }

        Solstice solstice = new Solstice(dateSolstice, winter);
        return solstice;
    }

    /**
     * Formats the four season starts of date's year; only the year of date is used.
     */
    SeasonEvents calcSeasons( Calendar date ) {
        int year = date.get( Calendar.YEAR );
        SeasonEvents events = new SeasonEvents();
        double decSolstice = CelestialSeasons.calcDecemberSolstice(year);
        double sepEquinox  = CelestialSeasons.calcSeptemberEquinox(year);
        double junSolstice = CelestialSeasons.calcJuneSolstice(year);
        double marEquinox  = CelestialSeasons.calcMarchEquinox(year);

        events.spring = formatSeason(marEquinox);
        events.summer = formatSeason(junSolstice);
        events.fall   = formatSeason(sepEquinox);
        events.winter = formatSeason(decSolstice);

        return events;
    }

    /**
     * True on launches 20, 40, 60 and so on, since mLaunchCount grows by one per loadPreferences
     * call.
     */
    public boolean canShowAppReviewPanel() {
        return (mLaunchCount % LAUNCH_COUNT_APP_REVIEW == 0);
    }

    /**
     * Returns true when a provider is already set up; otherwise it checks the fine and coarse
     * location permissions. If either is missing it requests fine location and returns false at
     * once, because the answer arrives later in the activity's permission callback with
     * PERMISSION_REQUEST_LOCATION.
     */
    boolean checkAndInitLocationServices(Activity parentActivity) {
        if (mGPSProvider != null || mNetworkProvider != null) {
            return true;
        }
        else {
            boolean hasNecessaryPermissions =
                    ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!hasNecessaryPermissions) {
                ActivityCompat.requestPermissions(parentActivity,
                                                  new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                  PERMISSION_REQUEST_LOCATION);
                return hasNecessaryPermissions;
            }
            else {
                return initLocationProviders();
            }
        }
    }

    /**
     * Same instant, read in UTC.
     */
    Calendar convert2UTC( Calendar deviceLocalDate ) {
        Calendar utcDate = Calendar.getInstance(mTimeZoneUTC);
        utcDate.setTimeInMillis(deviceLocalDate.getTimeInMillis());
        return utcDate;
    }

    /**
     * Converts each UTC-hour event time on dateSel's calendar day, keeping list order.
     */
    ArrayList<Calendar> convertEventTimes2Calendar(Calendar dateSel, ArrayList<Double> eventTimes) {
        ArrayList<Calendar> eventTimesCal = new ArrayList<Calendar>();

        for (Double eventTime : eventTimes) {
            eventTimesCal.add(convert2Calendar(dateSel, eventTime));
        }

        return eventTimesCal;
    }

    /**
     * Replaces the stored lunar eclipse calculator with a fresh one for activity and sets it up.
     */
    LunarEclipseCalculator createLunarEclipseCalculator(Activity activity) {
        mLunarEclipseCaluclator = new LunarEclipseCalculator(activity);
        mLunarEclipseCaluclator.init();
        return mLunarEclipseCaluclator;
    }

    SolarEclipseCalculator createSolarEclipseCalculator(Activity activity) {
        mSolarEclipseCaluclator = new SolarEclipseCalculator(activity);
        mSolarEclipseCaluclator.init();
        return mSolarEclipseCaluclator;
    }

    boolean dateChanged() {
        return mDateChanged;
    }

    /**
     * Rise, set and phase text for any place on the selected date, for compact output; withArrow
     * appends ↑ or ↓ after each time. Times use the place's zone unless always-UTC is on.
     */
    public CalcResult doCalc( Place place, boolean withArrow )
    {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel::doCalc( Place p, CalcResult res )");
        }
        // The selected moment in the output zone drives the tzDiff lookup and the day the
        // calculator computes.
        Calendar localDate = local2selectedTz(mCurrentDeviceLocalDate);
        double tzDiff = TimeFormatter.getUTCDiff(place, localDate);
        CelestialObjectRiseSet sunInfo = mCalculator.calcSunInfo(place.getLatitude(), place.getLongitude(), localDate, mCurrentDeviceLocalDate, tzDiff);
        MoonInfo moonInfo = mCalculator.calcMoonInfo(place.getLatitude(), place.getLongitude(), localDate, mCurrentDeviceLocalDate, tzDiff);

        TimeZone tz = getOutputTimezone(place.getTimezone());
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);

        ArrayList<Double> mrises = moonInfo.events.getEventTimes(CelestialObjectRiseSet.EventType.RISE);
        ArrayList<Double> msets = moonInfo.events.getEventTimes(CelestialObjectRiseSet.EventType.SET);

        boolean bMoonRise = moonInfo.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);
        boolean bMoonSet = moonInfo.events.hasEventType(CelestialObjectRiseSet.EventType.SET);

        // Sun times go through the selected device-local date, while the moon times below go
        // through localDate.
        Calendar sunrise = convert2Calendar(sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.RISE));
        Calendar sunset = convert2Calendar(sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.SET));

        boolean bSunrise = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);
        boolean bSunset = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.SET);

        CalcResult res = new CalcResult();

        res.sunrise = EventDataFormatter.formatTime(mTimeFormat, bSunrise, sunrise);
        res.sunset = EventDataFormatter.formatTime(mTimeFormat, bSunset, sunset);

        if (withArrow) {
            res.sunrise += "\u2191"; // Unicode: Upwards Arrow;
            res.sunset += "\u2193"; // Unicode: Downwards Arrow;
        }

        ArrayList<Calendar> moonriseCal = null;
        ArrayList<Calendar> moonsetCal = null;
        if (mrises != null) {
            moonriseCal = convertEventTimes2Calendar(localDate, mrises);
        }
        if (msets != null) {
            moonsetCal = convertEventTimes2Calendar(localDate, msets);
        }
        res.moonrise = formatDates(moonriseCal, mTimeFormat, "\u2191", withArrow);
        res.moonset = formatDates(moonsetCal, mTimeFormat, "\u2193", withArrow);

        res.moonphaseIdx = moonInfo.phaseIdx;
        res.moonPercentage = moonInfo.phase * 100;
        res.moonAge = moonInfo.moonage;

        // A missing first rise or set is replaced by the moment of these getInstance calls before
        // the comparison.
        Calendar mrise = Calendar.getInstance();
        if (moonriseCal != null && bMoonRise) {
            mrise = moonriseCal.get(0);
        }
        Calendar mset = Calendar.getInstance();
        if (moonsetCal != null && bMoonSet) {
            mset = moonsetCal.get(0);
        }
        res.moonriseBeforeMoonset = mrise.before(mset);

        return res;
    }

    /**
     * Computes all DayEvents of the current place for deviceLocalDate: sun and moon event times,
     * positions at those moments, twilight and golden and blue hour bounds, the upcoming new and
     * full moon and the moon's lowest point. Sun and moon are computed for noon of the place-local
     * day.
     */
    public DayEvents doCalcDayEvents(Calendar deviceLocalDate) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel::doCalcDayEvents( Calendar deviceLocalDate )");
        }

        // Same instant in the output zone; its calendar day is the day computed.
        Calendar localDate = local2selectedTz(deviceLocalDate);

        Place place = mPlacesManager.getCurrentPlace();
        double tzDiff = TimeFormatter.getUTCDiff(place, localDate);

        // Noon of that day, used for the calculator and for the moon transit.
        Calendar dateNoon = (Calendar)localDate.clone();
        dateNoon.set(Calendar.HOUR_OF_DAY, 12);
        dateNoon.set(Calendar.MINUTE, 0);
        dateNoon.set(Calendar.SECOND, 0);
        double lat = place.getLatitude();
        double lon = place.getLongitude();
        SunInfo sunInfo = mCalculator.calcSunInfo(lat, lon, localDate, dateNoon, tzDiff);
        MoonInfo moonInfo = mCalculator.calcMoonInfo(lat, lon, localDate, dateNoon, tzDiff );

        double sunrise = sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        double sunset =  sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.SET);
        double noon =    sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.TRANSIT);

        DayEvents dayEvents = new DayEvents();
        dayEvents.sunrise = convert2Calendar(localDate, sunrise);
        dayEvents.sunriseValid = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);

        dayEvents.sunnoon = convert2Calendar(localDate, noon);
        dayEvents.sunnoonValid = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.TRANSIT);

        dayEvents.sunset = convert2Calendar(localDate, sunset);
        dayEvents.sunsetValid = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.SET);

        dayEvents.equationOfTime = sunInfo.equationOfTime;
        dayEvents.sunDistance = sunInfo.distance;
        dayEvents.sunDeclination = sunInfo.declination ;
        dayEvents.dayLength = sunInfo.dayLength;

        ArrayList<Double> moonriseEventTimes = moonInfo.events.getEventTimes(CelestialObjectRiseSet.EventType.RISE);
        ArrayList<Double> moonsetEventTimes = moonInfo.events.getEventTimes(CelestialObjectRiseSet.EventType.SET);
        double moonNoon = moonInfo.events.getEventTime(CelestialObjectRiseSet.EventType.TRANSIT);

        dayEvents.moonrise = null;
        if (moonriseEventTimes != null) {
            dayEvents.moonrise = convertEventTimes2Calendar(localDate, moonriseEventTimes);
        }
        dayEvents.moonriseValid = moonInfo.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);

        // The moon transit can fall on the previous or next place-local day, so the day handed to
        // convert2Calendar is moved. A transit at 23.0 UTC with tzDiff 2 sums to 25, so noon steps
        // back a day, and 23:00 UTC on the earlier day is 01:00 local on the selected day.
        if (moonNoon + tzDiff > 24) {
            dateNoon.add(Calendar.DAY_OF_YEAR, -1);
        } else if (moonNoon + tzDiff < 0) {
            dateNoon.add(Calendar.DAY_OF_YEAR, 1);
        }

        dayEvents.moonnoon = convert2Calendar(dateNoon, moonNoon);
        dayEvents.moonnoonValid = moonInfo.events.hasEventType(CelestialObjectRiseSet.EventType.TRANSIT);

        dayEvents.moonset = null;
        if (moonsetEventTimes != null) {
            dayEvents.moonset = convertEventTimes2Calendar(localDate, moonsetEventTimes);
        }
        dayEvents.moonsetValid = moonInfo.events.hasEventType(CelestialObjectRiseSet.EventType.SET);

        dayEvents.moonDeclination = moonInfo.declination;
        dayEvents.moonDistance = moonInfo.distance;

        // Sun azimuth at rise and set, and altitude and azimuth at transit, are each taken at the
        // UTC instant of the event.
        dayEvents.sunriseAzimuth = mCelestialCalculator.calcSunCelestialObjectPosition(convert2UTC(dayEvents.sunrise), lat, lon).azimuth;

        dayEvents.sunnoonAltitude = mCelestialCalculator.calcSunCelestialObjectPosition(convert2UTC(dayEvents.sunnoon), lat, lon).altitude;
        dayEvents.sunnoonAzimuth = mCelestialCalculator.calcSunCelestialObjectPosition(convert2UTC(dayEvents.sunnoon), lat, lon).azimuth;

        // The noon azimuth becomes one of two values. Within 10 degrees of 180 in the north, or of
        // 0 in the south, it becomes that value; otherwise it becomes the other one. Values above
        // 350 are mirrored first, so 355 counts as 5. In the north 178 gives 180 and 5 gives 0.
        double borderValue = (northernHemisphere()? 180.0 : 0.0 ) ;
        double azimuthDegrees = dayEvents.sunnoonAzimuth > 350 ? Math.abs(dayEvents.sunnoonAzimuth - 360.0) : dayEvents.sunnoonAzimuth;
        if (Math.abs(azimuthDegrees - borderValue) < 10.0) {
            dayEvents.sunnoonAzimuth = northernHemisphere() ? 180.0 : 0.0;
        }
        else {
            dayEvents.sunnoonAzimuth = northernHemisphere() ? 0.0 : 180.0;
        }

        dayEvents.sunsetAzimuth  = mCelestialCalculator.calcSunCelestialObjectPosition(convert2UTC(dayEvents.sunset), lat, lon).azimuth;

        // Moon azimuths stay null when the event is missing; otherwise there is one per event
        // time.
        dayEvents.moonriseAzimuth = null;

        if (dayEvents.moonriseValid) {
            dayEvents.moonriseAzimuth = calcAzimuth(dayEvents.moonrise, lat, lon);
        }

        Helpers.DumpDate("Moon noon:", dayEvents.moonnoon);
        Calendar moonTransitUTC = convert2UTC(dayEvents.moonnoon);
        Helpers.DumpDate("Moon noon UTC:", moonTransitUTC);

        dayEvents.moonnoonAltitude = mCelestialCalculator.calcMoonCelestialObjectPosition(moonTransitUTC, lat, lon).altitude;

        dayEvents.moonsetAzimuth = null;
        if (dayEvents.moonsetValid) {
            dayEvents.moonsetAzimuth = calcAzimuth(dayEvents.moonset, lat, lon);
        }
        dayEvents.moonPhaseIdx = moonInfo.phaseIdx;
        dayEvents.moonPhasePercent = (moonInfo.phase * 100);
        dayEvents.moonAge = moonInfo.moonage;

        // Each bound is converted from UTC hours on deviceLocalDate's day, and the valid flags
        // come straight from SunInfo.
        dayEvents.astronomicalTwilightStart = convert2Calendar(deviceLocalDate, sunInfo.astronomicalTwilightMorning);
        dayEvents.astronomicalTwilightEnd = convert2Calendar(deviceLocalDate, sunInfo.astronomicalTwilightEvening);
        dayEvents.astronomicalTwilightValid = sunInfo.astronomicalTwilightValid;

        dayEvents.nauticalTwilightStart = convert2Calendar(deviceLocalDate, sunInfo.nauticalTwilightMorning);
        dayEvents.nauticalTwilightEnd = convert2Calendar(deviceLocalDate, sunInfo.nauticalTwilightEvening);
        dayEvents.nauticalTwilightValid = sunInfo.nauticalTwilightValid;

        dayEvents.civilTwilightStart = convert2Calendar(deviceLocalDate, sunInfo.civilTwilightMorning);
        dayEvents.civilTwilightEnd = convert2Calendar(deviceLocalDate, sunInfo.civilTwilightEvening);
        dayEvents.civilTwilightValid = sunInfo.civilTwilightValid;

        dayEvents.blueHourMorningStart = convert2Calendar(deviceLocalDate, sunInfo.blueHourMorningBegin);
        dayEvents.blueHourMorningEnd = convert2Calendar(deviceLocalDate, sunInfo.blueHourMorningEnd);
        dayEvents.blueHourMorningValid = sunInfo.blueHourMorningValid;

        dayEvents.blueHourEveningStart = convert2Calendar(deviceLocalDate, sunInfo.blueHourEveningBegin);
        dayEvents.blueHourEveningEnd = convert2Calendar(deviceLocalDate, sunInfo.blueHourEveningEnd);
        dayEvents.blueHourEveningValid = sunInfo.blueHourEveningValid;

        // goldenHourEnd takes the morning value and goldenHourStart the evening one; the morning
        // flag alone serves as the valid flag for both.
        dayEvents.goldenHourEnd = convert2Calendar(deviceLocalDate, sunInfo.goldenHourMorning);
        dayEvents.goldenHourStart = convert2Calendar(deviceLocalDate, sunInfo.goldenHourEvening);
        dayEvents.goldenHourValid = sunInfo.goldenHourMorningValid;

        // Index 0 of the returned array is read as the next new moon and index 4 as the next full
        // moon.
        Calendar[] nextMoonPhases = mCelestialCalculator.calcNextFullNewMoonDates(deviceLocalDate);
        dayEvents.nextNewMoonDate = nextMoonPhases[0];
        dayEvents.nextFullMoonDate = nextMoonPhases[4];

        Calendar currentDate = Calendar.getInstance();
        Calendar compDate = (Calendar)deviceLocalDate.clone();
        compDate.set(Calendar.HOUR, currentDate.get(Calendar.HOUR));
        compDate.set(Calendar.HOUR_OF_DAY, currentDate.get(Calendar.HOUR_OF_DAY));
        compDate.set(Calendar.MINUTE, currentDate.get(Calendar.MINUTE));

        Calendar nextDate = (Calendar)compDate.clone();
        nextDate.add(Calendar.DAY_OF_MONTH, -30);

        // On a new or full moon day the search runs again from five days before the stored
        // selected date, and its result is kept as currentNewMoonDate or currentFullMoonDate.
        if (isNewMoon(dayEvents.moonPhaseIdx) || isFullMoon(dayEvents.moonPhaseIdx)) {
            Calendar currentDeviceLocalDate = (Calendar) mCurrentDeviceLocalDate.clone();
            currentDeviceLocalDate.add(Calendar.DAY_OF_MONTH, -5);
            nextMoonPhases = mCelestialCalculator.calcNextFullNewMoonDates(currentDeviceLocalDate);
            if (isNewMoon(dayEvents.moonPhaseIdx)) {
                dayEvents.currentNewMoonDate = nextMoonPhases[0];
            }
            else {
                dayEvents.currentFullMoonDate = nextMoonPhases[4];
            }
        }

        // The lowest moon point needs the rise and set filled in above, so it comes last.
        TimeAltitude ta = calcMoonLowerCulimation(dayEvents, tzDiff);
        dayEvents.lowerCulmination = millis2Calendar(ta.getTime());
        dayEvents.lowerCulminationAltitude = ta.getAltitude();

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel::doCalcDayEvents( Calendar deviceLocalDate ) - done");
        }
        return dayEvents;
    }

    /**
     * Moon text for the Moon screen: up to two rise and set times with their azimuths joined by "
     * / ", "-" when an event is missing, the phase name, and distance, age and illumination in one
     * line.
     */
    CalcMoonResult doCalcMoon(Calendar deviceLocalDate) {
        Calendar localDate = local2selectedTz(deviceLocalDate);

        Place place = mPlacesManager.getCurrentPlace();
        double lat = place.getLatitude();
        double lon = place.getLongitude();
        double tzDiff = TimeFormatter.getUTCDiff(place, localDate);
        MoonInfo mInfo = mCalculator.calcMoonInfo( lat, lon, localDate, deviceLocalDate, tzDiff );

        TimeZone tz = getOutputTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);

        String mrise = "-";
        String mset = "-";
        String mriseAzimuth = "-";
        String msetAzimuth = "-";

        boolean bMoonRise = mInfo.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);
        boolean bMoonSet = mInfo.events.hasEventType(CelestialObjectRiseSet.EventType.SET);

        if (bMoonRise) {
            ArrayList<Calendar> eventTimes = new ArrayList<Calendar>();
            ArrayList<Double> moonriseAzimuths = new ArrayList<Double>();
            ArrayList<Double> eventTimesD = mInfo.events.getEventTimes(CelestialObjectRiseSet.EventType.RISE);
            // Each rise time is converted once and its azimuth taken at that UTC instant, so times
            // and azimuths share indices.
            for (Double time : eventTimesD) {
                Calendar cal = convert2Calendar(deviceLocalDate, time);
                eventTimes.add(cal);
                moonriseAzimuths.add(mCelestialCalculator.calcMoonCelestialObjectPosition(convert2UTC(cal), lat, lon).azimuth);
            }

            mrise = EventDataFormatter.formatTime(mTimeFormat, eventTimes.get(0));
            mriseAzimuth = mEventDataFormatter.formatDegrees(moonriseAzimuths.get(0));

            if (eventTimes.size() > 1) {
                mrise += " / " + EventDataFormatter.formatTime(mTimeFormat, eventTimes.get(1));
                mriseAzimuth += " / " + mEventDataFormatter.formatDegrees(moonriseAzimuths.get(1));
            }
        }
        if (bMoonSet) {
            ArrayList<Calendar> eventTimes = new ArrayList<Calendar>();
            ArrayList<Double> moonsetAzimuths = new ArrayList<Double>();
            ArrayList<Double> eventTimesD = mInfo.events.getEventTimes(CelestialObjectRiseSet.EventType.SET);
            int eventCount = eventTimesD.size();
            for (int i = 0; i < eventCount; ++i) {
                Double time = eventTimesD.get(i);
                Calendar cal = convert2Calendar(deviceLocalDate, time);
                eventTimes.add(cal);
                moonsetAzimuths.add(mCelestialCalculator.calcMoonCelestialObjectPosition(convert2UTC(cal), lat, lon).azimuth);
            }

            mset = EventDataFormatter.formatTime(mTimeFormat, eventTimes.get(0));
            msetAzimuth = mEventDataFormatter.formatDegrees(moonsetAzimuths.get(0));

            if (eventTimes.size() > 1) {
                mset += " / " + EventDataFormatter.formatTime(mTimeFormat, eventTimes.get(1));
                msetAzimuth += " / " + mEventDataFormatter.formatDegrees(moonsetAzimuths.get(1));
            }
        }

        CalcMoonResult calcMoonRes = new CalcMoonResult();
        calcMoonRes.moonrise = mrise;
        calcMoonRes.moonset = mset;
        calcMoonRes.moonriseAzimuth = mriseAzimuth;
        calcMoonRes.moonsetAzimuth = msetAzimuth;
        int moonPhaseIdx = mInfo.phaseIdx;
        double moonPercentage = mInfo.phase * 100;
        double moonAge = mInfo.moonage;

        Calendar noonUTC = Calendar.getInstance(mTimeZoneUTC);
        noonUTC.set(Calendar.YEAR, deviceLocalDate.get(Calendar.YEAR));
        noonUTC.set(Calendar.MONTH, deviceLocalDate.get(Calendar.MONTH));
        noonUTC.set(Calendar.DAY_OF_MONTH, deviceLocalDate.get(Calendar.DAY_OF_MONTH));
        noonUTC.set(Calendar.HOUR_OF_DAY, 12);
        noonUTC.set(Calendar.MINUTE, 0);
        noonUTC.set(Calendar.SECOND, 0);
        Calendar prevDate = (Calendar)noonUTC.clone();
        prevDate.add(Calendar.DAY_OF_MONTH, -30);

        calcMoonRes.phase = Helpers.moonPhaseIdx2String(mAppContext, moonPhaseIdx, false);
        // Joined as distance/age/percent with the age to one decimal, e.g. an age of 12.34 days
        // prints 12.3d.
        calcMoonRes.visibilityAge = String.format(Locale.getDefault(), "%s/%.1fd/%s",
                mEventDataFormatter.formatDistance(mInfo.distance, false, false),
                moonAge, EventDataFormatter.formatMoonPhasePercent(moonPercentage, moonPhaseIdx));
        calcMoonRes.age = moonAge;

        return calcMoonRes;
    }

    /**
     * Sun text for the Sun screen: rise, set and transit times, day length, azimuth at rise and
     * set and altitude at transit, each "-" when the event is missing.
     */
    CalcSunResult doCalcSun( Calendar deviceLocalDate ) {
        Calendar localDate = local2selectedTz(deviceLocalDate);

        Place place = mPlacesManager.getCurrentPlace();
        double lat = place.getLatitude();
        double lon = place.getLongitude();
        double tzDiff = TimeFormatter.getUTCDiff(place, localDate);
        SunInfo sInfo = mCalculator.calcSunInfo( lat, lon, localDate, deviceLocalDate, tzDiff );

        TimeZone tz = getOutputTimezone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        mTimeFormat.setTimeZone(tz);

        Calendar sunrise = convert2Calendar(deviceLocalDate, sInfo.events.getEventTime(CelestialObjectRiseSet.EventType.RISE));
        Calendar sunset = convert2Calendar(deviceLocalDate, sInfo.events.getEventTime(CelestialObjectRiseSet.EventType.SET));
        Calendar noon = convert2Calendar(deviceLocalDate, sInfo.events.getEventTime(CelestialObjectRiseSet.EventType.TRANSIT));

        boolean bSunrise = sInfo.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);
        boolean bSunset = sInfo.events.hasEventType(CelestialObjectRiseSet.EventType.SET);
        boolean bNoon = sInfo.events.hasEventType(CelestialObjectRiseSet.EventType.TRANSIT);

        CalcSunResult calcSunRes = new CalcSunResult();

        calcSunRes.sunrise = EventDataFormatter.formatTime(mTimeFormat, bSunrise, sunrise);
        calcSunRes.sunset = EventDataFormatter.formatTime(mTimeFormat, bSunset, sunset);
        calcSunRes.noon = EventDataFormatter.formatTime(mTimeFormat, bNoon, noon);
        calcSunRes.dayLength = EventDataFormatter.formatDayLength(sInfo.dayLength, false );

        if (bSunrise) {
            calcSunRes.sunriseAzimuth = mEventDataFormatter.formatDegrees(mCelestialCalculator.calcSunCelestialObjectPosition(convert2UTC(sunrise), lat, lon).azimuth);
        }
        else {
            calcSunRes.sunriseAzimuth = "-";
        }
        if (bNoon) {
            calcSunRes.noonAltitude = mEventDataFormatter.formatDegrees(mCelestialCalculator.calcSunCelestialObjectPosition(convert2UTC(noon), lat, lon).altitude);
        }
        else {
            calcSunRes.noonAltitude= "-";
        }
        if (bSunset) {
            calcSunRes.sunsetAzimuth = mEventDataFormatter.formatDegrees(mCelestialCalculator.calcSunCelestialObjectPosition(convert2UTC(sunset), lat, lon).azimuth);
        }
        else {
            calcSunRes.sunsetAzimuth = "-";
        }

        return calcSunRes;
    }

    /**
     * Right ascension given in degrees, shown either in degrees or as hours, minutes and seconds
     * at 15 degrees per hour, each part truncated; 37.5 degrees give 2h30m00s in hour form.
     */
    public String formatRightAscention(double ra)
    {
        if (mRightAscInDegrees) {
            return String.format(Locale.getDefault(), "%.1f\u00b0", ra );
        }
        else {
            double hours = ra / 15.0;
            int hrs = (int)hours;

            double minutes = (hours - hrs) * 60.0;
            int minutesInt = (int)minutes;

            int seconds = (int)((minutes - minutesInt) * 60.0);

            return String.format(Locale.getDefault(), "%dh%02dm%02ds", hrs, minutesInt, seconds);
        }
    }

    boolean getAlwaysUTC() {
        return mAlwaysUTC;
    }

    /**
     * Returns the stored Calendar itself, so changing it changes the selection.
     */
    public Calendar getCurrentDate() {
        return mCurrentDeviceLocalDate;
    }

    LocationSource getCurrentLocationSource() { return mCurrentLocationSource; }

    /**
     * The device default zone, not the place's zone.
     */
    TimeZone getCurrentTimezone() { return TimeZone.getDefault(); }

    public int getDay() {
        return mCurrentDeviceLocalDate.get(Calendar.DAY_OF_MONTH);
    }

    DeviceFormFactor getDeviceFormFactor() {
        return mDeviceFormFactor;
    }

    /**
     * E-mail body: location, date, moon section and the powered-by link.
     */
    String getEmailMessageMoon(DayEvents dayEvents) {
        String message = String.format(Locale.getDefault(), "%s\n%s\n\n%s\n%s", getTweetLocation(), getMessageDate(), getEmailMoon(dayEvents), mPoweredByURL);

        return message;
    }

    /**
     * The seasons e-mail reuses the tweet text, which carries the powered-by suffix when it fits.
     */
    String getEmailMessageSeasons() {
        String message = getTweetSeasons();

        return message;
    }

    /**
     * The sun and the sun-plus-moon bodies follow the same layout as the moon body.
     */
    String getEmailMessageSun(DayEvents dayEvents) {
        String message = String.format(Locale.getDefault(), "%s\n%s\n\n%s\n%s", getTweetLocation(), getMessageDate(), getEmailSun(dayEvents), mPoweredByURL);

        return message;
    }

    String getEmailMessageSunMoon(DayEvents dayEvents) {
        String message = String.format(Locale.getDefault(), "%s\n%s\n\n%s\n\n%s\n%s", getTweetLocation(), getMessageDate(), getEmailSun(dayEvents), getEmailMoon(dayEvents), mPoweredByURL);

        return message;
    }

    /**
     * Titles take the form "label (location, date)".
     */
    public String getEmailTitleMoon() {
        String title = String.format(Locale.getDefault(), "%s (%s, %s)", mAppContext.getString(R.string.emailTitleMoon), getTweetLocation(), getMessageDate());
        return title;
    }

    /**
     * The seasons title carries only the selected year.
     */
    public String getEmailTitleSeasons() {
        String title = String.format(Locale.getDefault(), "%s (%s)", mAppContext.getString(R.string.emailTitleSeasons), mCurrentDeviceLocalDate.get(Calendar.YEAR));
        return title;
    }

    public String getEmailTitleSun() {
        String title = String.format(Locale.getDefault(), "%s (%s, %s)", mAppContext.getString(R.string.emailTitleSun), getTweetLocation(), getMessageDate());
        return title;
    }

    public String getEmailTitleSunMoon() {
        String title = String.format(Locale.getDefault(), "%s (%s, %s)", mAppContext.getString(R.string.emailTitleSunMoon), getTweetLocation(), getMessageDate());
        return title;
    }

    String getFormattedCurrentLatLon() {
        return PlaceFormatter.getInstance().getFormattedLatLon(mPlacesManager.getCurrentPlace());
    }

    String getFormattedCurrentLocation() {
        return PlaceFormatter.getInstance().getFormattedLocation(mPlacesManager.getCurrentPlace(), false);
    }

    /**
     * Julian date of any moment, converted to UTC first, with up to six decimals and "UT".
     */
    String getJulianDate(Calendar date, boolean hasDeltaT) {
        DecimalFormat formatter = new DecimalFormat("#.######");
        Calendar utc = Calendar.getInstance(mTimeZoneUTC);
        utc.setTimeInMillis(date.getTimeInMillis());
        double julianDate = mCelestialCalculator.calc_julian_date( utc, hasDeltaT);
        return String.format(Locale.getDefault(), "%s UT", formatter.format(julianDate));
    }

    long getLastGPSUpdate() {
        return mLastGPSUpdate;
    }

    /**
     * Last tab index from the Overview preferences, 0 when unset.
     */
    int getLastTabIdx(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        if (prefs != null) {
            int idx = prefs.getInt(LAST_TAB_IDX, 0);
            return idx;
        }
        return 0;
    }

    LunarEclipseCalculator getLunarEclipseCalculator() {
        return mLunarEclipseCaluclator;
    }

    float getMapZoomLevel() {
        return mMapZoomLevel;
    }

    double getMaxSunAltitude() {
        return mMaxSunAltitude;
    }

    public int getMonth() {
        return mCurrentDeviceLocalDate.get(Calendar.MONTH);
    }

    /**
     * Output zone for the current place.
     */
    TimeZone getOutputTimezone() {
        return getOutputTimezone( getPlace().getTimezone() );
    }

    public Place getPlace() {
        return mPlacesManager.getCurrentPlace();
    }

    /**
     * The selected moment as a Calendar in the output zone.
     */
    public Calendar getPlaceLocalCurrentDate() {
        return local2selectedTz( mCurrentDeviceLocalDate );
    }

    boolean getRightAscInDegrees() {
        return mRightAscInDegrees;
    }

    boolean getShowDottedLines() {
        return mShowDottedLines;
    }

    boolean getShowJulianDate() {
        return mShowJulianDate;
    }

    SolarEclipseCalculator getSolarEclipseCalculator() {
        return mSolarEclipseCaluclator;
    }

    public StartPage getStartPage() {
        return mStartPage;
    }

    Typeface getSymbolFont() { return symbolFont; }

    /**
     * 1 for tablet layout, 0 otherwise.
     */
    int getTabIdx() {
        return useTabletLayout() ? 1 : 0;
    }

    DateFormat getTimeFormat()
    {
        return mTimeFormat;
    }

    boolean getTimeFormatWithSeconds() {
        return mTimeFormatWithSeconds;
    }

    /**
     * Tweet texts hold the location, the date and the sun or moon lines, and pass through
     * appendPoweredBy, which adds the suffix only within 140 characters.
     */
    String getTweetMoon(DayEvents dayEvents) {
        String msg = String.format(Locale.getDefault(), "%s\n%s\n%s: %s\n%s", getTweetLocation(), getMessageDate(), mAppContext.getString(R.string.moon), getMessageMoonRiseSet(dayEvents), getMessageMoonPhase(dayEvents));

        return appendPoweredBy( msg );
    }

    String getTweetSeasons() {
        String msg = String.format(Locale.getDefault(), "%s", getSeasons());

        return appendPoweredBy( msg );
    }

    String getTweetSun(DayEvents dayEvents) {
        String msg = String.format(Locale.getDefault(), "%s\n%s\n%s: %s (%s)", getTweetLocation(), getMessageDate(), mAppContext.getString(R.string.sun), getMessageSunRiseSet(dayEvents), trimLeft(EventDataFormatter.formatDayLength(dayEvents.dayLength, false)));

        return appendPoweredBy( msg );
    }

    String getTweetSunMoon(DayEvents dayEvents) {
        String msg = String.format(Locale.getDefault(), "%s\n%s\n%s: %s\n%s: %s", getTweetLocation(), getMessageDate(), mAppContext.getString(R.string.sun), getMessageSunRiseSet(dayEvents), mAppContext.getString(R.string.moon), getMessageMoonRiseSet(dayEvents));

        return appendPoweredBy( msg );
    }

    public WidgetLook getWidgetLook() {
        return mWidgetLook;
    }

    public int getYear() {
        return mCurrentDeviceLocalDate.get(Calendar.YEAR);
    }

    boolean hasKnownTimeZone() {
        return mHasKnownTimeZone;
    }

    boolean hasStartedGPS() {
        return mStartedGPS;
    }

    /**
     * Sets up everything that needs a Context, so it must run before load and before any
     * calculation. PlacesManager gets this object as its ICalcSun before updateMaxValues reads its
     * current place, and the time zone database loads on its own thread.
     */
    public void init(Context context)
    {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel init()");
        }
        mAppContext = context;

        mEventDataFormatter = new EventDataFormatter(mAppContext);
        mTimeFormat = (SimpleDateFormat)android.text.format.DateFormat.getTimeFormat(context);

        mDeviceFormFactor = isTablet() ? DeviceFormFactor.Tablet : DeviceFormFactor.Phone;

        PrivacyManager privacyManager = PrivacyManager.getInstance();
        privacyManager.init("LunaSolCal", false, new ActiveNetwork(), null, null);

        mCelestialCalculator.loadEarthPath(mAppContext);

        mPlacesManager.init(context.getSharedPreferences("Overview", Context.MODE_PRIVATE), new TimeZoneFinder(mAppContext), new GeoCoordinateFormatter(mAppContext), this, null);

        loadTimeZoneDB();

        mLocationManager = (LocationManager)mAppContext.getSystemService(Context.LOCATION_SERVICE);
        updateMaxValues();

        mPoweredBy = mAppContext.getString(R.string.poweredBy);
        mPoweredByURL = mAppContext.getString(R.string.poweredByURL);

        mInitialized = true;

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel init() - done");
        }
    }

    /**
     * Looks up the GPS and network providers, logging a SecurityException for either; true when at
     * least one exists.
     */
    boolean initLocationProviders() {
        try {
            mGPSProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            Log.e(TAG, "Failed to create GPS provider: " + e.getMessage());
        }

        try {
            mNetworkProvider = mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            Log.e(TAG, "Failed to create network location provider: " + e.getMessage());
        }

        return mGPSProvider != null || mNetworkProvider != null;
    }

    /**
     * True when date's year, month and day equal those of the selected moment in the output zone.
     */
    boolean isCurrentDate(Calendar date) {
        Calendar utc = local2selectedTz(mCurrentDeviceLocalDate);
        boolean res = (date.get(Calendar.YEAR) == utc.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == utc.get(Calendar.MONTH)
                && date.get(Calendar.DAY_OF_MONTH) == utc.get(Calendar.DAY_OF_MONTH));
        return res;
    }

    boolean isFirstRun() {
        return mFirstRun;
    }

    /**
     * Phase index 4 counts as full moon.
     */
    boolean isFullMoon(int moonPhaseIdx) {
        return moonPhaseIdx == 4;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Phase indices 0 and 8 both count as new moon.
     */
    boolean isNewMoon(int moonPhaseIdx) {
        return (moonPhaseIdx == 0 || moonPhaseIdx == 8);
    }

    /**
     * Loads once per DataModel until reload. It starts the font thread, stores the activity, reads
     * preferences with saving suspended, builds the time format and selects today. Exceptions are
     * logged and leave mLoaded false, so a later call tries again.
     */
    void load(Activity act) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel load()");
        }

        try {
            if (!mLoaded) {
                if (LunaSolCalApp.DO_LOG) {
                    Log.i(TAG, "DataModel loading");
                }

                // first, load the symbol font in the background
                loadSymbolFont(act);

                mParentActivity = act;
                SharedPreferences prefs = act.getSharedPreferences("Overview", Context.MODE_PRIVATE);
                mLoadingPreferences = true;
                boolean hasPrefs = loadPreferences(prefs);
                mLoadingPreferences = false;

                updateTimeFormat();
                // today runs after loadPreferences so the date takes the restored place's zone.
                today();

                // No stored source: GPS when a provider is on, otherwise the city selector.
                if (mCurrentLocationSource == LocationSource.UNKNOWN) {
                    if (isPositioningEnabled()) {
                        mCurrentLocationSource = LocationSource.GPS_RECEIVER;
                    }
                    else {
                        mCurrentLocationSource = LocationSource.CITY_SELECTOR;
                    }
                }
                // GPS is started here only when no current place was restored.
                if (mCurrentLocationSource == LocationSource.GPS_RECEIVER &&
                        !hasPrefs) {
                    if (checkAndInitLocationServices(mParentActivity)) {
                        startGPS(mAppContext);
                    }
                }

                mLoaded = true;
            }
        }
        catch (Exception e) {
            if (LunaSolCalApp.DO_LOG) {
                Log.e(TAG, String.format(Locale.getDefault(), "exception in restorePreferences() - %s", e.getMessage()));
            }
        }
    }

    /**
     * Same instant in the output zone.
     */
    Calendar local2selectedTz( Calendar deviceLocalDate ) {
        Calendar utcDate = Calendar.getInstance(getOutputTimezone());
        utcDate.setTimeInMillis( deviceLocalDate.getTimeInMillis() );
        return utcDate;
    }

    /**
     * Keeps the wall-clock fields but moves them into the place's zone, so the instant changes:
     * 10:00 in the device zone becomes 10:00 in the place's zone. Milliseconds come from the
     * moment of the call.
     */
    Calendar makeDeviceLocal2PlaceLocal( Calendar dateToAdjust ) {
        Place p = getPlace();
        Calendar date = Calendar.getInstance(p.getTimezone());
        date.set(Calendar.YEAR, dateToAdjust.get(Calendar.YEAR));
        date.set(Calendar.MONTH, dateToAdjust.get(Calendar.MONTH));
        date.set(Calendar.DAY_OF_MONTH, dateToAdjust.get(Calendar.DAY_OF_MONTH));
        date.set(Calendar.HOUR, dateToAdjust.get(Calendar.HOUR));
        date.set(Calendar.HOUR_OF_DAY, dateToAdjust.get(Calendar.HOUR_OF_DAY));
        date.set(Calendar.MINUTE, dateToAdjust.get(Calendar.MINUTE));
        date.set(Calendar.SECOND, dateToAdjust.get(Calendar.SECOND));

        return date;
    }

    public boolean northernHemisphere() {
        return mPlacesManager.getCurrentPlace().northernHemisphere();
    }

    boolean notifyUserOfMissingPlayServices() {
        return mNotifyUserOfMissingPlayServices;
    }

    /**
     * Handles a new position only while GPS is the location source. It moves the current place,
     * starts a name lookup, updates the zone unless the user set it, recomputes the max altitude,
     * records the position and notifies observers. Accuracy better than 500 metres stops further
     * updates, and exceptions are only logged.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "onLocationChanged()");
        }
        try {
            if (mCurrentLocationSource == LocationSource.GPS_RECEIVER) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                Place place = mPlacesManager.getCurrentPlace();

                place.setLatitude(latitude);
                place.setLongitude(longitude);

                new ReverseGeocodingTask(mParentActivity).execute();

                if (!place.isTimezoneSetByUser()) {
                    mPlacesManager.updateTimeZone(place);
                }

                updateMaxValues();

                mLastGPSLatitude = latitude;
                mLastGPSLongitude = longitude;
                mLastGPSUpdate = location.getTime();

                mDirty = true;
                setChanged();
                notifyObservers();
                if (location.getAccuracy() < 500.0f) {
                    stopGPS();
                }

                updateWidgets();
            }
        }
        catch (Exception e) {
            if (LunaSolCalApp.DO_LOG) {
                Log.e(TAG, String.format(Locale.getDefault(), "exception in onLocationChanged() - %s", e.getMessage()));
            }
        }

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "onLocationChanged() - done");
        }
    }

    /**
     * Provider changes are only logged.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "onProviderDisabled(): " + provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "onProviderEnabled(): " + provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "onStatusChanged(): " + provider);
            Log.i(TAG, "status: " + status);
        }
    }

    /**
     * Stops updates and the pending check, saves pending settings, and notes whether the selection
     * is today so resume can move it to the new day.
     */
    void pause() {
        stopGPS();
        stopPositionCheckTimer();
        save();

        Calendar today = Calendar.getInstance();
        mMustUpdateDateOnResume = mCurrentDeviceLocalDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                mCurrentDeviceLocalDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                mCurrentDeviceLocalDate.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resets the current place and loads again from the stored preferences.
     */
    void reload(Activity act) {
        mLoaded = false;
        mPlacesManager.getCurrentPlace().reset();
        load(act);
    }

    /**
     * Only a selection that was today at pause moves to the current date.
     */
    void resume() {
        if (mMustUpdateDateOnResume) {
            today();
        }
    }

    /**
     * Writes every setting while dirty and then clears the flag. An exception while filling the
     * editor is logged, and the values put so far are still applied.
     */
    void save() {
        if (mLoadingPreferences) {
            if (LunaSolCalApp.DO_LOG) {
                Log.i(TAG, "not saving because loading in progress");
            }
        }
        else {
            try {
                if (LunaSolCalApp.DO_LOG) {
                    Log.i(TAG, "save");
                }
                if (mDirty) {
                    if (LunaSolCalApp.DO_LOG) {
                        Log.i(TAG, "saving");
                    }
                    SharedPreferences prefs = mAppContext.getSharedPreferences("Overview", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    try {
                        editor.putInt(PREFS_VERSION, prefsVersion);
                        editor.putInt(LAUNCH_COUNT, mLaunchCount);
                        editor.putInt(START_PAGE, fromStartPage(mStartPage));
                        editor.putBoolean(SHOW_JULIAN_DATE, mShowJulianDate);
                        editor.putBoolean(SHOW_DOTTED_LINES, mShowDottedLines);
                        editor.putBoolean(SHOW_TIME_OFFSETS, mShowTimeOffsets);
                        editor.putBoolean(SHOW_NIGHT_LENGTH, mShowNightLength);
                        editor.putBoolean(SHOW_SOLAR_MIDNIGHT, mShowSolarMidnight);
                        editor.putBoolean(SHOW_SUN_PATH_BELOW_HORIZON, mShowSunPathBelowHorizon);
                        editor.putBoolean(SHOW_MOON_PATH_BELOW_HORIZON, mShowMoonPathBelowHorizon);
                        editor.putBoolean(ALWAYS_UTC, mAlwaysUTC);
                        editor.putBoolean(RIGHT_ASCENTION_IN_DEGREES, mRightAscInDegrees);
                        editor.putBoolean(TIME_FORMAT_WITH_SECONDS, mTimeFormatWithSeconds);
                        editor.putFloat(MAP_ZOOM_LEVEL, mMapZoomLevel);
                        editor.putBoolean(NOTIFY_USER_OF_MISSING_PLAY_SERVICES, mNotifyUserOfMissingPlayServices);
                        editor.putInt(DEVICE_FORM_FACTOR, fromDeviceFormFactor(mDeviceFormFactor));
                        editor.putInt(LOCATION_SOURCE, fromLocationSource(mCurrentLocationSource));
                        editor.putFloat(LAST_GPS_LATITUDE, (float) mLastGPSLatitude);
                        editor.putFloat(LAST_GPS_LONGITUDE, (float) mLastGPSLongitude);
                        editor.putLong(LAST_GPS_UPDATE, mLastGPSUpdate);

                        // The app's version code is stored so loadPreferences can tell when a new
                        // version runs.
                        PackageInfo packageInfo = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0);
                        int versionCode = packageInfo.versionCode;
                        editor.putInt(VERSION_CODE, versionCode);

                        if (mWidgetLook != null) {
                            editor.putInt(WIDGET_BG_COLOR, mWidgetLook.getBackgroundColorIdx());
                            editor.putInt(WIDGET_TEXT_COLOR, mWidgetLook.getTextColorId());
                            editor.putBoolean(WIDGET_TRANSPARENT_BG, mWidgetLook.hasTransparentBackground());
                            editor.putInt(WIDGET_TRANSPARENCY_LEVEL, mWidgetLook.getTransparencyLevel());
                        }
                        editor.putBoolean(WIDGET_SHOW_VISIBILITY_TENDENCY, mShowVisibiltyTendencyArrow);
                    } catch (Exception e) {
                        if (LunaSolCalApp.DO_LOG) {
                            Log.e(TAG, String.format(Locale.getDefault(), "exception in savePreferences() - %s", e.getMessage()));
                        }
                    }

                    editor.apply();

                    mDirty = false;
                }
            }
            catch (Exception e) {
                if (LunaSolCalApp.DO_LOG) {
                    Log.e(TAG, String.format(Locale.getDefault(), "exception in savePreferences() - %s", e.getMessage()));
                }
            }
        }
    }

    /**
     * Same instant read in UTC, like convert2UTC.
     */
    Calendar selected2utcTz( Calendar cal ) {
        Calendar utcDate = Calendar.getInstance(mTimeZoneUTC);
        utcDate.setTimeInMillis( cal.getTimeInMillis() );
        return utcDate;
    }

    void setAlwaysUTC(boolean alwaysUTC) {
        mAlwaysUTC = alwaysUTC;
        mDirty = true;
    }

    /**
     * Stores the given object without copying, so later changes to it move the selection.
     */
    public void setCurrentDate(Calendar currentDate) { mCurrentDeviceLocalDate = currentDate; }

    void setCurrentLocationSource(LocationSource currentLocationSource) {
        mCurrentLocationSource = currentLocationSource;
        mDirty = true;
    }

    /**
     * Marks the zone as user-set, so onLocationChanged does not replace it, then saves and
     * refreshes the widgets.
     */
    void setCurrentPlaceTimeZone(TimeZone tz) {
        Place place = mPlacesManager.getCurrentPlace();
        place.setTimezone(tz);
        place.setTimezoneSetByUser(true);
        mPlacesManager.setCurrentPlace(place);
        mDirty = true;
        updateWidgets();
    }

    /**
     * Notifies observers on every call, even when the value is unchanged.
     */
    void setDateChanged(boolean dateChanged) {
        mDateChanged = dateChanged;
        setChanged();
        notifyObservers();
    }

    void setDeviceFormFactor(DeviceFormFactor deviceFormFactor) {
        mDeviceFormFactor = deviceFormFactor;
        mDirty = true;
    }

    void setDirtyFlag() {
        mDirty = true;
    }

    void setFirstRun(boolean firstRun) {
        mFirstRun = firstRun;
    }

    /**
     * Stores the tab index right away, outside the dirty-flag save.
     */
    void setLastTabIdx(Context context, int idx) {
        SharedPreferences prefs = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(LAST_TAB_IDX, idx);
            editor.apply();
        }
    }

    void setMapZoomLevel(float zoomLevel) {
        mMapZoomLevel = zoomLevel;
        mDirty = true;
    }

    void setNotifyUserOfMissingPlayServices(boolean notify) {
        mNotifyUserOfMissingPlayServices = notify;
        mDirty = true;
    }

    /**
     * Makes place current, recomputes the max sun altitude for it, and saves and refreshes the
     * widgets unless preferences are loading.
     */
    public void setPlace(Place place) {
        mPlacesManager.setCurrentPlace(place);
        mDirty = true;
        updateMaxValues();
        updateWidgets();
    }

    void setRightAscInDegrees( boolean value )
    {
        mRightAscInDegrees = value;
        mDirty = true;
    }

    void setShowDottedLines(boolean showDottedLines) {
        mShowDottedLines = showDottedLines;
        mDirty = true;
    }

    void setShowJulianDate(boolean showJulianDate) {
        mShowJulianDate = showJulianDate;
        mDirty = true;
    }

    public void setShowMoonPathBelowHorizon(boolean showMoonPathBelowHorizon) {
        mShowMoonPathBelowHorizon = showMoonPathBelowHorizon;
        mDirty = true;
    }

    public void setShowNightLength(boolean showNightLength) {
        mShowNightLength = showNightLength;
        mDirty = true;
    }

    public void setShowSolarMidnight(boolean showSolarMidnight) {
        mShowSolarMidnight = showSolarMidnight;
        mDirty = true;
    }

    public void setShowSunPathBelowHorizon(boolean showSunPathBelowHorizon) {
        mShowSunPathBelowHorizon = showSunPathBelowHorizon;
        mDirty = true;
    }

    public void setShowTimeOffsets(boolean showTimeOffsets) {
        mShowTimeOffsets = showTimeOffsets;
        mDirty = true;
    }

    public void setShowVisibiltyTendencyArrow(boolean showVisibiltyTendencyArrow) {
        mShowVisibiltyTendencyArrow = showVisibiltyTendencyArrow;
        setDirtyFlag();
    }

    public void setStartPage(StartPage startPage) {
        mStartPage = startPage;
        mDirty = true;
    }

    void setSymbolFont(Typeface symbolFont) { this.symbolFont = symbolFont; }

    void setTimeChanged(boolean timeChanged) {
        mTimeChanged = timeChanged;
    }

    /**
     * Rebuilds mTimeFormat at once so later formatting uses the new pattern.
     */
    void setTimeFormatWithSeconds(boolean timeFormatWithSeconds) {
        mTimeFormatWithSeconds = timeFormatWithSeconds;
        updateTimeFormat();
        mDirty = true;
    }

    public boolean showMoonPathBelowHorizon() { return mShowMoonPathBelowHorizon; }

    public boolean showNightLength() { return mShowNightLength; }

    public boolean showSolarMidnight() { return mShowSolarMidnight; }

    public boolean showSunPathBelowHorizon() { return mShowSunPathBelowHorizon; }

    public boolean showTimeOffsets() { return mShowTimeOffsets; }

    public boolean showVisibiltyTendencyArrow() {
        return mShowVisibiltyTendencyArrow;
    }

    /**
     * With no provider on, it shows a single location-settings dialog. Otherwise, unless updates
     * were already started, it picks GPS over network, puts the last known position or the saved
     * one into a copy of the current place, and requests updates every 60 seconds or 100 metres
     * from each provider present. It queues a position check when there is still no valid position
     * and no saved place.
     */
    void startGPS(Context context) {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "DataModel::startGPS");
        }

        if (!isPositioningEnabled()) {
            if (!mShowingGPSAlert) {
                mShowingGPSAlert = true;
                new AlertDialog.Builder(context, R.style.AlertDialogCustom).setMessage(R.string.GPSreceiverOFF)
                        .setPositiveButton(R.string.YES, (dialog, which) -> {
                            try {
                                mShowingGPSAlert = false;
                                context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                            catch(Exception e) {
                                Log.e(TAG, String.format("exception in AlertDialog::onClick() - %s", e.getMessage()));
                            }
                        }).setNegativeButton(R.string.NO, (dialog, which) -> {
                            mShowingGPSAlert = false;
                        }).show();
            }
        }
        else if (!mStartedGPS && mLocationManager != null) {
            String providerName = null;
            // GPS is preferred; network is used only when GPS is missing or off.
            if (mGPSProvider != null && isGPSProviderEnabled()) {
                providerName = mGPSProvider.getName();
            } else if (mNetworkProvider != null && isNetworkProviderEnabled()) {
                providerName = mNetworkProvider.getName();
            }
            if (providerName != null) {
                Place place = new Place(mPlacesManager.getCurrentPlace());
                try {
                    Location lastKnownLoc = mLocationManager.getLastKnownLocation(providerName);
                    // Without a last known position the saved coordinates are used, which are 0,0
                    // if none were saved.
                    if (lastKnownLoc == null) {
                        place.setLatitude(mLastGPSLatitude);
                        place.setLongitude(mLastGPSLongitude);
                    } else {
                        double latitude = lastKnownLoc.getLatitude();
                        double longitude = lastKnownLoc.getLongitude();

                        place.setLatitude(latitude);
                        place.setLongitude(longitude);

                        mLastGPSLatitude = latitude;
                        mLastGPSLongitude = longitude;
                        mLastGPSUpdate = lastKnownLoc.getTime();
                        mDirty = true;

                        updateMaxValues();
                        updateWidgets();
                    }

                    // The copy becomes the current place either way.
                    mPlacesManager.setCurrentPlace(place);
                    // Updates are requested from each provider object that exists, whichever one
                    // was chosen above.
                    if (mGPSProvider != null) {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, this);
                        mStartedGPS = true;
                    }
                    if (mNetworkProvider != null) {
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
                        mStartedGPS = true;
                    }
                } catch (SecurityException e) {
                    Log.e(TAG, "Failed to get position due to a security exception: " + e);
                }

                if (!mPlacesManager.hasValidPosition() && mPlacesManager.getPlaces().size() == 0) {
                    startPositionCheckTimer();
                }
            }
        }
    }

    boolean timeChanged() {
        return mTimeChanged;
    }

    /**
     * Selects the current moment in the place's zone, or the device zone when there is no place,
     * and notifies observers through setDateChanged.
     */
    public void today() {
        TimeZone tz = TimeZone.getDefault();
        Place place = mPlacesManager.getCurrentPlace();
        if (place != null) {
            tz = place.getTimezone();
        }
        mCurrentDeviceLocalDate = Calendar.getInstance(tz);
        mTimeChanged = false;
        setDateChanged(false);
    }

    /**
     * Same instant in the output zone; null stays null.
     */
    Calendar utc2selectedTz(Calendar calendar) {
        if (calendar != null) {
            Calendar localDate = Calendar.getInstance(getOutputTimezone());
            localDate.setTimeInMillis(calendar.getTimeInMillis());
            return localDate;
        }
        return null;
    }

    /**
     * Distance units: kilometres, miles and astronomical units.
     */
    enum DistUnit {
        KM, MI, AU
    }

    /**
     * Step choice inside calcLowerCulmination.
     */
    private enum RecursionDirection { RECURSE_LEFT, RECURSE_RIGHT, SPLIT }

    enum EOTFormat { Dec, MS }
}
