package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.places.Place;
import com.welbelia.places.PlaceFormatter;
import com.welbelia.places.PlacesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way the launcher does, after the state a previous run
 * left, and reads back what the screen shows.
 */
final class AppLaunch {
    static final String PHONE = "w360dp-h640dp-mdpi";
    static final String TABLET = "w1024dp-h768dp-mdpi";

    private AppLaunch() {
    }

    static Place place(String name, double latitude, double longitude, String timezoneId) {
        Place place = new Place();
        place.setName(name);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setTimezone(TimeZone.getTimeZone(timezoneId));
        return place;
    }

    static Place berlin() {
        return place("Berlin", 52.52, 13.405, "Europe/Berlin");
    }

    static Place sydney() {
        return place("Sydney", -33.8688, 151.2093, "Australia/Sydney");
    }

    /**
     * The app's singletons live as long as the process; a new launch starts without them, as a
     * new process would.
     */
    static void newProcess() throws ReflectiveOperationException {
        clear(DataModel.class, "theDataModel");
        clear(PlacesManager.class, "sTheInstance");
        clear(PlaceFormatter.class, "sTheInstance");
    }

    private static void clear(Class<?> cls, String field) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Saved places as a previous run leaves them in the "Overview" preferences; the first one is
     * the current place.
     */
    static void storePlaces(Context context, Place... places) throws IOException {
        SharedPreferences.Editor editor = context.getSharedPreferences("Overview", Context.MODE_PRIVATE).edit();
        editor.putInt("VERSION", 2);
        editor.putInt("LOC_SRC", 4);
        editor.putString(PlacesManager.CURRENT_PLACE, Base64.encodeObject(places[0]));
        editor.putInt(PlacesManager.FAVORITE_COUNT, places.length);
        editor.putInt(PlacesManager.SELECTED_PLACE, 0);
        for (int i = 0; i < places.length; i++) {
            editor.putString("FAV" + i, Base64.encodeObject(places[i]));
        }
        editor.commit();
    }

    /**
     * Starts the launcher activity of the package with the screen given as Robolectric qualifiers.
     */
    static ActivityController<MainActivity> launch(String qualifiers) throws ClassNotFoundException {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(context, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<MainActivity> cls = (Class<MainActivity>) Class.forName(info.activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(cls, intent).setup().visible().windowFocusChanged(true);
        idle();
        return controller;
    }

    /**
     * Runs what is posted to the main thread, including the next frame's layout.
     */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The texts of the visible text views below root, one per line, in layout order.
     */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    static void writePng(View root, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
