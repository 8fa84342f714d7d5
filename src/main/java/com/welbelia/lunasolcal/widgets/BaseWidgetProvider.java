/*
 * Common base for the home-screen widget providers: subclasses set the layout, click target view
 * and ViewUpdater fields in their constructors and supply the widget type. On each update
 * broadcast, onUpdate schedules a one-shot alarm for the next local midnight that resends the
 * update broadcast for the same widget ids. For each valid id it then builds RemoteViews and
 * attaches a click intent that opens the main activity with the widget's place and type. The
 * ViewUpdater fills the views and they are pushed to the AppWidgetManager. Deleting widgets
 * cancels the alarm and schedules a new one for the widgets left.
 */
package com.welbelia.lunasolcal.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.Helpers;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.places.Place;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    public enum WidgetType {
        SUN(0),
        MOON(1),
        SUNMOON(2);

        private final int value;

        WidgetType(int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    public final static String TAG = "BaseWidgetProvider";
    // Static switch for the widget classes' diagnostic FileLog output; it stays false until some
    // code assigns it.
    public static boolean DO_LOG;

    // Members
    ViewUpdater mViewUpdater;
    String mClassId = "";
    // Set by subclass constructors; mLayoutId selects the RemoteViews layout and mLayoutWidgetId
    // the view that receives the click intent.
    int mLayoutId = 0;
    int mLayoutWidgetId = 0;

    // Constructor
    public BaseWidgetProvider() {
        if (DO_LOG) FileLog.i(TAG, "BaseWidgetProvider constructor");
    }

    @Override
    public void onEnabled(Context context) {
        if (DO_LOG) FileLog.i(TAG, "onEnabled()");
    }

    @Override
    public void onDisabled(Context context) {
        if (DO_LOG) FileLog.i(TAG, "onDisabled()");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if (DO_LOG) FileLog.i(TAG, "onDeleted()");
        // Removes the daily update alarm, which is keyed on the first deleted id, then schedules
        // one again for the widgets that remain.
        cancelAlarm(context, appWidgetIds);
        int[] remainingIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, getClass()));
        if (remainingIds.length > 0) {
            createUpdateAlarm(context, remainingIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        if (DO_LOG) FileLog.i(TAG, "onUpdate()");

        // Scheduling comes before the loop, so the alarm is set even when some ids turn out to be
        // invalid.
        createUpdateAlarm(context, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {

            // Check if for "bogus" id
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
            // A null result marks an id with no bound widget; such ids are logged and skipped.
            if (null == info) {
                FileLog.e(TAG, "Failed to update app widget with id = " + appWidgetId);
                continue;
            }

            // Hook run before the views are built, letting a subclass change mLayoutId for this
            // widget.
            updateLayoutIdForAppWidgetId(context, appWidgetId);
            setOnClickIntent(context, appWidgetManager, appWidgetId);

            if (DO_LOG) {
                FileLog.i(TAG, "appWidgetId = " + appWidgetId);
                FileLog.i(TAG, "mLayoutId = " + mLayoutId);
                FileLog.i(TAG, "mLayoutWidgetId = " + mLayoutWidgetId);
            }
        }
        if (DO_LOG) FileLog.i(TAG, "onUpdate() - done");
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The superclass dispatches update, delete, enable and disable broadcasts to the callbacks
        // above.
        super.onReceive(context, intent);
        if (DO_LOG) {
            FileLog.i(TAG, "onReceive()");
            if (intent != null) FileLog.i(TAG, "Action: " + intent.getAction());
        }
    }

    /*
     * Cancel alarm.
     */
    private void cancelAlarm(Context context, int[] appWidgetIds) {

        // Set up the same PendingIntent that was used in createUpdateAlarm().
        Intent intent = new Intent(context, getClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        // The request code is the first id, as in createUpdateAlarm; PendingIntent matching
        // ignores extras, so only that first id and the action and class decide which alarm is
        // cancelled.
        PendingIntent pending = PendingIntent.getBroadcast(context,
                appWidgetIds[0], intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);

        // Cancel alarm.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if ((null == pending) || (null == alarmManager)) {
            return;
        }

        alarmManager.cancel(pending);

        if (DO_LOG) FileLog.i(TAG, "Cancelled alarm for appWidgetId = " + appWidgetIds[0]);
    }

    /*
     * Create alarm that triggers widget updates.
     */
    private void createUpdateAlarm(Context context, int[] appWidgetIds) {

        // create calendar for the next update time (local time -> UTC)
        Calendar calendar = Calendar.getInstance();
        // Set time to 00:00:00
        calendar.set(Calendar.SECOND, 0);
        // Example: at 15:30 local time the fields become 00:00 of the same day, and adding one day
        // gives the coming midnight.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Add one day
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        // Convert to UTC
        Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Only the zone used for display changes; the instant in milliseconds stays the same, and
        // the alarm uses that instant.
        utcCal.setTimeInMillis(calendar.getTimeInMillis());

        Helpers.DumpDate("Alarm scheduled for: ", utcCal);

        // Set up the app widget ID in the intent, otherwise only one widget will get updated.
        Intent intent = new Intent(context, getClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // alarm carries the newest id array.
        PendingIntent pending = PendingIntent.getBroadcast(context,
                appWidgetIds[0], intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);

        // Register alarm with manager.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if ((null == pending) || (null == alarmManager)) {
            return;
        }

        // Cancelling first leaves one pending alarm per request code.
        alarmManager.cancel(pending);

        // Does not wake up the device; fires at the next wake-up after the time has passed.
        alarmManager.set(AlarmManager.RTC,
                utcCal.getTimeInMillis(), pending);

        if (DO_LOG) FileLog.i(TAG, "Scheduled alarm for appWidgetId = " + appWidgetIds[0]);
    }

    protected abstract int getBackgroundJobId();

    protected abstract WidgetType getType();

    protected void resizeWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId, int widgetWidth, int widgetHeight) {
        // Intentionally empty
    }

    void updateLayoutIdForAppWidgetId(Context context, int appWidgetId) {
        // nothing... as this is something provider specific.
    }

    // Builds the widget views and sets the intent that opens the app on click
    void setOnClickIntent(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Views are rebuilt from the layout on each call, and updateAppWidget later replaces the
        // widget's whole view set with them.
        RemoteViews views = new RemoteViews(context.getPackageName(), mLayoutId);

        WidgetDataModel model = WidgetDataModel.getInstance();
        model.init(context);

        Intent defineIntent;

        // Launch the main activity of the application
        defineIntent = new Intent(Intent.ACTION_MAIN);
        defineIntent.setComponent(
                new ComponentName("com.welbelia.lunasolcal",
                        "com.welbelia.lunasolcal.MainActivity"));

        // Set the city/place
        Place place = model.getPlaceForWidgetId(appWidgetId, context);
        // Falls back to a place stored under the layout id when none is stored for this widget id.
        if (null == place) {
            place = model.getPlaceForWidgetId(mLayoutId, context);
        }
        if (null != place) {
            try {
                if (DO_LOG) FileLog.i(TAG, String.format("place: %s", place.getName()));

                // The place is sent as the Base64 text of the serialized object; if encoding
                // fails, the activity starts without a place.
                defineIntent.putExtra("place", Base64.encodeObject(place));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        defineIntent.putExtra("type", getType());
        // Using the widget id as the request code keeps one PendingIntent per widget, so each
        // widget opens the app with its own place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId,
                defineIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(mLayoutWidgetId, pendingIntent);

        // The updater must fill the views before they are sent, since updateAppWidget pushes them
        // as they stand.
        mViewUpdater.updateViews(context, model, appWidgetId, views);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

} // end class
