/*
 * Exercises the home-screen widget providers under Robolectric. Widgets are bound with given
 * minimum sizes and sent the update broadcast by hand, and their inflated views are then read from
 * the shadow AppWidgetManager. setUp stores Quito as the current place and Berlin as the only
 * favourite in the Overview preferences, which the providers read. Quito's near-constant sunrise
 * lets sunrise times be checked without fixing the date. The tests cover what each provider shows,
 * the broadcast a settings change sends, the tap intent, the twilight configuration screen,
 * size-based layout choice and the daily update alarm.
 */
package com.welbelia.lunasolcal.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.lunasolcal.Helpers;
import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.TwilightWidgetConfigurationActivity;
import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.places.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    // On the equator sunrise stays near 06:00 local time the whole year
    private static final TimeZone QUITO_TZ = TimeZone.getTimeZone("America/Guayaquil");

    private Context mContext;
    private ShadowAppWidgetManager mWidgets;
    /**
     * Widget ids are handed out from 1 upward, one per addWidget call, so the widgets within a
     * test never share an id.
     */
    private int mNextId = 1;

    private static Place place(String name, double lat, double lon, TimeZone tz) {
        // Only the name, coordinates and time zone are set on the place.
        Place place = new Place();
        place.setName(name);
        place.setLatitude(lat);
        place.setLongitude(lon);
        place.setTimezone(tz);
        return place;
    }

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        mWidgets = shadowOf(AppWidgetManager.getInstance(mContext));
        mWidgets.setAllowedToBindAppWidgets(true);
        // Places are stored as Base64-encoded serialized objects; FAVCOUNT gives how many FAVn
        // keys follow, here one.
        mContext.getSharedPreferences("Overview", Context.MODE_PRIVATE).edit()
                .putString("CURRENT_PLACE", Base64.encodeObject(place("Quito", -0.2299, -78.5249, QUITO_TZ)))
                .putInt("FAVCOUNT", 1)
                .putString("FAV0", Base64.encodeObject(place("Berlin", 52.52, 13.405, TimeZone.getTimeZone("Europe/Berlin"))))
                .commit();
    }

    private int addWidget(Class<?> provider, int minWidth, int minHeight) {
        // The provider is registered as installed and then bound with min width and height
        // options, which the resizable providers read to pick a layout.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(mContext, provider);
        mWidgets.addInstalledProvider(info);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
        int id = mNextId++;
        AppWidgetManager.getInstance(mContext).bindAppWidgetIdIfAllowed(id, info.provider, options);
        return id;
    }

    /**
     * Updates a widget the way the system does, by the update broadcast to its provider.
     * (Robolectric hands an explicit broadcast to every receiver whose filter matches, so the
     * provider gets it directly here.)
     */
    private View update(Class<? extends AppWidgetProvider> provider, int id) throws Exception {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        // A new provider instance receives each broadcast; getViewFor then returns the view
        // inflated from the RemoteViews last set for this id.
        provider.getDeclaredConstructor().newInstance().onReceive(mContext, update);
        return mWidgets.getViewFor(id);
    }

    private View show(Class<? extends AppWidgetProvider> provider, int minWidth, int minHeight) throws Exception {
        return update(provider, addWidget(provider, minWidth, minHeight));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int minutesOfDay(String time) throws Exception {
        // Parses with the locale's time format from android.text.format.DateFormat in Quito's zone
        // and returns minutes since midnight, so 06:05 gives 365.
        DateFormat format = android.text.format.DateFormat.getTimeFormat(mContext);
        format.setTimeZone(QUITO_TZ);
        Calendar cal = Calendar.getInstance(QUITO_TZ);
        cal.setTime(format.parse(time));
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyWidgetShowsTheValuesOfTheCurrentPlace() throws Exception {
        // provider, width, height, root view, sunrise view, place view, first moon event view
        Object[][] widgets = {
                {SunSmallWidgetProvider.class, 40, 40, R.id.SunSmallWidget, R.id.SunSmallWidgetSunriseValue, R.id.SunSmallWidgetPlaceValue, 0},
                {SunBasicWidgetProvider.class, 110, 40, R.id.SunBasicWidget, R.id.SunBasicWidgetSunriseValue, R.id.SunBasicWidgetPlaceValue, 0},
                {SunDetailsWidgetProvider.class, 250, 40, R.id.SunDetailsWidget, R.id.SunDetailsWidgetSunriseValue, R.id.SunDetailsWidgetPlaceValue, 0},
                {MoonBasicWidgetProvider.class, 180, 40, R.id.MoonBasicWidget, 0, R.id.MoonBasicWidgetPlaceValue, R.id.MoonBasicWidgetMoonValue1},
                {MoonDetailsWidgetProvider.class, 250, 40, R.id.MoonDetailsWidget, 0, R.id.MoonDetailsWidgetPlaceValue, R.id.MoonDetailsWidgetMoonValue1},
                {SunMoonCompactWidgetProvider.class, 110, 40, R.id.SunMoonCompactWidget, R.id.CompactWidgetSunriseValue, 0, R.id.CompactWidgetMoonValue1},
                {SunMoonCompactDetailedWidgetProvider.class, 180, 40, R.id.SunMoonCompactDetailedWidget, R.id.CompactWidgetSunriseValue, R.id.CompactWidgetPlaceValue, R.id.CompactWidgetMoonValue1},
                {SunMoonDetailedWidgetProvider.class, 250, 110, R.id.SunMoonDetailedWidget, R.id.SunDetailsWidgetSunriseValue, R.id.SunMoonDetailsWidgetPlaceValue, R.id.MoonDetailsWidgetMoonValue1},
                {ResizableSunWidgetProvider.class, 110, 40, R.id.SunBasicWidget, R.id.SunBasicWidgetSunriseValue, R.id.SunBasicWidgetPlaceValue, 0},
                {ResizableMoonWidgetProvider.class, 110, 40, R.id.MoonBasicWidget, 0, R.id.MoonBasicWidgetPlaceValue, R.id.MoonBasicWidgetMoonValue1},
                {ResizableSunMoonWidgetProvider.class, 110, 110, R.id.SunMoonDetailedWidget, R.id.SunDetailsWidgetSunriseValue, R.id.SunMoonDetailsWidgetPlaceValue, R.id.CompactWidgetMoonValue1},
                // civil twilight, the default, ends at sunrise
                {ResizableTwilightWidgetProvider.class, 110, 40, R.id.TwilightBasicWidget, R.id.TwilightBasicMorningEndTextView, R.id.TwilightBasicWidgetPlaceValue, 0},
        };
        Set<ComponentName> providers = new HashSet<>();
        // A zero in a column means the layout has no such view, and that check is skipped; the
        // root id check confirms which layout the provider chose for the given size.
        for (Object[] widget : widgets) {
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) widget[0];
            String name = provider.getSimpleName();
            View view = show(provider, (int) widget[1], (int) widget[2]);
            assertEquals(name, (int) widget[3], view.getId());
            if ((int) widget[4] != 0) {
                int sunrise = minutesOfDay(text(view, (int) widget[4]));
                // Sunrise must fall strictly between 05:45 and 06:30, that is 345 < minutes < 390.
                assertTrue(name + " sunrise " + sunrise, sunrise > 5 * 60 + 45 && sunrise < 6 * 60 + 30);
            }
            if ((int) widget[5] != 0) {
                assertEquals(name, "Quito", text(view, (int) widget[5]));
            }
            if ((int) widget[6] != 0) {
                // A moon event text must end with an up or down arrow after at least one other
                // character.
                assertTrue(name, text(view, (int) widget[6]).matches(".+[\u2191\u2193]"));
            }
            // declared in the manifest with its appwidget-provider XML
            ComponentName component = new ComponentName(mContext, provider);
            // A non-zero META_DATA_APPWIDGET_PROVIDER resource id means the receiver's manifest
            // entry links its provider XML.
            assertTrue(name, mContext.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA)
                    .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) != 0);
            providers.add(component);
        }

        // a changed setting reaches every provider
        Helpers.updateWidgets(mContext);
        // Collects the target components of every broadcast sent so far. Equality with providers
        // shows that each provider in the table got one and that no other component, not even a
        // null one from an implicit broadcast, did.
        Set<ComponentName> updated = new HashSet<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            updated.add(intent.getComponent());
        }
        assertEquals(providers, updated);

        // a tap opens the sun page for the widget's place
        show(SunBasicWidgetProvider.class, 110, 40).performClick();
        // The click's PendingIntent starts MainActivity with the widget type and the
        // Base64-encoded place as extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.welbelia.lunasolcal.MainActivity", started.getComponent().getClassName());
        assertEquals(BaseWidgetProvider.WidgetType.SUN, started.getSerializableExtra("type"));
        assertEquals("Quito", ((Place) Base64.decodeToObject(started.getStringExtra("place"))).getName());
    }

    @Test
    public void configurationStoresPlaceAndTwilightTypeAndTheWidgetFollows() throws Exception {
        // The widget is bound before the configuration activity starts, so the id passed to the
        // activity belongs to a real widget.
        int id = addWidget(ResizableTwilightWidgetProvider.class, 110, 40);
        Intent intent = new Intent(mContext, TwilightWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity activity = Robolectric.buildActivity(TwilightWidgetConfigurationActivity.class, intent).setup().get();

        activity.findViewById(R.id.nauticalTwilight).performClick();
        RecyclerView list = activity.findViewById(R.id.favoritiesEntryList);
        // The list is sorted by name, so row 0 is Berlin.
        list.getChildAt(0).performClick();     // "Berlin" sorts before "Quito"
        activity.findViewById(R.id.addWidget).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SharedPreferences info = mContext.getSharedPreferences("WidgetInfo", Context.MODE_PRIVATE);
        // The default here is true, so false proves that the screen wrote the flag after a fixed
        // place was picked.
        assertFalse(info.getBoolean("UpdateLoc_" + id, true));
        assertEquals("Berlin", ((Place) Base64.decodeToObject(info.getString("Widget_" + id, ""))).getName());
        // The twilight type is kept as its enum ordinal under Twilight_<id>.
        assertEquals(WidgetDataModel.TwilightType.NAUTICAL.ordinal(), info.getInt("Twilight_" + id, -1));

        // A plain update afterwards must read these stored settings and show Berlin with the
        // nautical title.
        View view = update(ResizableTwilightWidgetProvider.class, id);
        assertEquals("Berlin", text(view, R.id.TwilightBasicWidgetPlaceValue));
        assertEquals(mContext.getString(R.string.twilightTitleNautical), text(view, R.id.TwilightBasicWidgetTitleValue));
    }

    @Test
    public void resizableWidgetsPickTheLayoutForTheirSize() throws Exception {
        // The minimum size in dp picks the layout. For the sun widget, widths 40, 180 and 320 give
        // the small, basic and details layouts. For sun-moon, 250 wide by 40 high gives the basic
        // detailed layout, while 40 by 110 gives the compact one.
        assertEquals(R.id.SunSmallWidget, show(ResizableSunWidgetProvider.class, 40, 40).getId());
        assertEquals(R.id.SunBasicWidget, show(ResizableSunWidgetProvider.class, 180, 40).getId());
        assertEquals(R.id.SunDetailsWidget, show(ResizableSunWidgetProvider.class, 320, 40).getId());
        assertEquals(R.id.MoonSmallWidget, show(ResizableMoonWidgetProvider.class, 40, 110).getId());
        assertEquals(R.id.SunMoonBasicDetailedWidget, show(ResizableSunMoonWidgetProvider.class, 250, 40).getId());
        assertEquals(R.id.SunMoonCompactWidget, show(ResizableSunMoonWidgetProvider.class, 40, 110).getId());
    }

    @Test
    public void theDailyUpdateAlarmOutlivesTheWidgetItIsKeyedOn() throws Exception {
        int first = addWidget(SunBasicWidgetProvider.class, 110, 40);
        int second = addWidget(SunBasicWidgetProvider.class, 110, 40);
        // Updating both ids together and then deleting the first checks that removing a widget the
        // alarm may be keyed on does not cancel updates for the one that remains.
        new SunBasicWidgetProvider().onReceive(mContext, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{first, second}));
        new SunBasicWidgetProvider().onReceive(mContext, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(mContext.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull("no update alarm is left", alarm);
        // The alarm's PendingIntent must still name the second widget among its ids.
        int[] ids = shadowOf(alarm.operation).getSavedIntent().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        assertTrue(Arrays.stream(ids).anyMatch(id -> id == second));
    }
}
