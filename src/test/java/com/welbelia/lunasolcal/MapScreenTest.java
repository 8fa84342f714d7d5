/*
 * Runs the map screen and the place-adding screens under Robolectric, where Google Play services
 * are absent and no map is ever handed to MapActivity. Each test therefore calls the map callbacks
 * directly, then reads the result from the labels, the shared DataModel or PlacesManager.
 * Geocoding goes through the ViennaGeocoder shadow, and the AsyncTask executor is made
 * synchronous, so the only step left to drive is the main looper. Results that are posted back
 * only show up after shadowOf(Looper.getMainLooper()).idle().
 */
package com.welbelia.lunasolcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.places.GeoCoordinateFormatter;
import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;
import com.welbelia.places.PlacesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The map screen and the coordinates tab of AddPlaceActivity without Google Play services: no map is
 * delivered, so the handlers are called as the map would call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS", shadows = MapScreenTest.ViennaGeocoder.class)
public class MapScreenTest
{
    /**
     * Latitude and longitude of Vienna; the geocoder shadow and several DMS and offset assertions
     * are worked out from these two numbers.
     */
    private static final LatLng VIENNA = new LatLng(48.2082, 16.3738);

    /** Knows Vienna only. */
    @Implements(Geocoder.class)
    public static class ViennaGeocoder
    {
        /**
         * Replaces Geocoder.getFromLocation for every test that names this shadow, including those
         * in MenuActionsTest, so no network lookup is made.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max)
        {
            Address address = new Address(Locale.US);
            address.setLocality("Vienna");
            address.setAdminArea("Vienna");
            address.setCountryName("Austria");
            // Only latitude is compared and max is ignored: any point within 0.1° of latitude of
            // Vienna yields the one Vienna address, and all others yield an empty list. Tokyo at
            // 35.68 is far outside that band.
            return Math.abs(lat - VIENNA.latitude) < 0.1 ? List.of(address) : List.of();
        }
    }

    private MapActivity mMap;

    @Before
    public void setUp()
    {
        // the geocoding task runs at once; its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume, so its views and options
        // menu exist before any test body runs.
        mMap = Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private String text(int id)
    {
        // Throws ClassCastException if the id does not belong to a TextView or one of its
        // subclasses.
        return ((TextView) mMap.findViewById(id)).getText().toString();
    }

    private void press(int id)
    {
        // Sends a down and then an up event through dispatchTouchEvent, the path a finger takes,
        // instead of calling performClick.
        View v = mMap.findViewById(id);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static boolean showsText(View v, String part)
    {
        // Depth-first search that stops at the first TextView whose text contains part; views that
        // are neither TextView nor ViewGroup count as no match.
        if (v instanceof TextView)
            return ((TextView) v).getText().toString().contains(part);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (showsText(((ViewGroup) v).getChildAt(i), part))
                    return true;
        return false;
    }

    /**
     * Covers the two stages of a long press: coordinates and time zone are set at once, and the
     * name arrives later from the posted geocoding result.
     */
    @Test
    public void longPressSetsPlaceAndZone()
    {
        // the map fragment says that Google Play services are missing
        assertTrue(showsText(mMap.findViewById(R.id.locationMap), "Google Play services"));

        // Calls the handler directly because no GoogleMap exists to deliver the long click.
        mMap.onMapLongClick(VIENNA);
        Place place = DataModel.getDataModel().getPlace();
        assertEquals(48.2082, place.getLatitude(), 1e-9);
        assertEquals("Europe/Vienna", place.getTimezone().getID());
        // Before the looper runs, the label shows DMS coordinates: 0.2082° × 60 = 12.492', and
        // 0.492 × 60 = 29.52" rounds to 30"; 0.3738° gives 22.428', and 0.428 × 60 = 25.68" rounds
        // to 26".
        assertEquals("48° 12' 30\" N   16° 22' 26\" E", text(R.id.selectedLocationValue));

        // Runs the geocoding result that was posted to the main looper; only after this do the
        // name and country appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Vienna, Vienna", text(R.id.selectedLocationValue));
        assertEquals("Vienna", place.getName());
        assertEquals("Austria", place.getCountry());
        assertEquals(LocationSource.MAP, DataModel.getDataModel().getCurrentLocationSource());

        // no address found for Tokyo: the new place does not keep the old name
        mMap.onMapLongClick(new LatLng(35.68, 139.76));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", DataModel.getDataModel().getPlace().getName());
        // 35.68° gives 40.8', so 40' 48"; 139.76° gives 45.6', so 45' 36". With an empty address
        // list, the coordinates stay in the label.
        assertEquals("35° 40' 48\" N   139° 45' 36\" E", text(R.id.selectedLocationValue)); // the coordinates stay
        assertEquals("Asia/Tokyo", DataModel.getDataModel().getPlace().getTimezone().getID());
    }

    /**
     * Fixes the place, the date and a 12:00 time, then checks rise, noon and set values and the
     * current sun position against expected figures.
     */
    @Test
    public void azimuthsForKnownPlaceDateAndTime()
    {
        mMap.onMapLongClick(VIENNA);
        // Resets date and time to now first, so the date set next starts from a known state.
        shadowOf(mMap).getOptionsMenu().performIdentifierAction(R.id.menu_item_today, 0);
        DataModel data = DataModel.getDataModel();
        data.getCurrentDate().set(2024, Calendar.JUNE, 21);
        // Marks the date as chosen by hand, so the screen uses 2024-06-21 rather than today.
        data.setDateChanged(true);
        // Tapping the time label opens a TimePickerDialog; ShadowDialog.getLatestDialog returns it
        // so the test can set the time and confirm it.
        mMap.findViewById(R.id.PathTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // NOAA solar calculator for 48.2082 N 16.3738 E, 2024-06-21 (CEST)
        assertEquals("Friday, June 21, 2024", text(R.id.DateOnly));
        assertEquals("12:00 PM", text(R.id.PathTime));
        assertEquals("4:54 AM", text(R.id.MapRiseValue));
        assertEquals("Az 52.2°", text(R.id.MapRiseAzimuthValue));
        assertEquals("12:56 PM", text(R.id.MapNoonValue));
        assertEquals("Alt 65.2°", text(R.id.MapNoonAltitudeValue));
        assertEquals("8:58 PM", text(R.id.MapSetValue));
        assertEquals("Az 307.8°", text(R.id.MapSetAzimuthValue));
        assertEquals("62.8°", text(R.id.NowAltitudeValue));
        assertEquals("150.7°", text(R.id.NowAzimuthValue));
        // the rise line ends north-east of the place (azimuth from north, as computeOffset takes it)
        LatLng end = SphericalUtil.computeOffset(VIENNA, 1000.0, 52.2);
        // 1000 m at a heading of 52.2° gives about 613 m north and 790 m east; 613 / 111195 m per
        // degree adds 0.005512° of latitude, and 790 / (111195 × cos 48.21°) adds about 0.010665°
        // of longitude.
        assertEquals(48.213712, end.latitude, 1e-6);
        assertEquals(16.384464, end.longitude, 1e-6);

        // One minute later the azimuth grows from 150.7° to 151.2°, so the values are recomputed
        // on each step.
        press(R.id.PathNextMinuteImage);
        assertEquals("12:01 PM", text(R.id.PathTime));
        assertEquals("151.2°", text(R.id.NowAzimuthValue));
        press(R.id.PathPrevMinuteImage);
        assertEquals("12:00 PM", text(R.id.PathTime));
        // Stepping the date keeps the chosen time of 12:00 PM.
        press(R.id.NextDateImage);
        assertEquals("Saturday, June 22, 2024", text(R.id.DateOnly));
        assertEquals("12:00 PM", text(R.id.PathTime));

        shadowOf(mMap).getOptionsMenu().performIdentifierAction(R.id.menu_item_today, 0);
        // The today action clears the manual time flag that the time picker set.
        assertFalse(data.timeChanged());
    }

    /**
     * Checks that the star toggles the current place in the favorites list and switches the
     * location source.
     */
    @Test
    public void favoriteStarAddsAndRemovesThePlace() throws Exception
    {
        mMap.onMapLongClick(VIENNA);
        shadowOf(Looper.getMainLooper()).idle();
        PlacesManager places = PlacesManager.getInstance();
        // Earlier tests can leave places behind, so sizes are compared against this count and not
        // against a fixed number.
        int count = places.getPlaces().size();

        mMap.findViewById(R.id.FavoriteStar).performClick();
        assertEquals(count + 1, places.getPlaces().size());
        assertTrue(places.isCurrentPlaceFavorite());
        assertEquals(LocationSource.LOCATION_COORDS, DataModel.getDataModel().getCurrentLocationSource());
        // stored as the preferences keep it, time zone included
        Place stored = places.decodePlace(Base64.encodeObject(places.getCurrentPlace()));
        // The Base64 encode and decodePlace round trip shows that the name survives the stored
        // form.
        assertEquals("Vienna", stored.getName());

        mMap.findViewById(R.id.FavoriteStar).performClick();
        assertEquals(count, places.getPlaces().size());
        assertFalse(places.isCurrentPlaceFavorite());
    }

    /**
     * Checks that a result from the address search is turned into the current place with its time
     * zone.
     */
    @Test
    public void addressSearchAnswersWithThePlace()
    {
        mMap.findViewById(R.id.addressSearch).performClick();
        android.content.Intent search = shadowOf(mMap).getNextStartedActivityForResult().intent;
        assertEquals(com.google.android.libraries.places.widget.AutocompleteActivity.class.getName(),
                search.getComponent().getClassName());
        // The extras place_name, place_lat and place_lon are the only data this answer carries;
        // the time zone has to be derived from the coordinates.
        android.content.Intent answer = new android.content.Intent()
                .putExtra("place_name", "Stephansdom").putExtra("place_lat", VIENNA.latitude).putExtra("place_lon", VIENNA.longitude);
        shadowOf(mMap).receiveResult(search, android.app.Activity.RESULT_OK, answer);
        assertEquals(VIENNA.latitude, DataModel.getDataModel().getPlace().getLatitude(), 1e-9);
        assertEquals("Europe/Vienna", DataModel.getDataModel().getPlace().getTimezone().getID());
    }

    /**
     * The search runs on a worker thread and posts its count.
     */
    private static void awaitText(TextView view, String text) throws InterruptedException
    {
        // Polls for up to 200 × 25 ms = 5 s, running posted main-looper work after each sleep; if
        // the text never matches, the final assertEquals fails with the last text shown.
        for (int i = 0; i < 200 && !view.getText().toString().equals(text); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * Checks that the search tab reports a capped result count and that choosing a row sets the
     * place and closes the screen.
     */
    @Test
    public void searchTabFindsAPlaceAndSaysWhenTheListIsCut() throws Exception
    {
        AddPlaceActivity add = Robolectric.buildActivity(AddPlaceActivity.class).setup().get();
        EditText search = add.findViewById(R.id.searchString);
        TextView count = add.findViewById(R.id.resultCount);
        search.setText("San");
        // "San" matches more than 100 places, and the list is cut to the first 100.
        awaitText(count, "More than 100 results (100), showing the first 100");
        search.setText("Berl");
        awaitText(count, "1 results");

        RecyclerView results = add.findViewById(R.id.resultList);
        // findViewHolderForAdapterPosition returns null if the row has not been laid out, so this
        // relies on the list having been drawn.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Berlin", DataModel.getDataModel().getPlace().getName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addPlaceFromTypedCoordinates()
    {
        // Checks that typed coordinates in the MGRS format are rejected and that typed coordinates
        // in DMS add a favorite place.
        AddPlaceActivity add = Robolectric.buildActivity(AddPlaceActivity.class).setup().get();
        // without Google Play services there is no map tab: search, then coordinates
        assertEquals(2, add.getSupportActionBar().getTabCount());
        assertEquals(View.GONE, add.findViewById(R.id.PlaceMapTabLayout).getVisibility());

        PlaceFormatter.getInstance().setGeoCoordFormat(GeoCoordinateFormatter.Format.MGRS);
        add.getSupportActionBar().getTabAt(1).select();
        ((EditText) add.findViewById(R.id.geoCoordUTMMGRSValue)).setText("not MGRS");
        // The invalid MGRS text only sets the hint and keeps the activity open.
        add.findViewById(R.id.addPlaceButton).performClick();
        assertEquals(add.getString(R.string.geoCoordFormatError),
                ((TextView) add.findViewById(R.id.geoCoordHint)).getText().toString());
        assertFalse(add.isFinishing());

        PlaceFormatter.getInstance().setGeoCoordFormat(GeoCoordinateFormatter.Format.DMS);
        // Leaving the coordinates tab and coming back lets it show the entry fields of the newly
        // chosen DMS format.
        add.getSupportActionBar().getTabAt(0).select();
        add.getSupportActionBar().getTabAt(1).select();
        int[] ids = { R.id.placeNameEntry, R.id.latitudeDegreesEntry, R.id.latitudeMinutesEntry,
                R.id.latitudeSecondsEntry, R.id.latitudeDirectionEntry, R.id.longitudeDegreesEntry,
                R.id.longitudeMinutesEntry, R.id.longitudeSecondsEntry, R.id.longitudeDirectionEntry };
        String[] typed = { "Cathedral", "48", "12", "31", "N", "16", "22", "23", "E" };
        // ids and typed are parallel arrays, so each value goes into the field at the same index.
        for (int i = 0; i < ids.length; i++)
            ((EditText) add.findViewById(ids[i])).setText(typed[i]);
        add.findViewById(R.id.addPlaceButton).performClick();

        Place place = DataModel.getDataModel().getPlace();
        assertEquals("Cathedral", place.getName());
        // 48 + 12/60 + 31/3600 = 48.208611 and 16 + 22/60 + 23/3600 = 16.373056, which is why the
        // tolerance is 1e-6.
        assertEquals(48.208611, place.getLatitude(), 1e-6);
        assertEquals(16.373056, place.getLongitude(), 1e-6);
        assertEquals("Europe/Vienna", place.getTimezone().getID());
        // The added place also becomes a favorite, and the location source becomes
        // LOCATION_COORDS.
        assertTrue(PlacesManager.getInstance().isPlaceFavorite(place));
        assertEquals(LocationSource.LOCATION_COORDS, DataModel.getDataModel().getCurrentLocationSource());
        assertTrue(add.isFinishing());
    }
}
