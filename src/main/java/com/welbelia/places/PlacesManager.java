package com.welbelia.places;

import android.content.SharedPreferences;
import android.util.Log;

import com.welbelia.geo2timezone.timezonefinder.TimeZoneFinder;
import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.lunasolcallibrary.timezones.ZoneInfoDB;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ErrorReporter;

/**
 * This class manages the favorites. It reads them in from shared preferences, can add & delete Places,
 * and writes them out to the shared preferences again.
 */
public class PlacesManager {

    /**
     * Inner (non-static) class, so instances are created through a PlacesManager. A new result
     * starts as successful with a count of zero.
     */
    public class ImportResult {
        public boolean success = true;
        public int count = 0;
    }

    public static enum PlaceSortOrder {
        Name,
        Sunrise,
        Sunset,
        Manually
    }

    public static final String FAVORITE_COUNT = "FAVCOUNT";
    public static final String SELECTED_PLACE = "SELECTEDFAV";
    private static final String PLACE_SORT_ORDER = "PLACE_SORT_ORDER";
    public static final String CURRENT_PLACE = "CURRENT_PLACE";
    private static final String UPDATE_PLACE_TIMEZONE = "UPDATEPLACETZ3";

    private static final int MAX_FAVORITES = 100;
    private static final String TAG = "PlacesManager";
    private static volatile PlacesManager sTheInstance = null;

    /**
     * MAX_FAVORITES only sets the initial capacity; the list can grow beyond it.
     */
    private final ArrayList<Place> mPlaces = new ArrayList<>(MAX_FAVORITES);
    private SharedPreferences mPreferences;
    private Place mCurrentPlace = new Place();
    private int mSelectedPlace = -1;
    private PlaceSortOrder mPlaceSortOrder = PlaceSortOrder.Name;
    private boolean mMustUpdatePlaceTimezone = false;
    private TimeZoneFinder mTimeZoneFinder;
    private GeoCoordinateFormatter mGeoCoordFormatter;
    private ICalcSun mCalculator;
    private ZoneInfoDB mZoneInfoDB;
    private ILogger mLogger;
    private boolean mHasUpdatedTimeZoneDB;

    /**
     * Other classes get to this instance using getInstance().
     */
    public static PlacesManager getInstance() {
        // Double-checked locking: the unlocked check avoids taking the lock on every call, and the
        // volatile field makes sure other threads see a fully constructed instance.
        if (sTheInstance == null) {
            synchronized (PlacesManager.class) {
                if (sTheInstance == null) {
                    sTheInstance = new PlacesManager();
                }
            }
        }
        return sTheInstance;
    }

    public void init(SharedPreferences preferences, TimeZoneFinder timeZoneFinder, GeoCoordinateFormatter geoCoordFormatter,
                     ICalcSun calculator, ILogger logger) {
        mPreferences = preferences;
        mTimeZoneFinder = timeZoneFinder;
        mGeoCoordFormatter = geoCoordFormatter;
        mCalculator = calculator;
        mLogger = logger;
        // -1 means nothing was stored yet and maps to Name, as do values outside 0 to 3.
        mPlaceSortOrder = toPlaceSortOrder(mPreferences.getInt(PLACE_SORT_ORDER, -1));

        // PlaceFormatter has to be ready before loadPlaces, because sorting by name falls back to
        // formatted coordinates for places with an empty name.
        PlaceFormatter.getInstance().init(mPreferences, mGeoCoordFormatter);

        // Runs last, because loading uses the time zone finder for time zone updates and the
        // calculator for sunrise or sunset sorting.
        loadPlaces();
    }

    /**
     * Adds a place to the list of favorites and saves all favorites.
     *
     * @param place Place to add to list.
     */
    public void addPlace(Place place) {
        // Uses the same class lock as getInstance(); methods without this block do not take it.
        synchronized (PlacesManager.class) {
            // A place equal to an existing favorite is silently ignored.
            if (!isPlaceFavorite(place)) {
                mPlaces.add(place);
                sortPlaces();
                savePlaces();
            }
        }
    }

    /**
     * Decodes a serialized place string into a Place object.
     * A custom input stream is used to map the serialized classes.
     *
     * @param serialized Place as a serialized Base64 string.
     * @return A valid Place ready for software use.
     * @throws IOException            Error with the input stream.
     * @throws ClassNotFoundException A serialized class could not be found.
     */
    public Place decodePlace(String serialized) throws IOException, ClassNotFoundException {
        byte[] decodedBytes = Base64.decode(serialized);
        ByteArrayInputStream bais = new ByteArrayInputStream(decodedBytes);
        // The mapped input stream resolves the serialized class names of stored places into the
        // current classes.
        ObjectInputStream ois = new MappedClassesObjectInputStream(bais);
        // A stored object of any other type fails this cast with a ClassCastException.
        Place result = (Place) Base64.decodeToObject(ois);
        try {
            bais.close();
            ois.close();
        } catch (Exception ignore) {
            // If this fails we can't do anything.
        }
        // The time zone is reset after deserialization so it can be set again from the place's
        // data.
        result.resetTimeZone();
        return result;
    }

    /**
     * Deletes all favorites and saves the empty list.
     */
    public void deleteAll() {
        synchronized (PlacesManager.class) {
            mPlaces.clear();
            savePlaces();
        }
    }

    /**
     * Deletes a given place from the list of favorites, if it's in it.
     *
     * @param place Place that shouldn't be in the list anymore.
     */
    public void deletePlace(Place place) {
        synchronized (PlacesManager.class) {
            mPlaces.remove(place);
            savePlaces();
        }
    }

    /**
     * Creates a GPX document with all favorite places embedded.
     *
     * @return file content as string.
     */
    public String exportPlacesAsGPX() {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("gpx");
            // Declares the namespace for the "ogr:" prefix that addElement puts on the city, state
            // and country elements.
            rootElement.setAttribute("xmlns:ogr", "http://osgeo.org/gdal");
            doc.appendChild(rootElement);

            for (Place place : mPlaces) {
                Element wpt = doc.createElement(TAG_WAY_POINT);
                wpt.setAttribute(TAG_LAT, String.valueOf(place.getLatitude()));
                wpt.setAttribute(TAG_LON, String.valueOf(place.getLongitude()));
                rootElement.appendChild(wpt);
                String name = place.getName();
                if ((name != null) && (name.length() > 0)) {
                    org.w3c.dom.Element nameEl = doc.createElement(TAG_NAME);
                    nameEl.setTextContent(name);
                    wpt.appendChild(nameEl);
                }

                org.w3c.dom.Element extensions = doc.createElement(TAG_EXTENSIONS);
                addElement(doc, extensions, TAG_EXT_CITY, place.getCity());
                addElement(doc, extensions, TAG_EXT_STATE, place.getState());
                addElement(doc, extensions, TAG_EXT_COUNTRY, place.getCountry());

                // An empty extensions element is left out when none of the three values is
                // present.
                if (extensions.hasChildNodes()) {
                    wpt.appendChild(extensions);
                }
            }

            // write the content into a string
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            return stringWriter.toString();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (TransformerConfigurationException tce) {
            tce.printStackTrace();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        }
        // Null is returned when the document cannot be built or serialized.
        return null;
    }

    /**
     * Creates a GeoJSON document with all favorite places embedded.
     *
     * @return file content as string.
     */
    public String exportPlacesAsGeoJSON() {
        JSONObject root = null;
        try {
            JSONArray features = new JSONArray();
            for (Place place : mPlaces) {
                JSONObject o = new JSONObject();
                o.put("type", "Feature");

                JSONObject p = new JSONObject();
                addProperty(p, "name", place.getName());
                addProperty(p, "city", place.getCity());
                addProperty(p, "state", place.getState());
                addProperty(p, "country", place.getCountry());
                o.put("properties", p);

                JSONObject g = new JSONObject();
                g.put("type", "Point");

                // GeoJSON positions are [longitude, latitude], the reverse of the GPX attribute
                // order.
                JSONArray coords = new JSONArray();
                coords.put(place.getLongitude());
                coords.put(place.getLatitude());
                g.put("coordinates", coords);
                o.put("geometry", g);
                features.put(o);
            }
            root = new JSONObject();
            root.put("type", "FeatureCollection");
            root.put("features", features);

            // The output is indented by four spaces per level.
            return root.toString(4);
        } catch (JSONException je) {
            if (mLogger != null) {
                mLogger.e(TAG, "Failed to create GeoJSON: " + je.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns the current place.
     *
     * @return current place.
     */
    public Place getCurrentPlace() {
        return mCurrentPlace;
    }

    /**
     * Gets the helper class responsible for formatting coordinates into strings.
     *
     * @return GeoCoordinateFormatter.
     */
    public GeoCoordinateFormatter getGeoCoordinatesFormatter() {
        return mGeoCoordFormatter;
    }

    /**
     * Returns the selected place sort order.
     *
     * @return Place sort order.
     */
    public PlaceSortOrder getPlaceSortOrder() {
        return mPlaceSortOrder;
    }

    /**
     * Returns all favorite places.
     *
     * @return Returns an ArrayList<Place> of all places.
     */
    public ArrayList<Place> getPlaces() {
        // Returns the live list itself, so changes made through it affect this manager but are not
        // saved.
        return mPlaces;
    }

    /**
     * Identifies the selected place.
     *
     * @return Returns -1 or the index of the selected place.
     */
    public int getSelectedPlaceIndex() {
        return mSelectedPlace;
    }

    /**
     * Check if there is a current place available.
     *
     * @return true if there is a current place.
     */
    public boolean hasCurrentPlace() {
        // The null check must come first, because hasValidPosition() dereferences the current
        // place.
        return mCurrentPlace != null && hasValidPosition();
    }

    /**
     * Returns true if the current place has a valid position.
     *
     * @return true if it has a valid position.
     */
    public boolean hasValidPosition() {
        // A place exactly on the equator or the prime meridian counts as having no valid position
        // here.
        return (mCurrentPlace.getLatitude() != 0.0) && (mCurrentPlace.getLongitude() != 0.0);
    }

    /**
     * Imports one or more places from a GPX or GeoJSON file.
     *
     * @param fileContent Contains the data to import.
     * @return result of the import with success flag and number of imported places.
     */
    public ImportResult importPlaces(String fileContent) {
        // GPX is tried first and GeoJSON only if GPX parsing fails. A successful import of zero
        // places still sorts and saves.
        ImportResult result = importGPX(fileContent);
        if (!result.success) {
            result = importGeoJSON(fileContent);
        }
        if (result.success) {
            sortPlaces();
            // The null check lets an import run before init(); the places then stay in memory
            // only.
            if (mPreferences != null) {
                savePlaces();
            }
        }
        return result;
    }

    public boolean isCurrentPlaceFavorite() {
        return isPlaceFavorite(mCurrentPlace);
    }

    /**
     * Checks if a place with these values is already in the places list.
     *
     * @param place Place to check.
     * @return true if place is already in the list.
     */
    public boolean isPlaceFavorite(Place place) {
        if (place != null) {
            for (Place value : mPlaces) {
                if (value.equals(place)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the currently displayed place from the list of favorites.
     */
    public void removeCurrentPlaceFromFavorites() {
        int index = 0;
        for (Place place : mPlaces) {
            if (place.equals(mCurrentPlace)) {
                // Removing while iterating is only allowed because the method returns right away;
                // continuing the loop would throw ConcurrentModificationException.
                mPlaces.remove(index);
                // The selection is cleared because the stored index may no longer point at the
                // same place.
                mSelectedPlace = -1;
                savePlaces();
                return;
            }

            // Update the index accordingly.
            index++;
        }
    }

    /**
     * Removes a Place from the list of favorites at the given index, if present.
     *
     * @param index Index of Place to remove.
     */
    public void removeFavorite(int index) {
        // Indices at or past the end are ignored.
        if (index < mPlaces.size()) {
            mPlaces.remove(index);
            savePlaces();
        }
    }

    /**
     * Replaces the place at the specified index with the given place, sorts them, and saves the list of favorites.
     *
     * @param place Place to replace.
     * @param index Index where to replace the place.
     */
    public void replacePlace(Place place, int index) {
        synchronized (PlacesManager.class) {
            // The index must be valid; set() throws IndexOutOfBoundsException otherwise.
            mPlaces.set(index, place);
            sortPlaces();
            savePlaces();
        }
    }

    /**
     * Selects a place in the ArrayList via equals().
     *
     * @param place Place to find.
     */
    public void selectPlace(Place place) {
        int index = 0;
        for (Place value : mPlaces) {
            // The first equal place is selected; if none matches, the selection stays unchanged.
            if (value.equals(place)) {
                setSelectedPlaceIndex(index);
                return;
            }

            // Update the index accordingly.
            index++;
        }
    }

    /**
     * Stores the value of the current place in this class, and in the shared preferences.
     *
     * @param place Current place.
     */
    public void setCurrentPlace(Place place) {
        mCurrentPlace = place;
        saveCurrentPlace();
    }

    /**
     * Sets the mode used to sort places to display them.
     *
     * @param order Place sort order.
     */
    public void setPlaceSortOrder(PlaceSortOrder order) {
        mPlaceSortOrder = order;
        sortPlaces();
        savePlaces();
    }

    /**
     * Stores the value of the selected place in this class, and in the shared preferences.
     *
     * @param index Index of place to select.
     */
    public void setSelectedPlaceIndex(int index) {
        mSelectedPlace = index;
        // Requires init() to have set the preferences.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(SELECTED_PLACE, mSelectedPlace);
        editor.apply();
    }

    /**
     * Sets a reference to the global TimeZone database.
     *
     * @param timeZoneDB          Working timezone database.
     * @param hasUpdatedTimeZones true if the timezone db has been updated.
     */
    public void setZoneInfoDB(ZoneInfoDB timeZoneDB, boolean hasUpdatedTimeZones) {
        mZoneInfoDB = timeZoneDB;
        mHasUpdatedTimeZoneDB = hasUpdatedTimeZones;
        // Places are only recomputed when a database is supplied and it has been updated.
        if (mZoneInfoDB != null && mHasUpdatedTimeZoneDB) {
            for (Place place : mPlaces) {
                updateTimeZone(place);
            }
            if (mCurrentPlace != null) {
                updateTimeZone(mCurrentPlace);
            }
        }
    }

    public void swapPlaces(int fromPosition, int toPosition) {
        // Indices must be within the list, or Collections.swap throws IndexOutOfBoundsException.
        // The swap is kept only while the order is Manually, since any other order re-sorts on the
        // next change.
        Collections.swap(mPlaces, fromPosition, toPosition);
        savePlaces();
    }

    /**
     * Calculates the timezone for a given Place object. If the latitude and longitude are set,
     * it will retrieve the correct timezone via the interface and fall back to the default
     * timezone otherwise.
     *
     * @param place Place whose timezone is updated.
     */
    public void updateTimeZone(Place place) {
        // Without a finder the place is left unchanged.
        if (mTimeZoneFinder != null) {
            TimeZone timeZone = null;
            String id = mTimeZoneFinder.findTimeZone(place.getLatitude(), place.getLongitude());
            if ((id == null) || id.isEmpty()) {
                // With no id found, the device's default zone is used.
                timeZone = TimeZone.getDefault();
            } else {
                if (mZoneInfoDB != null) {
                    try {
                        // A lookup failure leaves timeZone null, so the place keeps its previous
                        // zone.
                        timeZone = mZoneInfoDB.getTimeZone(id);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to get timezone for id: " + id);
                        String msg = e.getMessage();
                        if (msg != null) {
                            Log.e(TAG, msg);
                        }
                        timeZone = null;
                    }
                } else {
                    // TimeZone.getTimeZone returns GMT for an id it does not recognise.
                    timeZone = TimeZone.getTimeZone(id);
                }
            }
            if (timeZone != null) {
                place.setTimezone(timeZone);
                // A zone computed here replaces any zone the user chose and clears that flag.
                place.setTimezoneSetByUser(false);
            }
        }
    }

    private static final String TAG_GPX = "gpx";
    private static final String TAG_WAY_POINT = "wpt";
    private static final String TAG_LAT = "lat";
    private static final String TAG_LON = "lon";
    private static final String TAG_NAME = "name";
    private static final String TAG_EXTENSIONS = "extensions";
    private static final String TAG_EXT_CITY = "city";
    private static final String TAG_EXT_STATE = "state";
    private static final String TAG_EXT_COUNTRY = "country";

    private String readString(XmlPullParser parser, String namespace, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, tag);
        String address = readText(parser);
        parser.require(XmlPullParser.END_TAG, namespace, tag);
        return address;
    }

    private PlacesManager() {
        // Guards against a second construction once the singleton exists; `throw null` raises a
        // NullPointerException so no second object is ever returned.
        if (sTheInstance != null) {
            ErrorReporter.fail("Use getInstance() to get the single instance of this class.");
            throw null;
        }
    }

    private void addElement(Document doc, Element elem, String name, String value) {
        // Null or empty values produce no element at all.
        if ((value != null) && (value.length() > 0)) {
            Element nameEl = doc.createElement("ogr:" + name);
            nameEl.setTextContent(value);
            elem.appendChild(nameEl);
        }
    }

    private void addProperty(JSONObject root, String key, String value) throws JSONException {
        if ((value != null) && (value.length() > 0)) {
            root.put(key, value);
        }
    }

    private int fromPlaceSortOrder(PlaceSortOrder placeSortOrder) {
        switch (placeSortOrder) {
            case Name:
                return 0;
            case Sunrise:
                return 1;
            case Sunset:
                return 2;
            case Manually:
                return 3;
            default:
                return -1;
        }
    }

    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String COUNTRY = "country";

    /**
     * Returns the value of the first key that matches case-insensitively, or null if there is
     * none.
     */
    private String getIgnoreCase(JSONObject json, String name) throws JSONException {
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.equalsIgnoreCase(name)) {
                return json.getString(key);
            }
        }
        return null;
    }

    /**
     * Figures out the name of a place, or its coordinates if it doesn't have one.
     *
     * @param place Place to get name or coordinates for.
     * @return name (e.g. Dallas) or latitude,longitude (e.g. 62.1N, 176.3 W)
     */
    private String getPlaceName(Place place) {
        String name = place.getName();
        // The name must not be null here; an empty name falls back to formatted coordinates such
        // as 62.1N, 176.3W.
        if (name.length() == 0) {
            name = PlaceFormatter.getInstance().getFormattedLocation(place, false);
        }
        return name;
    }

    private ImportResult importGPX(String fileContent) {
        ImportResult result = new ImportResult();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // With namespace processing on, getName() returns local names, so "ogr:city" is
            // matched as "city" in readExtensions.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(fileContent));
            parser.nextTag();
            // A null namespace in require() accepts the element in any namespace.
            parser.require(XmlPullParser.START_TAG, null, TAG_GPX);
            // Each child is consumed up to its own end tag by readWayPoint or skip, so the next
            // END_TAG seen here closes gpx.
            while (loopMustContinue(parser.next())) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                switch (name) {
                    case TAG_WAY_POINT:
                        Place place = readWayPoint(parser);
                        // Duplicates by equals() are neither added nor counted.
                        if (isNewPlace(place)) {
                            updateTimeZone(place);
                            mPlaces.add(place);
                            ++result.count;
                        }
                        break;
                    default:
                        skip(parser);
                        break;
                }
            }
            parser.require(XmlPullParser.END_TAG, null, TAG_GPX);
        } catch (XmlPullParserException xe) {
            if (mLogger != null) {
                mLogger.e(TAG, "Failed to parse GPX: " + xe.getMessage());
            }
            result.success = false;
        } catch (IOException ie) {
            if (mLogger != null) {
                mLogger.e(TAG, "Failed to parse GPX: " + ie.getMessage());
            }
            result.success = false;
        }
        return result;
    }

    private ImportResult importGeoJSON(String fileContent) {
        ImportResult result = new ImportResult();
        try {
            JSONObject root = new JSONObject(fileContent);
            if (root.getString("type").equalsIgnoreCase("FeatureCollection")) {
                JSONArray features = root.getJSONArray("features");
                for (int i = 0; i < features.length(); ++i) {
                    try {
                        if (!features.isNull(i)) {
                            JSONObject feature = features.getJSONObject(i);
                            // A feature without a "type" member is still imported.
                            if (!feature.has("type") || feature.getString("type").equalsIgnoreCase("Feature")) {
                                readFeature(feature, result);
                            }
                        }
                    } catch (JSONException je) {
                        // A bad feature marks the whole result as failed, but the loop goes on
                        // with the next feature.
                        Log.e(TAG, "Failed to import GeoJSON: " + je.getMessage());
                        result.success = false;
                    }
                }
            }
        } catch (JSONException je) {
            Log.e(TAG, "Failed to import GeoJSON: " + je.getMessage());
            result.success = false;
        }
        return result;
    }

    /**
     * Checks if this is a new place and can be added as favorite.
     *
     * @param place New place to check.
     * @return true if this is a new place.
     */
    private boolean isNewPlace(Place place) {
        for (Place p : mPlaces) {
            if (p.equals(place)) {
                return false;
            }
        }
        return true;
    }

    private void loadPlaces() {
        try {
            mSelectedPlace = mPreferences.getInt(SELECTED_PLACE, -1);
            // The preference defaults to true, so the first load recomputes every stored place's
            // time zone. It is cleared at the end of this method, and savePlaces then persists
            // false.
            mMustUpdatePlaceTimezone =
                    mPreferences.getBoolean(UPDATE_PLACE_TIMEZONE, true) || ((mZoneInfoDB != null) && mHasUpdatedTimeZoneDB);

            // Places are stored under the keys FAV0 to FAV(count-1). An empty or undecodable entry
            // is logged and skipped, and the remaining entries still load.
            int count = mPreferences.getInt(FAVORITE_COUNT, -1);
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    String key = "FAV" + i;
                    String s = mPreferences.getString(key, "");
                    if ((s != null) && (s.length() > 0)) {
                        try {
                            Place place = decodePlace(s);
                            if (mMustUpdatePlaceTimezone) {
                                updateTimeZone(place);
                            }
                            mPlaces.add(place);
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to load favorite place: " + e.getMessage());
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
                sortPlaces();
            }

            // Load the current selected place.
            String info = mPreferences.getString(CURRENT_PLACE, "");
            if (info.length() > 0) {
                try {
                    Place current = decodePlace(info);
                    // A current place with either coordinate exactly 0.0 is treated as unset and
                    // is not adopted.
                    if (current.getLatitude() != 0.0 && current.getLongitude() != 0.0) {
                        if (mMustUpdatePlaceTimezone) {
                            updateTimeZone(current);
                        }
                        mCurrentPlace = new Place(current);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to decode current place: " + e.getMessage());
                }
            }

            // The time zone refresh is only needed once per load; savePlaces writes this false
            // value back.
            mMustUpdatePlaceTimezone = false;
        } catch (NumberFormatException e) {
            Log.e(TAG, String.format(Locale.getDefault(), "NumberFormatException in restorePreferences() - %s", e.getMessage()));
        }
    }

    /**
     * END_DOCUMENT also stops the loop, so input that ends early cannot loop forever.
     */
    private boolean loopMustContinue(int next) {
        return next != XmlPullParser.END_TAG && next != XmlPullParser.END_DOCUMENT;
    }

    private void readExtensions(XmlPullParser parser, Place place) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, TAG_EXTENSIONS);
        while (loopMustContinue(parser.next())) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Lower-cased so that City or CITY match too. The original namespace and name are
            // passed on, so the require() checks inside readString still match exactly.
            String name = parser.getName().toLowerCase();
            switch (name) {
                case TAG_EXT_CITY:
                    place.setCity(readString(parser, parser.getNamespace(), parser.getName()));
                    break;
                case TAG_EXT_STATE:
                    place.setState(readString(parser, parser.getNamespace(), parser.getName()));
                    break;
                case TAG_EXT_COUNTRY:
                    place.setCountry(readString(parser, parser.getNamespace(), parser.getName()));
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, TAG_EXTENSIONS);
    }

    private void readFeature(JSONObject feature, ImportResult result) throws JSONException {
        Place place = new Place();
        if (feature.has("properties")) {
            JSONObject properties = feature.getJSONObject("properties");
            String name = getIgnoreCase(properties, TAG_NAME);
            if (name != null) {
                place.setName(name);
            }
            String city = getIgnoreCase(properties, CITY);
            if (city != null) {
                place.setCity(city);
            }
            String state = getIgnoreCase(properties, STATE);
            if (state != null) {
                place.setState(state);
            }
            String country = getIgnoreCase(properties, COUNTRY);
            if (country != null) {
                place.setCountry(country);
            }
        }

        if (feature.has("geometry")) {
            JSONObject geometry = feature.getJSONObject("geometry");
            if (geometry.has("type") && geometry.getString("type").equalsIgnoreCase("point")) {
                JSONArray coordinates = geometry.getJSONArray("coordinates");
                // Only positions with exactly two numbers are read. A position with altitude
                // leaves the coordinates as new Place() set them, and so does a feature without
                // point geometry.
                if (coordinates.length() == 2) {
                    // GeoJSON stores positions as [longitude, latitude].
                    double longitude = coordinates.getDouble(0);
                    double latitude = coordinates.getDouble(1);
                    place.setLongitude(longitude);
                    place.setLatitude(latitude);
                }
            }
        }

        // Now we have the values read from the given feature and can set the result.
        if (isNewPlace(place)) {
            updateTimeZone(place);
            mPlaces.add(place);
            ++result.count;
        }
    }

    private String readName(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readString(parser, TAG_NAME);
    }

    private String readString(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        String address = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, tag);
        return address;
    }

    /**
     * An empty element returns "". After text, nextTag() moves onto the end tag, so the caller's
     * END_TAG require() holds in both cases.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private Place readWayPoint(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, TAG_WAY_POINT);
        Place place = new Place();
        // Both lat and lon must be present and numeric; otherwise Double.valueOf throws an
        // unchecked exception.
        place.setLatitude(Double.valueOf(parser.getAttributeValue(null, TAG_LAT)));
        place.setLongitude(Double.valueOf(parser.getAttributeValue(null, TAG_LON)));

        while (loopMustContinue(parser.next())) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case TAG_EXTENSIONS:
                    readExtensions(parser, place);
                    break;
                case TAG_NAME:
                    place.setName(readName(parser));
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, TAG_WAY_POINT);
        return place;
    }

    private void saveCurrentPlace() {
        SharedPreferences.Editor editor = mPreferences.edit();
        try {
            editor.putString(CURRENT_PLACE, Base64.encodeObject(mCurrentPlace));
            editor.apply();
        } catch (IOException e) {
            Log.e(TAG, "Failed to save current place: " + e.getMessage());
        }
    }

    /**
     * Writes all manager state in one editor, so the keys are committed together by apply(). The
     * FAV index only advances after a successful encoding.
     */
    private void savePlaces() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(UPDATE_PLACE_TIMEZONE, mMustUpdatePlaceTimezone);
            editor.putInt(SELECTED_PLACE, mSelectedPlace);
            editor.putInt(FAVORITE_COUNT, mPlaces.size());
            // The stored integer must stay in step with toPlaceSortOrder, because the numbers
            // persist across runs.
            editor.putInt(PLACE_SORT_ORDER, fromPlaceSortOrder(mPlaceSortOrder));
            int i = 0;
            for (Place place : mPlaces) {
                try {
                    editor.putString("FAV" + Integer.toString(i), Base64.encodeObject(place));
                    ++i;
                } catch (Exception e) {
                    Log.e(TAG, "Failed to save places: " + e.getMessage());
                }
            }
            editor.apply();
        }
    }

    /**
     * Precondition: positioned on a START_TAG. Depth counting consumes all nested content and
     * stops on the matching END_TAG, so the caller's next() moves to the following sibling.
     */
    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Every list change that should keep an order calls this; addPlace, import and replacePlace
     * re-sort, while swapPlaces does not.
     */
    private void sortPlaces() {
        switch (mPlaceSortOrder) {
            case Name:
                Collections.sort(mPlaces, new Comparator<Place>() {
                    @Override
                    public int compare(Place placeA, Place placeB) {
                        String nameA = getPlaceName(placeA);
                        String nameB = getPlaceName(placeB);
                        return nameA.compareToIgnoreCase(nameB);
                    }
                });
                break;
            case Sunrise:
                Collections.sort(mPlaces, new Comparator<Place>() {
                    @Override
                    public int compare(Place placeA, Place placeB) {
                        // Sunrise is recomputed on every comparison, and mCalculator must already
                        // be set by init().
                        long sunriseA = mCalculator.CalcSunrise(placeA);
                        long sunriseB = mCalculator.CalcSunrise(placeB);
                        // Compared explicitly rather than by subtracting, since casting a long
                        // difference to int could overflow and flip the sign.
                        if (sunriseA < sunriseB) {
                            return -1;
                        } else if (sunriseA > sunriseB) {
                            return 1;
                        }
                        return 0;
                    }
                });
                break;
            case Sunset:
                Collections.sort(mPlaces, new Comparator<Place>() {
                @Override
                public int compare(Place placeA, Place placeB) {
                    long sunsetA = mCalculator.CalcSunset(placeA);
                    long sunsetB = mCalculator.CalcSunset(placeB);
                    if (sunsetA < sunsetB) {
                        return -1;
                    } else if (sunsetA > sunsetB) {
                        return 1;
                    }
                    return 0;
                }
                });
                break;
            case Manually:
                // Don't sort anything, the order is set manually.
                break;
        }
    }

    /**
     * Inverse of fromPlaceSortOrder; existing numbers must never be reassigned, or saved
     * preferences would load as a different order.
     */
    private PlaceSortOrder toPlaceSortOrder(int placeSortOrder) {
        PlaceSortOrder result = PlaceSortOrder.Name;
        switch (placeSortOrder) {
            case -1:        // Unset or error.
            case 0:
                result = PlaceSortOrder.Name;
                break;
            case 1:
                result = PlaceSortOrder.Sunrise;
                break;
            case 2:
                result = PlaceSortOrder.Sunset;
                break;
            case 3:
                result = PlaceSortOrder.Manually;
                break;
            default:
                break;
        }
        return result;
    }
}
