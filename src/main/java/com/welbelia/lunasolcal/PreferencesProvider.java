/*
 * Exposes some of the "Overview" shared preferences through a ContentProvider. query on the base
 * URI returns a one-row cursor with latitude, longitude, time zone ID and three widget appearance
 * values. It reads the place from a Base64-encoded serialized Place stored under CURRENT_PLACE.
 * insert on the base URI writes the three widget values back. getType answers only for the place
 * and tz URIs, while query and insert act only on the base URI; delete and update change nothing
 * and return 0.
 */
package com.welbelia.lunasolcal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.lunasolcallibrary.WidgetLook;
import com.welbelia.places.MappedClassesObjectInputStream;
import com.welbelia.places.Place;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.TimeZone;

public class PreferencesProvider extends ContentProvider {

    private static final Uri CONTENT_URI = Uri.parse("content://com.welbelia.lunasolcal.prefsprovider");
    private static final Uri CONTENT_URI_CURRENT_PLACE = Uri.parse("content://com.welbelia.lunasolcal.prefsprovider/place");
    private static final Uri CONTENT_URI_CURRENT_TZ = Uri.parse("content://com.welbelia.lunasolcal.prefsprovider/tz");
    private static final String currentPlaceMIME = "vnd.android.cursor.item/vnd.vvse.place";
    private static final String currentTzMIME = "vnd.android.cursor.item/vnd.vvse.tz";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        if (uri.equals(CONTENT_URI_CURRENT_PLACE))
            result = currentPlaceMIME;
        else if (uri.equals(CONTENT_URI_CURRENT_TZ))
            result = currentTzMIME;
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context ctx = getContext();
        if (ctx != null) {
            SharedPreferences prefs = ctx.getSharedPreferences("Overview",
                    Context.MODE_PRIVATE);
            // Only the exact base URI is handled; any other URI leaves the preferences untouched.
            if (uri.equals(CONTENT_URI) && prefs != null) {
                SharedPreferences.Editor ed = prefs.edit();
                // All three keys must be present in values, because a missing one yields null and
                // unboxing it throws.
                ed.putInt("WIDGETBGCOLOR", values.getAsInteger("WIDGETBGCOLOR"));
                // The text color arrives as an index and is stored as an enum value; query
                // converts it back with colorEnum2colorIdx.
                ed.putInt("WIDGETTEXTCOLOR", WidgetLook.colorIdx2colorEnum(values.getAsInteger("WIDGETTEXTCOLOR")));
                ed.putBoolean("WIDGETTRANSPARENTBG", values.getAsBoolean("WIDGETTRANSPARENTBG"));
                ed.apply();
            }
        }
        // Returns null rather than a URI for the inserted values.
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
            if (uri.equals(CONTENT_URI) && prefs != null) {
                // The column order must match the Object arrays built below, since addRow fills
                // columns by position.
                MatrixCursor cursor = new MatrixCursor(new String[]{"LAT", "LON", "TZ",
                        "WIDGETBGCOLOR", "WIDGETTEXTCOLOR", "WIDGETTRANSPARENTBG"});
                Place place = null;
                String serializedPlace = prefs.getString("CURRENT_PLACE", "");
                if (serializedPlace.length() > 0) {
                    try {
                        // Provide single values from a copy of the stored place
                        place = new Place((Place)Base64.decodeToObject(new MappedClassesObjectInputStream(new ByteArrayInputStream(Base64.decode(serializedPlace)))));
                    } catch (IOException | ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                String tzId;
                Object[] currentPlaceComponents;
                if (place == null) {
                    // Without a stored place, the row reports 0.0/0.0 and the stored CURRENT_TZ,
                    // or else the device's default zone ID.
                    tzId = prefs.getString("CURRENT_TZ", TimeZone.getDefault().getID());
                    // The stored background color passes through BackgroundColor.get and back to
                    // its value, defaulting to BG_COLOR_UNDEF; the text color defaults to -1
                    // before conversion.
                    currentPlaceComponents = new Object[]{0.0, 0.0, tzId, WidgetLook.BackgroundColor.get(
                            prefs.getInt("WIDGETBGCOLOR", WidgetLook.BackgroundColor.BG_COLOR_UNDEF.getValue()))
                            .getValue(), WidgetLook.colorEnum2colorIdx(prefs.getInt("WIDGETTEXTCOLOR", -1)),
                            prefs.getBoolean("WIDGETTRANSPARENTBG", false)};
                }
                else {
                    tzId = place.getTimezoneId();
                    // An empty or missing ID on the place falls back in the same way as when there
                    // is no place.
                    if (tzId == null || tzId.length() == 0)
                        tzId = prefs.getString("CURRENT_TZ", TimeZone.getDefault().getID());
                    else {
                        if (tzId.contains("_noWinter"))
                            tzId = tzId.substring(0, tzId.length() - 9);
                    }
                    currentPlaceComponents = new Object[]{place.getLatitude(), place.getLongitude(),
                            tzId, WidgetLook.BackgroundColor.get(
                            prefs.getInt("WIDGETBGCOLOR", WidgetLook.BackgroundColor.BG_COLOR_UNDEF.getValue()))
                            .getValue(), WidgetLook.colorEnum2colorIdx(prefs.getInt("WIDGETTEXTCOLOR", -1)),
                            prefs.getBoolean("WIDGETTRANSPARENTBG", false)};
                }
                cursor.addRow(currentPlaceComponents);
                return cursor;
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
