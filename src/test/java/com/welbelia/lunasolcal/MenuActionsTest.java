/*
 * Drives the options menu of MainActivity and the screens it starts, under Robolectric, with the
 * Vienna geocoder shadow in place. Each test first clears the DataModel and PlacesManager
 * singletons, then start() launches the main activity and empties the queue of activities it
 * started. Menu items are fed to onOptionsItemSelected or performIdentifierAction, and each
 * started activity is picked up from the shadow's queue and built with its own intent. Results are
 * read back from labels, dialogs, toasts, log entries, SharedPreferences or the preferences
 * content provider.
 */
package com.welbelia.lunasolcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.lunasolcallibrary.timezones.TimeZones;
import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The menu actions of MainActivity and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapScreenTest.ViennaGeocoder.class)
public class MenuActionsTest
{
    /**
     * The permission array passed back to onRequestPermissionsResult in the location tests.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    private DataModel mData;

    /**
     * setStaticField on the singleton fields must run before start(), so getDataModel and
     * getInstance build new objects.
     */
    @Before
    public void setUp()
    {
        // the model and the places outlive a test; each test starts as a fresh install
        ReflectionHelpers.setStaticField(DataModel.class, "theDataModel", null);
        ReflectionHelpers.setStaticField(PlacesManager.class, "sTheInstance", null);
    }

    private void start()
    {
        // Built fresh in every test after setUp has cleared the singletons.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // Read after setup(), so it is the instance the new activity created or used.
        mData = DataModel.getDataModel();
        while (shadowOf(mMain).getNextStartedActivity() != null); // the first start asks for the location
    }

    private void startInMunich()
    {
        // The empty while loop in start() discards every activity the first launch asked for, so
        // next() later returns only what the test caused.
        start();
        Place munich = new Place();
        munich.setName("Munich");
        munich.setLatitude(48.137);
        munich.setLongitude(11.575);
        // Derives the time zone from the coordinates; the preferences test later expects
        // Europe/Berlin here.
        PlacesManager.getInstance().updateTimeZone(munich);
        mData.setCurrentLocationSource(LocationSource.CITY_SELECTOR);
        mData.setPlace(munich);
        // Resets date and time to now, so each test begins with today in Munich.
        menu(R.id.menu_item_today); // today in Munich
    }

    private void menu(int id)
    {
        // Calls the handler directly with a bare menu item; the menu layout itself is not
        // involved.
        mMain.onOptionsItemSelected(new RoboMenuItem(id));
    }

    private Intent next()
    {
        // Returns null when nothing was started, and each call removes the intent it returns from
        // the queue.
        return shadowOf(mMain).getNextStartedActivity();
    }

    private <T extends Activity> ActivityController<T> started(Class<T> cls)
    {
        // started fails if the next intent targets another class, then builds that activity with
        // the same intent so its extras arrive.
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String text(Activity activity, int id)
    {
        // \h matches every horizontal space, including the narrow no-break space some time formats
        // put before AM or PM, so the expected strings can use a plain space.
        return ((TextView) activity.findViewById(id)).getText().toString().replaceAll("\\h", " ");
    }

    private static AlertDialog press(int button)
    {
        // Works on the most recent alert dialog only, so a second dialog opened earlier would be
        // skipped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs what the button posted, such as starting an activity or showing the next dialog.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static Cursor prefsProvider()
    {
        // The caller must close the cursor; the tests use try-with-resources for that.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.welbelia.lunasolcal.prefsprovider"), null, null, null, null);
        // Positions on the first row, which holds every column read in the tests.
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Checks that a precision setting changes the sunrise format on the overview and that a reset
     * confirmed in the dialog restores it.
     */
    @Test
    public void settingsChangeTheOverviewAndResetRestoresThem()
    {
        startInMunich();
        assertTrue(text(mMain, R.id.SunriseValue).matches("\\d+:\\d\\d [AP]M"));
        menu(R.id.settings);
        ActivityController<SettingsActivity> settings = started(SettingsActivity.class);
        settings.get().findViewById(R.id.radioTimePrecisionHoursMinutesSeconds).performClick();
        // Pausing and stopping settings, then pausing and resuming main, is what brings the new
        // seconds format onto the overview.
        settings.pause().stop();
        mController.pause().resume();
        assertTrue(text(mMain, R.id.SunriseValue).matches("\\d+:\\d\\d:\\d\\d [AP]M"));

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_reset));
        AlertDialog dismissed = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling stands in for the back key; the second request must then build a new dialog,
        // which assertNotSame checks.
        dismissed.cancel(); // back button: the reset can be asked for again
        ShadowLooper.idleMainLooper();
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_reset));
        assertNotSame(dismissed, press(AlertDialog.BUTTON_POSITIVE));
        assertTrue(((RadioButton) again.findViewById(R.id.radioTimePrecisionHoursMinutes)).isChecked());
    }

    /**
     * Checks that the widget look chosen in settings can be read through the preferences provider,
     * and that other apps can write it there.
     */
    @Test
    public void widgetLookFromSettingsReachesOtherAppsThroughThePreferencesProvider()
    {
        startInMunich();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.getSupportActionBar().setSelectedNavigationItem(1);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.WidgetSettingsTab).getVisibility());
        ((Spinner) settings.findViewById(R.id.spinnerBackground)).setSelection(7); // red
        ShadowLooper.idleMainLooper();
        try (Cursor row = prefsProvider())
        {
            // Column 0 holds the latitude, 2 the time zone id and 3 the background choice, which
            // equals the spinner position of 7.
            assertEquals(48.137, row.getDouble(0), 1e-9);
            assertEquals("Europe/Berlin", row.getString(2));
            assertEquals(7, row.getInt(3));
        }

        // An insert with these keys overwrites columns 3, 4 and 5, as the next query shows.
        ContentValues look = new ContentValues();
        look.put("WIDGETBGCOLOR", 3);
        look.put("WIDGETTEXTCOLOR", 5);
        look.put("WIDGETTRANSPARENTBG", true);
        mMain.getContentResolver().insert(Uri.parse("content://com.welbelia.lunasolcal.prefsprovider"), look);
        try (Cursor row = prefsProvider())
        {
            assertEquals("3 5 true", row.getInt(3) + " " + row.getInt(4) + " " + row.getString(5));
        }
    }

    /**
     * Checks that the menu item and the date tap both open ChangeDate, that a picked date returns
     * to the overview, and that the today action undoes it.
     */
    @Test
    public void dateTappedOrFromTheMenuIsShownAndTodayComesBack()
    {
        startInMunich();
        menu(R.id.changeDate);
        // The intent from the menu is only inspected; the tap on the date opens a second
        // ChangeDate, and that one is driven.
        assertEquals(ChangeDate.class.getName(), next().getComponent().getClassName());
        mMain.findViewById(R.id.touchTarget).performClick();
        ActivityController<ChangeDate> changeDate = started(ChangeDate.class);
        ((DatePicker) changeDate.get().findViewById(R.id.DatePicker)).updateDate(2025, 5, 21);
        // Lets a delayed update run after the picker change, so the sunrise label is current.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("5:13 AM", text(changeDate.get(), R.id.SunriseValue));
        changeDate.pause().stop().destroy();
        mController.pause().resume();
        assertEquals("Saturday, June 21, 2025", text(mMain, R.id.DateOnly));

        menu(R.id.menu_item_today);
        DateFormat today = DateFormat.getDateInstance(DateFormat.FULL);
        // Today is formatted in the place's time zone, so the expectation matches the overview
        // even when the JVM zone differs.
        today.setTimeZone(mData.getPlace().getTimezone());
        assertEquals(today.format(new Date()), text(mMain, R.id.DateOnly));
    }

    /**
     * Checks that a device zone missing from the app's list makes the first run open the zone
     * picker, and that the picked zone is stored with the current place.
     */
    @Test
    public void firstRunTimeZoneCheckOpensTheZonePicker() throws Exception
    {
        TimeZone device = TimeZone.getDefault();
        // The default is process-wide; the finally block restores it so later tests run in the
        // device zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC")); // not in the app's list
        try
        {
            Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
            start();
            // Gaining window focus is what starts the time zone check and its alert.
            mMain.onWindowFocusChanged(true);
            press(AlertDialog.BUTTON_POSITIVE);
            SelectTimezoneActivity picker = started(SelectTimezoneActivity.class).get();
            RecyclerView list = picker.findViewById(R.id.entryList);
            View row = list.getChildAt(0);
            row.performClick();
            assertTrue(picker.isFinishing());
            // The adapter position of the clicked row maps through TimeZones to the id that the
            // place must now carry.
            assertEquals(TimeZones.getTimeZoneId(list.getChildAdapterPosition(row)), mData.getPlace().getTimezoneId());
            // stored with the current place, where the widgets and the next start read it
            String stored = RuntimeEnvironment.getApplication().getSharedPreferences("Overview", Context.MODE_PRIVATE)
                    .getString(PlacesManager.CURRENT_PLACE, "");
            assertEquals(mData.getPlace().getTimezoneId(), PlacesManager.getInstance().decodePlace(stored).getTimezoneId());

            menu(R.id.changeTZ);
            assertEquals(SelectTimezoneActivity.class.getName(), next().getComponent().getClassName());
        }
        finally
        {
            TimeZone.setDefault(device);
        }
    }

    /**
     * Checks each stage of a location request: permission result, an alert when providers are off,
     * an alert when no fix arrives, and the geocoded name once a fix arrives.
     */
    @Test
    public void devicePositionAfterPermissionAlertsAndGeocoding()
    {
        // Runs geocoding inline, so the fix later needs only a looper idle to turn into a name.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        menu(R.id.updateGPSPosition);
        // Request code 1 is the one the later onRequestPermissionsResult call answers.
        assertEquals(1, shadowOf(mMain).getLastRequestedPermission().requestCode);
        shadowOf(mMain.getApplication()).grantPermissions(LOCATION[0], Manifest.permission.ACCESS_COARSE_LOCATION);
        // 0 is PERMISSION_GRANTED; the permissions are also granted in the shadow so that
        // checkSelfPermission agrees.
        mMain.onRequestPermissionsResult(1, LOCATION, new int[]{0});

        // With both providers off, the alert's positive button opens the system location settings.
        AlertDialog gpsOff = press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(mMain.getString(R.string.GPSreceiverOFF), shadowOf(gpsOff).getMessage());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        menu(R.id.updateGPSPosition);
        // Advancing 6 s with GPS on but no fix triggers the noPositionFromGPS alert.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(mMain.getString(R.string.noPositionFromGPS), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        fix.setAccuracy(10);
        // The fix sits at Vienna's latitude, so the geocoder shadow answers with Vienna.
        shadowOf(lm).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals("Vienna", text(mMain, R.id.LocationText));
        assertEquals("Europe/Vienna", mData.getPlace().getTimezoneId());
    }

    @Test
    public void deniedLocationPermissionFallsBackToAddingAPlace()
    {
        start();
        // -1 is PERMISSION_DENIED; the app then switches to choosing a city and opens
        // AddPlaceActivity.
        mMain.onRequestPermissionsResult(1, LOCATION, new int[]{-1});
        assertEquals(LocationSource.CITY_SELECTOR, mData.getCurrentLocationSource());
        assertEquals(AddPlaceActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Checks that sharing sends the page text with a screenshot through the media store, and sends
     * the text alone when storage permission is refused.
     */
    @Test
    public void shareSendsThePageTextWithAScreenshotOrAlone()
    {
        // a media store that takes the screenshot
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider()
        {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, 1); }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The fake provider's insert appends id 1, so the screenshot lands at this URI and its
        // bytes go to jpeg.
        Uri shot = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(shot, jpeg);
        startInMunich();

        shadowOf(mMain).getOptionsMenu().performIdentifierAction(R.id.menu_item_share, 0);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser intent does.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Munich\n"));
        assertEquals(shot, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(jpeg.size() > 0);

        // storage permission refused (request 2): the text alone
        mMain.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        // Request 2 denied makes the next share a plain text intent without a stream.
        share = next();
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\nSun: "));
    }

    /** Picks a file in the document picker that the menu opened; returns what was written to it. */
    private String pick(String content)
    {
        // The file URI is built from the title the picker suggested, so export and import reach
        // the streams registered here.
        Intent picker = next();
        Uri file = Uri.parse("content://docs/" + picker.getStringExtra(Intent.EXTRA_TITLE));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(mMain.getContentResolver());
        // Registers both streams so the same helper serves export, which reads out, and import,
        // which reads content.
        resolver.registerOutputStream(file, out);
        resolver.registerInputStream(file, new ByteArrayInputStream(content.getBytes()));
        shadowOf(mMain).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        ShadowLooper.idleMainLooper();
        return out.toString();
    }

    private String export(int format)
    {
        menu(R.id.menu_item_exportplaces);
        // Item 0 is the GeoJSON export and item 1 the GPX export, as the assertions that follow
        // show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        return pick("");
    }

    /**
     * Checks that places export to GeoJSON and GPX, that the GeoJSON imports back, and that
     * unknown text reports a failure.
     */
    @Test
    public void placesExportedAndImportedAsGeoJsonAndGpx()
    {
        startInMunich();
        PlacesManager places = PlacesManager.getInstance();
        // A copy of the current Munich place gives both exports exactly one place.
        places.addPlace(new Place(mData.getPlace()));
        String geoJson = export(0);
        assertTrue(export(1).contains("<wpt lat=\"48.137\" lon=\"11.575\">"));

        // Emptying the list first means the toast count and index 0 refer only to imported places.
        places.deleteAll();
        menu(R.id.menu_item_importplaces);
        pick(geoJson);
        assertEquals("1 places imported.", ShadowToast.getTextOfLatestToast());
        assertEquals("Munich", places.getPlaces().get(0).getName());

        menu(R.id.menu_item_importplaces);
        // Plain text in neither format must end with the importFailure toast.
        pick("Munich 48.137 11.575");
        assertEquals(mMain.getString(R.string.importFailure), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the glossary and FAQ items open WebViewActivity with their titles and URLs from
     * resources.
     */
    @Test
    public void glossaryAndFaqOpenTheirPages()
    {
        start();
        menu(R.id.glossary);
        WebViewActivity glossary = started(WebViewActivity.class).get();
        assertEquals(mMain.getString(R.string.glossary), glossary.getTitle().toString());
        assertEquals(mMain.getString(R.string.glossaryURL), shadowOf((WebView) glossary.findViewById(R.id.webView)).getLastLoadedUrl());
        menu(R.id.faq);
        WebViewActivity faq = started(WebViewActivity.class).get();
        assertEquals(mMain.getString(R.string.faqURL), shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Checks what happens on a counted launch when the store library cannot start.
     */
    @Test
    public void everyTwentiethLaunchAsksForAReviewWithoutPlayStore()
    {
        // commit() writes synchronously, so the values are in place before start() reads them; a
        // LAUNCH_COUNT of 19 makes this launch the twentieth.
        RuntimeEnvironment.getApplication().getSharedPreferences("Overview", 0).edit()
                .putInt("VERSION", 2).putInt("VERSION_CODE", 1).putInt("LAUNCH_COUNT", 19).commit();
        start();
        ShadowLooper.idleMainLooper();
        // Passes only when MainActivity logged this exact failure message under its tag.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.equals("Failed to init the app review API")));
    }
}
