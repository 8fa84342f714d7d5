/*
 * Drives MainActivity end to end under Robolectric. Each test clears the app's singletons in
 * setUp, seeds the "Overview" preferences with saved places through AppLaunch, and starts the
 * launcher activity with phone or tablet screen qualifiers. It then checks what the views, the
 * DataModel or an adapter hold. The page and tap helpers move pagers and press buttons, and they
 * idle the main looper after each step so that posted work has run before anything is read.
 * Expected texts such as "4:43 AM" and "Friday, July 5, 2024 10:57 PM" require an English default
 * locale with 12-hour times.
 */
package com.welbelia.lunasolcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welbelia.lunasolcal.widgets.BaseWidgetProvider;
import com.welbelia.lunasolcallibrary.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The main screen's jobs, through MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * The Robolectric application; each launch reads its "Overview" preferences as the state a
     * previous run left.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // This must run before any launch, or DataModel and the places singletons would still hold
        // what an earlier test set.
        AppLaunch.newProcess();
        mContext = RuntimeEnvironment.getApplication();
    }

    private MainActivity startInBerlin(String screen) throws Exception {
        // Berlin is stored first, so it is the current place; Sydney becomes favourite 1, which
        // selectingAPlaceShowsItsValues taps.
        AppLaunch.storePlaces(mContext, AppLaunch.berlin(), AppLaunch.sydney());
        return AppLaunch.launch(screen).get();
    }

    /**
     * The id must name a TextView inside root: a missing view gives a NullPointerException, and
     * another view type gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Swipes page by page to the page of the pager and returns its root view.
     */
    private static View page(MainActivity activity, int pagerId, int index) {
        ViewPager pager = activity.findViewById(pagerId);
        // Moves one page per step with smooth scrolling off and idles after each step, so the work
        // each page change posts has run before the next one. index must be an existing page,
        // because setCurrentItem clamps to the pages there are.
        while (pager.getCurrentItem() != index) {
            pager.setCurrentItem(pager.getCurrentItem() + (index > pager.getCurrentItem() ? 1 : -1), false);
            AppLaunch.idle();
        }
        // Returns the root view of the fragment the adapter reports as current, so later lookups
        // stay inside that page.
        LSCFragmentPagerAdapter adapter = (LSCFragmentPagerAdapter) pager.getAdapter();
        return adapter.getCurrentFragment().getView();
    }

    private static void tap(View button) {
        // A down and an up event at the view's corner make a tap. The view posts its click when
        // the up event arrives, so the idle that follows is what runs the click handler.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppLaunch.idle();
    }

    private static int dayOfYear(Calendar date, TimeZone zone) {
        // Gives the day of year of the instant as seen in zone. For example, 22:09 UTC on 20 June
        // 2026 is day 172 in Sydney (08:09 on 21 June, UTC+10) but day 171 in UTC.
        Calendar local = Calendar.getInstance(zone);
        local.setTimeInMillis(date.getTimeInMillis());
        return local.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean showsApsis(View root, String time) {
        // The perihelion may stand in either of the two apsis value slots, so both are checked;
        // endsWith compares only the trailing time and skips the date before it.
        return text(root, R.id.DetailsSunNextApsisValue1).endsWith(time) || text(root, R.id.DetailsSunNextApsisValue2).endsWith(time);
    }

    @Test
    public void phoneStartShowsTheSavedPlace() throws Exception {
        MainActivity activity = startInBerlin(AppLaunch.PHONE);

        // The screen qualifiers decide which UI handler MainActivity creates, and a 360 dp wide
        // screen gives the phone handler.
        assertTrue(MainActivity.getUIHandler(activity) instanceof MainActivityPhone);
        assertEquals("Berlin", text(activity.findViewById(R.id.overviewPager), R.id.LocationText));
        // Only the shape is checked, an unpadded hour, two-digit minutes and AM or PM, because
        // sunrise depends on the day the test runs.
        assertTrue(text(activity.findViewById(R.id.overviewPager), R.id.SunriseValue).matches("\\d+:\\d\\d [AP]M"));
    }

    @Test
    public void tabletStartShowsTheSavedPlace() throws Exception {
        MainActivity activity = startInBerlin(AppLaunch.TABLET);

        assertTrue(MainActivity.getUIHandler(activity) instanceof MainActivityTablet);
        // On the tablet, page 1 of the single pager holds the overview, and page swipes there from
        // whatever page the tablet opens on.
        View overview = page(activity, R.id.tabletPager, 1);
        assertEquals("Berlin", text(overview, R.id.LocationText));
        assertTrue(text(overview, R.id.DetailsSunriseValue).matches("\\d+:\\d\\d [AP]M"));
        assertTrue(text(overview, R.id.DetailsMoonDistanceValue).endsWith(" km"));

        // The next apsides come from a worker thread and are shown in the place's time, though the
        // places page beside it formats Sydney's times meanwhile.
        Calendar perihelion = MainActivity.getData(activity).calcNextPerihelion().dateTime;
        // The system time format follows the context's 12- or 24-hour setting. Its zone is set to
        // Berlin so that the expected text is Berlin time, not Sydney time or the JVM's zone.
        java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(mContext);
        time.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        String expected = time.format(perihelion.getTime());
        // Waits up to 400 rounds of 50 ms, about 20 seconds. The sleep gives the worker thread
        // real time to run, and idle delivers what it posted to the main thread.
        for (int i = 0; i < 400 && !showsApsis(overview, expected); i++) {
            Thread.sleep(50);
            AppLaunch.idle();
        }
        // Fails if the time never appeared within the wait.
        assertTrue(showsApsis(overview, expected));
    }

    @Test
    public void overviewShowsTheDaysValues() throws Exception {
        MainActivity activity = startInBerlin(AppLaunch.PHONE);
        Calendar solstice = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
        // A fixed day, noon of 21 June 2024 in Berlin, so that sunrise, sunset and day length can
        // be compared exactly.
        solstice.set(2024, Calendar.JUNE, 21, 12, 0, 0);
        MainActivity.getData(activity).setCurrentDate(solstice);
        // updateViews refreshes the views from the changed DataModel.
        activity.updateViews();

        View overview = activity.findViewById(R.id.overviewPager);
        assertEquals("4:43 AM", text(overview, R.id.SunriseValue));
        assertEquals("9:33 PM", text(overview, R.id.SunsetValue));
        // Sunset minus sunrise: 21:33 - 4:43 = 16h50m.
        assertEquals("16h50m", text(overview, R.id.DayLengthValue));
        assertEquals("Waxing gibbous", text(overview, R.id.MoonphaseValue));

        // With times in UTC, the new moon of 2024-07-05 22:57 UTC keeps its UTC date in Sydney.
        DataModel data = MainActivity.getData(activity);
        data.setPlace(AppLaunch.sydney());
        data.setAlwaysUTC(true);
        Calendar newMoonDay = new GregorianCalendar(TimeZone.getTimeZone("Australia/Sydney"));
        newMoonDay.set(2024, Calendar.JULY, 6, 12, 0, 0);
        // With UTC forced, 12:00 on 6 July in Sydney (UTC+10) is 02:00 on 6 July UTC. The phase
        // shown is the new moon before that, dated 5 July 22:57 in UTC rather than 6 July 08:57 in
        // Sydney time.
        data.setCurrentDate(newMoonDay);
        activity.updateViews();
        assertEquals("Friday, July 5, 2024 10:57 PM", text(overview, R.id.CurrentMoonphaseDateTimeView));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eventListShowsSevenDays() throws Exception {
        // West of Greenwich (UTC-2:30), every row stands under the header of its own local day.
        AppLaunch.storePlaces(mContext, AppLaunch.place("St. John's", 47.5615, -52.7126, "America/St_Johns"));
        // This test launches by itself because startInBerlin would replace the St. John's place.
        MainActivity activity = AppLaunch.launch(AppLaunch.PHONE).get();
        // On the phone, page 1 of the overview pager is the event list.
        RecyclerView list = page(activity, R.id.overviewPager, 1).findViewById(R.id.eventsList);

        EventsViewEntrySelectorAdapter adapter = (EventsViewEntrySelectorAdapter) list.getAdapter();
        // mEvents is private and is read by reflection; it holds one dated entry per adapter
        // position, headers included.
        Field field = EventsViewEntrySelectorAdapter.class.getDeclaredField("mEvents");
        field.setAccessible(true);
        List<EventListEntry> entries = (List<EventListEntry>) field.get(adapter);
        TimeZone zone = TimeZone.getTimeZone("America/St_Johns");
        // day holds the date of the last header, and every row, header or not, must share it, so a
        // row placed under the previous day's header fails. Starting at -1 also makes the check
        // fail unless row 0 is a header.
        int days = 0;
        int day = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int date = dayOfYear(entries.get(i).getDate(), zone);
            if (adapter.isHeader(i)) {
                days++;
                day = date;
            }
            assertEquals(day, date);
        }
        // Seven headers, one per local day in St. John's.
        assertEquals(7, days);
        assertTrue(adapter.isHeader(0));
        // More than one child shows that rows were actually laid out, not only counted by the
        // adapter.
        assertTrue(list.getChildCount() > 1);
    }

    @Test
    public void eventsFallOnThePlacesOwnDay() throws Exception {
        // Sydney at 08:09 on 21 June 2026 is still the 20th in UTC.
        AppLaunch.storePlaces(mContext, AppLaunch.sydney(), AppLaunch.berlin());
        MainActivity activity = AppLaunch.launch(AppLaunch.PHONE).get();
        TimeZone sydney = TimeZone.getTimeZone("Australia/Sydney");
        Calendar morning = new GregorianCalendar(sydney);
        // 08:09 on 21 June 2026 in Sydney (UTC+10) is 22:09 on 20 June in UTC, so an event taken
        // from the UTC day would show as day 171 instead of 172.
        morning.set(2026, Calendar.JUNE, 21, 8, 9, 0);
        DataModel data = MainActivity.getData(activity);
        data.setCurrentDate(morning);

        // doCalc computes the events of the current date. Each one listed, including the first
        // moonrise and moonset, must fall on the local day 172.
        DayEvents events = data.doCalc();
        for (Calendar event : new Calendar[] { events.sunrise, events.sunnoon, events.sunset, events.civilTwilightStart,
                events.moonrise.get(0), events.moonset.get(0), events.lowerCulmination, events.solarMidnight }) {
            assertEquals(morning.get(Calendar.DAY_OF_YEAR), dayOfYear(event, sydney));
        }
        // The moon is at azimuth 86.6° when it rises that day.
        assertEquals(86.6, events.moonriseAzimuth.get(0), 0.5);
    }

    @Test
    public void dateSpinnerStepsDaysAndYearsAndReturnsToToday() throws Exception {
        MainActivity activity = startInBerlin(AppLaunch.PHONE);
        DataModel data = MainActivity.getData(activity);
        int today = data.getCurrentDate().get(Calendar.DAY_OF_YEAR);
        // The year is kept as well because the seasons page below moves the date a whole year on,
        // which the day of year alone would not show.
        int thisYear = data.getCurrentDate().get(Calendar.YEAR);
        String todayText = text(activity.getWindow().getDecorView(), R.id.DateOnly);

        // Next, next, previous leaves the date one day ahead. Moving the clone back a day must
        // then give the start day again; this also holds across a year end, since the day of year
        // is read after the step.
        tap(activity.findViewById(R.id.NextDateImage));
        tap(activity.findViewById(R.id.NextDateImage));
        tap(activity.findViewById(R.id.PrevDateImage));
        Calendar tomorrow = (Calendar) data.getCurrentDate().clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(today, tomorrow.get(Calendar.DAY_OF_YEAR));
        // The date label must follow the model's new date.
        assertNotEquals(todayText, text(activity.getWindow().getDecorView(), R.id.DateOnly));

        // The seasons page of the Sun tab steps years.
        int year = data.getCurrentDate().get(Calendar.YEAR);
        // The sun tab has its own pager, and its page 3 is the seasons page, where the same next
        // button adds a year instead of a day.
        MainActivity.getUIHandler(activity).showDetailsSun();
        AppLaunch.idle();
        page(activity, R.id.sunPager, 3);
        tap(activity.findViewById(R.id.NextDateImage));
        assertEquals(year + 1, data.getCurrentDate().get(Calendar.YEAR));
        assertEquals(String.valueOf(year + 1), text(activity.getWindow().getDecorView(), R.id.YearOnly));

        // The today menu item must undo both the day step and the year step above.
        shadowOf(activity).clickMenuItem(R.id.menu_item_today);
        assertEquals(today, data.getCurrentDate().get(Calendar.DAY_OF_YEAR));
        assertEquals(thisYear, data.getCurrentDate().get(Calendar.YEAR));
    }

    @Test
    public void sunAndMoonPagesAreFilled() throws Exception {
        MainActivity activity = startInBerlin(AppLaunch.PHONE);

        // Each sun page is reached by swiping and checked for a sign of its content: a distance in
        // km, a path time and azimuth, rows in the month list, and the springValue text.
        MainActivity.getUIHandler(activity).showDetailsSun();
        AppLaunch.idle();
        assertEquals("Berlin", text(activity.getWindow().getDecorView(), R.id.sun_current_location));
        assertTrue(text(page(activity, R.id.sunPager, 0), R.id.DetailsDistanceValue).endsWith(" km"));
        View sunPath = page(activity, R.id.sunPager, 1);
        assertTrue(text(sunPath, R.id.PathTime).length() > 0);
        assertTrue(text(sunPath, R.id.SunPathAzimuthValue).endsWith("°"));
        assertTrue(((RecyclerView) page(activity, R.id.sunPager, 2).findViewById(R.id.sunMonthList)).getChildCount() > 0);
        assertTrue(text(page(activity, R.id.sunPager, 3), R.id.springValue).length() > 0);

        // The moon tab has three such pages, the last one its month list.
        MainActivity.getUIHandler(activity).showDetailsMoon();
        AppLaunch.idle();
        assertTrue(text(page(activity, R.id.moonPager, 0), R.id.DetailsMoonDistanceValue).endsWith(" km"));
        assertTrue(text(page(activity, R.id.moonPager, 1), R.id.MoonPathAzimuthValue).endsWith("°"));
        assertTrue(((RecyclerView) page(activity, R.id.moonPager, 2).findViewById(R.id.moonMonthList)).getChildCount() > 0);
    }

    @Test
    public void aTapOnACalendarDayShowsThatDaysDetails() throws Exception {
        MainActivity activity = startInBerlin(AppLaunch.PHONE);
        DataModel data = MainActivity.getData(activity);
        // DateOnly shows the current date as a full date in the place's zone, and this formatter
        // builds the expected text the same way.
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        // Each pair is a tab's pager and the month list on its page 2.
        int[][] tabs = { { R.id.sunPager, R.id.sunMonthList }, { R.id.moonPager, R.id.moonMonthList } };
        for (int[] tab : tabs) {
            if (tab[0] == R.id.sunPager) {
                MainActivity.getUIHandler(activity).showDetailsSun();
            } else {
                MainActivity.getUIHandler(activity).showDetailsMoon();
            }
            AppLaunch.idle();
            RecyclerView days = page(activity, tab[0], 2).findViewById(tab[1]);
            String shown = text(activity.getWindow().getDecorView(), R.id.DateOnly);
            // Taps the first row that is neither selected nor a month header, so the tapped day
            // differs from the one shown.
            for (int i = 0; i < days.getChildCount(); i++) {
                View row = days.getChildAt(i);
                if (!row.isSelected() && !((MonthViewEntrySelectorAdapter) days.getAdapter())
                        .isHeader(days.getChildAdapterPosition(row))) {
                    row.performClick();
                    break;
                }
            }
            AppLaunch.idle();

            // The tap switches the pager back to page 0 and makes the tapped day the current date.
            assertEquals(0, ((ViewPager) activity.findViewById(tab[0])).getCurrentItem());
            String date = dateFormat.format(data.getCurrentDate().getTime());
            assertNotEquals(shown, date);
            assertEquals(date, text(activity.getWindow().getDecorView(), R.id.DateOnly));
        }
    }

    @Test
    public void startPagesOpenWithTheirContent() throws Exception {
        // Phone, start page "Last page": the tab left last opens at the next start.
        AppLaunch.storePlaces(mContext, AppLaunch.berlin(), AppLaunch.sydney());
        SharedPreferences prefs = mContext.getSharedPreferences("Overview", Context.MODE_PRIVATE);
        // START_PAGE 5 keeps the tab the user left, so the moon tab is opened before the restart.
        prefs.edit().putInt("START_PAGE", 5).commit();
        ActivityController<MainActivity> phone = AppLaunch.launch(AppLaunch.PHONE);
        MainActivity.getUIHandler(phone.get()).showDetailsMoon();
        AppLaunch.idle();
        // Pausing, stopping and destroying the activity is the way out of the app. newProcess then
        // clears the singletons, so the second launch can know the tab only from what was stored.
        phone.pause().stop().destroy();
        AppLaunch.newProcess();
        // Index 2 is the moon tab shown before the restart.
        assertEquals(2, MainActivity.getUIHandler(AppLaunch.launch(AppLaunch.PHONE).get()).getCurrentTabIdx());

        // Tablet, start page "Paths": page 2 is filled at the start.
        AppLaunch.newProcess();
        // START_PAGE 6 asks for the paths page. Removing DEVICE_FORM_FACTOR keeps the tablet
        // launch from reading any value the phone launch may have left in the same preferences.
        prefs.edit().putInt("START_PAGE", 6).remove("DEVICE_FORM_FACTOR").commit();
        MainActivity tablet = AppLaunch.launch(AppLaunch.TABLET).get();
        // Right after launch, the pager's current fragment must already be the paths page with its
        // texts filled in.
        View paths = ((LSCFragmentPagerAdapter) ((ViewPager) tablet.findViewById(R.id.tabletPager)).getAdapter())
                .getCurrentFragment().getView();
        assertEquals("Berlin", text(paths, R.id.SunPathCurrentLocation));
        assertTrue(text(paths, R.id.SunPathAzimuthValue).endsWith("°"));
    }

    @Test
    public void selectingAPlaceShowsItsValues() throws Exception {
        MainActivity activity = startInBerlin(AppLaunch.PHONE);
        MainActivity.getUIHandler(activity).showPlaces();
        AppLaunch.idle();
        RecyclerView places = page(activity, R.id.placesPager, 0).findViewById(R.id.favoritiesEntryList);

        // The places list keeps the stored order, so position 1 is Sydney.
        places.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppLaunch.idle();

        // Choosing a place returns to the overview tab, index 0, and makes that place the current
        // one.
        assertEquals(0, MainActivity.getUIHandler(activity).getCurrentTabIdx());
        assertEquals("Sydney", text(activity.findViewById(R.id.overviewPager), R.id.LocationText));
    }

    @Test
    public void withoutAPlaceTheSetLocationPromptLeadsToAddPlace() throws Exception {
        // A previous run that chose the place list and saved no place.
        mContext.getSharedPreferences("Overview", Context.MODE_PRIVATE).edit()
                .putInt("VERSION", 2).putInt("LOC_SRC", 0).commit();
        // VERSION 2 with LOC_SRC 0 and no saved place makes the launch ask for a location at once.
        MainActivity activity = AppLaunch.launch(AppLaunch.PHONE).get();

        // The latest dialog is the set-location prompt, and its positive button must start
        // AddPlaceActivity, which shows as the next activity the shadow recorded.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mContext.getString(R.string.setLocation), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLaunch.idle();
        assertEquals(AddPlaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWidgetsIntentOpensItsPlaceAndOtherObjectsInItAreNotRead() throws Exception {
        AppLaunch.storePlaces(mContext, AppLaunch.berlin(), AppLaunch.sydney());
        // The activity is built straight from an intent here, so the screen qualifiers are set by
        // hand instead of through AppLaunch.launch.
        RuntimeEnvironment.setQualifiers(AppLaunch.PHONE);

        // an intent of another app, with a list where the place and the widget type belong
        ArrayList<Object> list = new ArrayList<>();
        // Neither extra has the expected type: place decodes to a list rather than a Place, and
        // type is a list rather than a WidgetType. So the saved Berlin stays current.
        list.add(AppLaunch.sydney());
        Intent other = new Intent(mContext, MainActivity.class)
                .putExtra("place", Base64.encodeObject(list)).putExtra("type", list);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, other).setup().get();
        assertEquals("Berlin", MainActivity.getData(activity).getPlace().getName());

        // the sun widget's tap
        Intent widget = new Intent(mContext, MainActivity.class)
                .putExtra("place", Base64.encodeObject(AppLaunch.sydney()))
                .putExtra("type", BaseWidgetProvider.WidgetType.SUN);
        // A widget's own extras, an encoded Place and WidgetType.SUN, make Sydney the current
        // place and open tab 1.
        activity = Robolectric.buildActivity(MainActivity.class, widget).setup().get();
        AppLaunch.idle();
        assertEquals("Sydney", MainActivity.getData(activity).getPlace().getName());
        assertEquals(1, MainActivity.getUIHandler(activity).getCurrentTabIdx());
    }
}
