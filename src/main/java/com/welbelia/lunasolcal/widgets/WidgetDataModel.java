/*
 * Process-wide singleton behind the home-screen widgets. init builds the calculators once and
 * rereads the look settings on each call; doCalc then computes one widget's sun, twilight and moon
 * values and keeps them as formatted strings in fields, which the getters return until the next
 * doCalc. All widgets share these fields, so a widget must read them right after its own doCalc,
 * before another widget's doCalc runs. Per-widget settings, the place and the twilight type, are
 * read from preferences on each call, and fixed places are cached by widget id.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;

import com.welbelia.lunasolcal.Convert;
import com.welbelia.lunasolcal.EventDataFormatter;
import com.welbelia.lunasolcal.Helpers;
import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.TimeFormatter;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.lunasolcallibrary.Calculator;
import com.welbelia.lunasolcallibrary.CelestialCalculator;
import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet;
import com.welbelia.lunasolcallibrary.MoonInfo;
import com.welbelia.lunasolcallibrary.SunInfo;
import com.welbelia.lunasolcallibrary.WidgetLook;
import com.welbelia.places.GeoCoordinateFormatter;
import com.welbelia.places.MappedClassesObjectInputStream;
import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Computes and formats the values shown by the home-screen widgets, for the place of each widget
 * and in that place's time zone. It reads the widget settings from the "WidgetInfo" preferences
 * and the current place and widget look from the "Overview" preferences, so it works without an
 * open activity.
 */
public class WidgetDataModel {

    /**
     * The ordinal is stored under "Twilight_<id>", so the order must not change.
     */
    public enum TwilightType {
        /**
         * Ordinal 0; no switch below matches it, so it reads like CIVIL.
         */
        UNKNOWN,
        ASTRONOMICAL,
        NAUTICAL,
        CIVIL
    }

    /**
     * One moon rise or set of the day, with its azimuth.
     */
    public static class MoonValue {
        /**
         * Rise or set time with an arrow appended, or a dash and the arrow when there was none.
         */
        String formattedRiseSet;
        String formattedRiseSetAzimuth;
        /**
         * Used only to sort mMoonValues by time in doCalc.
         */
        private Calendar time;
    }

    private static final String TAG = "WidgetDataModel";
    private static final String UP_ARROW = "\u2191";
    private static final String DOWN_ARROW = "\u2193";
    /**
     * Half a mean lunation, about 14.77 days; moon ages below it count as waxing.
     */
    private static final double HALF_SYNODIC_MONTH = 29.530588 / 2;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static WidgetDataModel theWidgetDataModel = null;

    /**
     * Set by the first init; the calculators and the formatter are built only once.
     */
    private boolean mInitialized = false;
    private Calculator mCalculator;
    private CelestialCalculator mCelestialCalculator;
    private EventDataFormatter mEventDataFormatter;
    private WidgetLook mWidgetLook;
    private boolean mShowVisibilityTendencyArrow = true;
    // Fixed places of widgets, by widget id
    private final HashMap<Integer, Place> mWidgetPlaces = new HashMap<>();

    // Results of the last doCalc()
    private TimeZone mTimeZone;
    /**
     * Sunrise and sunset times in the place's zone; the text for a missing event comes from
     * TimeFormatter.
     */
    private String mSunrise;
    private String mSunset;
    private String mDayLength;
    /**
     * Azimuths of the sun at sunrise and sunset, "-" when the event is missing.
     */
    private String mSunriseAzimuth;
    private String mSunsetAzimuth;
    private String mNoon;
    private String mNoonAltitude;
    private String mAstroDawn;
    private String mAstroDusk;
    private String mNautDawn;
    private String mNautDusk;
    private String mCivilDawn;
    private String mCivilDusk;
    private String mCurrentDate;
    private String mNextFullMoon;
    private String mNextNewMoon;
    /**
     * Lets the widget list the next full and new moon in date order.
     */
    private boolean mNextFullMoonBeforeNextNewMoon;
    private ArrayList<MoonValue> mMoonValues = new ArrayList<>();
    private int mMoonPhasePercent;
    private int mMoonPhaseIdx;
    private double mMoonAge;

    private WidgetDataModel() {
    }

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized WidgetDataModel getInstance() {
        if (theWidgetDataModel == null) {
            theWidgetDataModel = new WidgetDataModel();
        }
        return theWidgetDataModel;
    }

    /**
     * Reads the widget look and the tendency arrow setting. Called before each update, so changed
     * settings show at the next update.
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (!mInitialized) {
            // The earth path is loaded once from the application context; later init calls skip
            // this block and only reread the look.
            mCalculator = new Calculator();
            mCelestialCalculator = new CelestialCalculator();
            mCelestialCalculator.loadEarthPath(appContext);
            mEventDataFormatter = new EventDataFormatter(appContext);
            mInitialized = true;
        }

        // The same keys and defaults as DataModel.loadPreferences()
        SharedPreferences prefs = appContext.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        WidgetLook.BackgroundColor bgColor = WidgetLook.BackgroundColor.get(
                prefs.getInt("WIDGETBGCOLOR", WidgetLook.BackgroundColor.BG_COLOR_UNDEF.getValue()));
        // With no colour constant stored, the colour is derived from the drawable resource id
        // under WIDGETBG, dark blue when that is unset too.
        if (bgColor == WidgetLook.BackgroundColor.BG_COLOR_UNDEF) {
            bgColor = WidgetLook.backgroundResourceId2BackgroundColor(
                    prefs.getInt("WIDGETBG", R.drawable.dark_blue_background));
        }
        // Text defaults to white and the transparency level to 255.
        mWidgetLook = new WidgetLook(bgColor,
                prefs.getInt("WIDGETTEXTCOLOR", Color.WHITE),
                prefs.getInt("WIDGETTRANSPARENCYLEVEL", 255),
                prefs.getBoolean("WIDGETTRANSPARENTBG", false));
        // On by default; off makes getMoonVisibilityTendency return an empty string.
        mShowVisibilityTendencyArrow = prefs.getBoolean("WIDGETARROW", true);
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public WidgetLook getWidgetLook() {
        return mWidgetLook;
    }

    /**
     * The current place when the widget follows it ("UpdateLoc_<id>", the default), otherwise the
     * place saved for the widget ("Widget_<id>"). Null if there is none.
     */
    public Place getPlaceForWidgetId(int appWidgetId, Context context) {
        SharedPreferences widgetPrefs = context.getSharedPreferences("WidgetInfo", Context.MODE_PRIVATE);
        // Following the current place is the default, so a widget without a stored setting shows
        // the current place, decoded afresh on every call.
        if (widgetPrefs.getBoolean(String.format(Locale.getDefault(), "UpdateLoc_%d", appWidgetId), true)) {
            SharedPreferences prefs = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
            return decodePlace(prefs.getString("CURRENT_PLACE", ""));
        }
        // A fixed place is decoded from preferences only on the first lookup for its id, or comes
        // from setWidgetPlace; later changes to the stored string are not seen until
        // setWidgetPlace replaces the entry.
        Place place = mWidgetPlaces.get(appWidgetId);
        if (place == null) {
            place = decodePlace(widgetPrefs.getString(String.format(Locale.getDefault(), "Widget_%d", appWidgetId), ""));
            if (place != null) {
                mWidgetPlaces.put(appWidgetId, place);
            }
        }
        return place;
    }

    public void setWidgetPlace(int appWidgetId, Place place) {
        // Stores the place in the cache only; preferences are not written here.
        mWidgetPlaces.put(appWidgetId, place);
    }

    private Place decodePlace(String encodedPlace) {
        // An absent or empty string means no place and skips decoding.
        if (encodedPlace == null || encodedPlace.isEmpty()) {
            return null;
        }
        try {
            // The string is Base64 of a serialized Place, read back through
            // MappedClassesObjectInputStream.
            MappedClassesObjectInputStream inputStream =
                    new MappedClassesObjectInputStream(new ByteArrayInputStream(Base64.decode(encodedPlace)));
            return (Place) Base64.decodeToObject(inputStream);
        } catch (IOException | ClassNotFoundException e) {
            // A string that cannot be decoded is logged and treated as no place, so doCalc returns
            // false instead of throwing.
            FileLog.e(TAG, "Failed to decode place: " + e.getMessage());
            return null;
        }
    }

    /**
     * Computes today's values at the widget's place. False when the widget has no place.
     */
    public boolean doCalc(Context context, int appWidgetId) {
        if (BaseWidgetProvider.DO_LOG) FileLog.i(TAG, "doCalc(): appWidgetId = " + appWidgetId);

        Place place = getPlaceForWidgetId(appWidgetId, context);
        if (place == null) {
            return false;
        }
        mTimeZone = place.getTimezone();
        if (mTimeZone == null) {
            // A place without a zone falls back to the device's zone.
            mTimeZone = TimeZone.getDefault();
        }
        // The time format follows the device's 12 or 24 hour setting; both formats are switched to
        // the place's zone, so every string shows place time.
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        timeFormat.setTimeZone(mTimeZone);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        dateFormat.setTimeZone(mTimeZone);

        double lat = place.getLatitude();
        double lon = place.getLongitude();
        // Taking now in the place's zone fixes which calendar day is calculated; the same calendar
        // is passed as both dates to the calculator.
        Calendar localDate = Calendar.getInstance(mTimeZone);
        double tzDiff = TimeFormatter.getUTCDiff(place, localDate);
        SunInfo sunInfo = mCalculator.calcSunInfo(lat, lon, localDate, localDate, tzDiff);
        MoonInfo moonInfo = mCalculator.calcMoonInfo(lat, lon, localDate, localDate, tzDiff);

        // The widget's date line is today in the place's zone, not the device's.
        mCurrentDate = dateFormat.format(localDate.getTime());

        // Sun
        boolean riseValid = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);
        boolean setValid = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.SET);
        boolean noonValid = sunInfo.events.hasEventType(CelestialObjectRiseSet.EventType.TRANSIT);
        Calendar sunrise = Convert.convert2Calendar(localDate, sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.RISE));
        Calendar sunset = Convert.convert2Calendar(localDate, sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.SET));
        Calendar noon = Convert.convert2Calendar(localDate, sunInfo.events.getEventTime(CelestialObjectRiseSet.EventType.TRANSIT));

        mSunrise = TimeFormatter.formatTime(timeFormat, riseValid, sunrise);
        mSunset = TimeFormatter.formatTime(timeFormat, setValid, sunset);
        mNoon = TimeFormatter.formatTime(timeFormat, noonValid, noon);
        mDayLength = EventDataFormatter.formatDayLength(sunInfo.dayLength, false).trim();
        // The azimuth is where the sun stands at the rise time, converted to UTC for the position
        // calculator; a missing rise gives a dash.
        mSunriseAzimuth = riseValid ? mEventDataFormatter.formatDegrees(
                mCelestialCalculator.calcSunCelestialObjectPosition(Convert.convert2UTC(sunrise), lat, lon).azimuth) : "-";
        mSunsetAzimuth = setValid ? mEventDataFormatter.formatDegrees(
                mCelestialCalculator.calcSunCelestialObjectPosition(Convert.convert2UTC(sunset), lat, lon).azimuth) : "-";
        // For noon the sun's altitude is shown, not its azimuth.
        mNoonAltitude = noonValid ? mEventDataFormatter.formatDegrees(
                mCelestialCalculator.calcSunCelestialObjectPosition(Convert.convert2UTC(noon), lat, lon).altitude) : "-";

        // Each twilight pair shares one validity flag, so morning and evening of a type are both
        // shown or both marked missing.
        mAstroDawn = TimeFormatter.formatTime(timeFormat, sunInfo.astronomicalTwilightValid,
                Convert.convert2Calendar(localDate, sunInfo.astronomicalTwilightMorning));
        mAstroDusk = TimeFormatter.formatTime(timeFormat, sunInfo.astronomicalTwilightValid,
                Convert.convert2Calendar(localDate, sunInfo.astronomicalTwilightEvening));
        mNautDawn = TimeFormatter.formatTime(timeFormat, sunInfo.nauticalTwilightValid,
                Convert.convert2Calendar(localDate, sunInfo.nauticalTwilightMorning));
        mNautDusk = TimeFormatter.formatTime(timeFormat, sunInfo.nauticalTwilightValid,
                Convert.convert2Calendar(localDate, sunInfo.nauticalTwilightEvening));
        mCivilDawn = TimeFormatter.formatTime(timeFormat, sunInfo.civilTwilightValid,
                Convert.convert2Calendar(localDate, sunInfo.civilTwilightMorning));
        mCivilDusk = TimeFormatter.formatTime(timeFormat, sunInfo.civilTwilightValid,
                Convert.convert2Calendar(localDate, sunInfo.civilTwilightEvening));

        // Moon rises and sets in time order, "-" for a missing one, as the overview shows them
        mMoonValues = new ArrayList<>();
        addMoonValues(moonInfo, CelestialObjectRiseSet.EventType.RISE, UP_ARROW, 0, localDate, timeFormat, lat, lon);
        // A missing rise is placed at 0 h and a missing set at 23.9 h, so that after sorting the
        // dash for a rise comes first and the dash for a set last. Example: no rise and a set at
        // 14.2 h sort as the rise dash, then the set.
        addMoonValues(moonInfo, CelestialObjectRiseSet.EventType.SET, DOWN_ARROW, 23.9, localDate, timeFormat, lat, lon);
        mMoonValues.sort((lhs, rhs) -> lhs.time.compareTo(rhs.time));

        mMoonPhaseIdx = moonInfo.phaseIdx;
        // The phase is scaled to a whole percent: 0.476 gives 48.
        mMoonPhasePercent = (int) Math.round(moonInfo.phase * 100);
        mMoonAge = moonInfo.moonage;

        // Index 0 is the next new moon and index 4 the next full moon
        Calendar[] nextMoonPhases = mCelestialCalculator.calcNextFullNewMoonDates(localDate);
        Calendar nextNewMoon = nextMoonPhases[0];
        Calendar nextFullMoon = nextMoonPhases[4];
        // Date and time, both in the place's zone, joined by a space.
        mNextNewMoon = dateFormat.format(nextNewMoon.getTime()) + " " + timeFormat.format(nextNewMoon.getTime());
        mNextFullMoon = dateFormat.format(nextFullMoon.getTime()) + " " + timeFormat.format(nextFullMoon.getTime());
        mNextFullMoonBeforeNextNewMoon = nextFullMoon.before(nextNewMoon);

        return true;
    }

    private void addMoonValues(MoonInfo moonInfo, CelestialObjectRiseSet.EventType type, String arrow,
                               double missingTime, Calendar localDate, DateFormat timeFormat,
                               double lat, double lon) {
        ArrayList<Double> eventTimes = moonInfo.events.getEventTimes(type);
        // Each rise or set found on the day gets its own entry, so a day with two moonrises lists
        // both.
        if (moonInfo.events.hasEventType(type) && eventTimes != null) {
            for (Double eventTime : eventTimes) {
                MoonValue value = new MoonValue();
                value.time = Convert.convert2Calendar(localDate, eventTime);
                value.formattedRiseSet = timeFormat.format(value.time.getTime()) + arrow;
                value.formattedRiseSetAzimuth = mEventDataFormatter.formatDegrees(
                        mCelestialCalculator.calcMoonCelestialObjectPosition(Convert.convert2UTC(value.time), lat, lon).azimuth);
                mMoonValues.add(value);
            }
        } else {
            MoonValue value = new MoonValue();
            value.time = Convert.convert2Calendar(localDate, missingTime);
            value.formattedRiseSet = "-" + arrow;
            value.formattedRiseSetAzimuth = "-";
            mMoonValues.add(value);
        }
    }

    /**
     * Zone of the place used by the last doCalc, null before the first one.
     */
    public TimeZone getTimezone() {
        return mTimeZone;
    }

    public boolean isNorthernHemisphere(int appWidgetId, Context context) {
        // Needs a widget with a place, as after doCalc returned true for it; a null place throws
        // NullPointerException here.
        return getPlaceForWidgetId(appWidgetId, context).northernHemisphere();
    }

    /**
     * The place's name, or its formatted coordinates when it has none.
     */
    public String getFormattedPlace(int appWidgetId, Context context) {
        Place place = getPlaceForWidgetId(appWidgetId, context);
        if (place == null) {
            return "";
        }
        PlaceFormatter placeFormatter = PlaceFormatter.getInstance();
        // The shared formatter is set up here on first use if nothing else has done so, from the
        // same Overview preferences.
        if (!placeFormatter.isInitialized()) {
            placeFormatter.init(context.getSharedPreferences("Overview", Context.MODE_PRIVATE),
                    new GeoCoordinateFormatter(context.getApplicationContext()));
        }
        String formattedPlace = placeFormatter.getFormattedName(place);
        if (formattedPlace == null || formattedPlace.isEmpty()) {
            formattedPlace = placeFormatter.getFormattedLatLon(place);
        }
        return formattedPlace;
    }

    public String getFormattedSunRise() {
        return mSunrise;
    }

    public String getFormattedSunSet() {
        return mSunset;
    }

    public String getFormattedDayLength() {
        return mDayLength;
    }

    public String getSunriseAzimuth() {
        return mSunriseAzimuth;
    }

    public String getSunsetAzimuth() {
        return mSunsetAzimuth;
    }

    public String getFormattedNoon() {
        return mNoon;
    }

    public String getFormattedNoonAltitude() {
        return mNoonAltitude;
    }

    public String getFormattedTwilightAstroDawn() {
        return mAstroDawn;
    }

    public String getFormattedTwilightAstroDusk() {
        return mAstroDusk;
    }

    public String getFormattedTwilightNautDawn() {
        return mNautDawn;
    }

    public String getFormattedTwilightNautDusk() {
        return mNautDusk;
    }

    public String getFormattedTwilightCivilDawn() {
        return mCivilDawn;
    }

    public String getFormattedTwilightCivilDusk() {
        return mCivilDusk;
    }

    public String getFormattedNextFullMoon() {
        return mNextFullMoon;
    }

    public String getFormattedNextNewMoon() {
        return mNextNewMoon;
    }

    public boolean isNextFullMoonBeforeNextNewMoon() {
        return mNextFullMoonBeforeNextNewMoon;
    }

    public ArrayList<MoonValue> getMoonValues() {
        // The list itself is returned; each doCalc replaces it rather than clearing it, so a held
        // reference keeps the old values.
        return mMoonValues;
    }

    public int getMoonPhasePercent() {
        return mMoonPhasePercent;
    }

    public int getMoonPhaseIdx() {
        return mMoonPhaseIdx;
    }

    /**
     * An arrow up while the moon waxes, down while it wanes; empty when switched off in the
     * settings. Samsung devices get other arrow characters, as in the settings sample.
     */
    public String getMoonVisibilityTendency() {
        if (!mShowVisibilityTendencyArrow) {
            return "";
        }
        // Any manufacturer name containing samsung, in any letter case, selects the other arrows.
        boolean samsung = Build.MANUFACTURER.toLowerCase().contains("samsung");
        // Example: an age of 10 days is below 14.77, so the waxing arrow is shown.
        if (mMoonAge < HALF_SYNODIC_MONTH) {
            return samsung ? "\u2B08" : "\u2197";
        }
        return samsung ? "\u2B0A" : "\u2198";
    }

    /**
     * The moon image for the current phase, turned by 180 degrees for the southern hemisphere.
     */
    public Bitmap getMoonBitmap(Context context, boolean northernHemisphere) {
        Bitmap bitmap = Helpers.moonAge2Bitmap(context, mMoonAge);
        if (bitmap != null && !northernHemisphere) {
            Matrix matrix = new Matrix();
            matrix.postRotate(180F);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * The twilight type saved for the widget; civil, the configuration's default, when none is.
     */
    private TwilightType getTwilightType(int appWidgetId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("WidgetInfo", Context.MODE_PRIVATE);
        // Without a stored value the default is CIVIL's ordinal, 3; a stored 0 (UNKNOWN) reaches
        // the default branches below and so reads as civil.
        int ordinal = prefs.getInt(String.format(Locale.getDefault(), "Twilight_%d", appWidgetId),
                TwilightType.CIVIL.ordinal());
        return TwilightType.values()[ordinal];
    }

    public String getTitle(int appWidgetId, Context context) {
        switch (getTwilightType(appWidgetId, context)) {
            case ASTRONOMICAL:
                return context.getString(R.string.twilightTitleAstronomical);
            case NAUTICAL:
                return context.getString(R.string.twilightTitleNautical);
            default:
                return context.getString(R.string.twilightTitleCivil);
        }
    }

    public String getFormattedCurrentDate(int appWidgetId, Context context) {
        // The arguments are not used; the date is the one from the last doCalc, formatted in that
        // widget's place zone.
        return mCurrentDate;
    }

    /**
     * The morning twilight of a type lasts from the sun's depression of that type to the next
     * lesser one (astronomical 18° to 12°, nautical 12° to 6°, civil 6° to sunrise); the evening
     * twilight runs the other way.
     */
    public String getFormattedTwilightMorningStart(int appWidgetId, Context context) {
        // Example: for NAUTICAL this gives mNautDawn, and getFormattedTwilightMorningEnd gives
        // mCivilDawn, the span from 12° to 6°.
        switch (getTwilightType(appWidgetId, context)) {
            case ASTRONOMICAL:
                return mAstroDawn;
            case NAUTICAL:
                return mNautDawn;
            default:
                return mCivilDawn;
        }
    }

    public String getFormattedTwilightMorningEnd(int appWidgetId, Context context) {
        switch (getTwilightType(appWidgetId, context)) {
            case ASTRONOMICAL:
                return mNautDawn;
            case NAUTICAL:
                return mCivilDawn;
            default:
                return mSunrise;
        }
    }

    public String getFormattedTwilightEveningStart(int appWidgetId, Context context) {
        switch (getTwilightType(appWidgetId, context)) {
            case ASTRONOMICAL:
                return mNautDusk;
            case NAUTICAL:
                return mCivilDusk;
            default:
                return mSunset;
        }
    }

    public String getFormattedTwilightEveningEnd(int appWidgetId, Context context) {
        // For ASTRONOMICAL the evening runs from mNautDusk to mAstroDusk, the mirror of the
        // morning span.
        switch (getTwilightType(appWidgetId, context)) {
            case ASTRONOMICAL:
                return mAstroDusk;
            case NAUTICAL:
                return mNautDusk;
            default:
                return mCivilDusk;
        }
    }
}
