/*
 * Drives the PlacesManager singleton after the app's DataModel is initialised. It adds places,
 * ignores a second place at the same position, replaces, sorts by name or by sunrise, and removes
 * places. It also exports to GPX and GeoJSON and imports the result back. Another test renames a
 * place in EditPlaceActivity after picking a zone in SelectTimezoneActivity. Because the manager
 * is a shared instance, each test empties it and adds the same three places first.
 */
package com.welbelia.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.lunasolcal.DataModel;
import com.welbelia.lunasolcal.EditPlaceActivity;
import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.SelectTimezoneActivity;
import com.welbelia.lunasolcallibrary.timezones.TimeZones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlacesManagerTest
{
    private PlacesManager mManager;

    private static Place place(String name, double lat, double lon)
    {
        Place p = new Place();
        p.setName(name);
        p.setLatitude(lat);
        p.setLongitude(lon);
        return p;
    }

    private String names()
    {
        StringBuilder sb = new StringBuilder();
        for (Place p : mManager.getPlaces())
            sb.append(p.getName()).append(' ');
        return sb.toString().trim();
    }

    @Before
    public void setUp()
    {
        Context ctx = RuntimeEnvironment.getApplication();
        DataModel.getDataModel().init(ctx);
        mManager = PlacesManager.getInstance();
        // The sort order is set before the adds, so the list is already in name order: Berlin,
        // Chicago, Tokyo.
        mManager.setPlaceSortOrder(PlacesManager.PlaceSortOrder.Name);
        mManager.deleteAll();
        mManager.addPlace(place("Tokyo", 35.68, 139.69));
        mManager.addPlace(place("Berlin", 52.52, 13.40));
        mManager.addPlace(place("Chicago", 41.88, -87.63));
    }

    @Test
    public void addReplaceRemoveAndSort()
    {
        assertEquals("Berlin Chicago Tokyo", names());
        mManager.addPlace(place("Berlin again", 52.52, 13.40));   // same position: ignored
        assertEquals(3, mManager.getPlaces().size());

        // Index 2 is Tokyo in name order. Aachen takes its place and the list re-sorts to Aachen,
        // Berlin, Chicago.
        mManager.replacePlace(place("Aachen", 50.78, 6.08), 2);
        assertEquals("Aachen Berlin Chicago", names());

        mManager.setPlaceSortOrder(PlacesManager.PlaceSortOrder.Sunrise);
        // Berlin lies further east than Aachen, so its sun rises first, and Chicago's comes hours
        // later.
        assertEquals("Berlin Aachen Chicago", names());    // earliest sunrise first

        // Removing also rewrites the count saved under FAVCOUNT in the Overview preferences, which
        // must drop to 2.
        mManager.removeFavorite(0);
        assertEquals(2, mManager.getPlaces().size());
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("Overview", Context.MODE_PRIVATE)
                .getInt("FAVCOUNT", -1));
    }

    @Test
    public void exportThenImportInBothFormats()
    {
        // Each format is round-tripped: the list is emptied, the export is re-imported, and the
        // names, Chicago's longitude to 1e-4 and its zone must come back.
        for (String exported : new String[]{mManager.exportPlacesAsGPX(), mManager.exportPlacesAsGeoJSON()})
        {
            mManager.deleteAll();
            PlacesManager.ImportResult result = mManager.importPlaces(exported);
            assertTrue(result.success);
            assertEquals(3, result.count);
            ArrayList<Place> places = mManager.getPlaces();
            assertEquals("Berlin Chicago Tokyo", names());
            assertEquals(-87.63, places.get(1).getLongitude(), 1e-4);
            // place() never sets a time zone, so America/Chicago is one the manager assigned from
            // the place's data.
            assertEquals("America/Chicago", places.get(1).getTimezoneId());
        }
        // Semicolon-separated text is neither GPX nor GeoJSON, so the import reports failure.
        assertFalse(mManager.importPlaces("name;lat;lon\nBerlin;52.5;13.4").success);
    }

    @Test
    public void editPlaceRenamesTheSavedPlace()
    {
        // Hands the activity Berlin, at index 0, as the place to edit before the activity is
        // built.
        EditPlaceActivity.SetPlace(mManager.getPlaces().get(0), 0);
        ActivityController<EditPlaceActivity> controller = Robolectric.buildActivity(EditPlaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPlaceActivity.class)).setup();
        // The picker is not launched for real; its intent is taken from the shadow and used to
        // build SelectTimezoneActivity directly.
        controller.get().findViewById(R.id.changeTimezone).performClick();
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        RecyclerView zones = Robolectric.buildActivity(SelectTimezoneActivity.class, picker).setup().get().findViewById(R.id.entryList);
        // The first row is the zone that TimeZones holds at index 0, which the last check compares
        // against.
        zones.getChildAt(0).performClick();
        controller.recreate(); // turning the device keeps the picked zone
        EditPlaceActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.placeName)).setText("Zossen");
        activity.findViewById(R.id.done).performClick();
        // Berlin, renamed Zossen, now sorts last at index 2, and that is where its new zone is
        // read.
        assertEquals("Chicago Tokyo Zossen", names());
        assertEquals(TimeZones.getTimeZoneId(0), mManager.getPlaces().get(2).getTimezoneId());
        // Pressing done both saves the place and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
