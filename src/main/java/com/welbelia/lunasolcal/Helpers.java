/*
 * Static utilities with no shared mutable state: conversions between fractional hours and hour,
 * minute and second parts, moon phase names and drawn moon images, refresh broadcasts to the app's
 * own widgets, Google Play services checks with an optional dialog, a time picker, mailing the log
 * file and saving a screenshot. moonAge2Bitmap always draws the northern view; callers rotate that
 * bitmap by 180 degrees for the south.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welbelia.lunasolcal.logging.FileLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: time splitting, moon phase texts and images, widget updates, dialogs, Google
 * Play services checks, screenshots and the log file.
 */
public class Helpers {
    private static final String TAG = "Helpers";

    /**
     * Mean length of a lunation in days; moon ages are taken modulo it and scaled by it.
     */
    private static final double SYNODIC_MONTH = 29.530588853;
    /**
     * One moon image per day of the lunation.
     */
    private static final int MOON_IMAGE_COUNT = 30;
    /**
     * Edge of the square moon bitmap in pixels; the disc radius is one pixel less than half of it,
     * so the anti-aliased rim stays inside.
     */
    private static final int MOON_BITMAP_SIZE = 128;
    private static final int COLOR_MOON_LIT = Color.rgb(0xF4, 0xF1, 0xDE);
    private static final int COLOR_MOON_DARK = Color.rgb(0x3A, 0x3A, 0x3A);

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    enum ImageSize { MEDIUM, LARGE }

    public static void DumpDate(String label, Calendar date) {
        if (LunaSolCalApp.DO_LOG) {
            // Locale.US keeps the logged digits ASCII on any device locale; the date prints as
            // year-month-day, 24-hour time and zone abbreviation in the calendar's own zone.
            Log.i(TAG, String.format(Locale.US, "%s%tF %<tT %<tZ", label, date));
        }
    }

    /**
     * Splits fractional hours into hours, minutes and seconds, rounded to the nearest second.
     */
    static TimeComps hoursToTimeComps(double hours) {
        // Rounding to whole seconds first lets the parts carry over: 1.99999 hours is 7199.96 s,
        // rounded to 7200, so 2 h 0 min 0 s rather than 1 h 59 min 60 s. Negative hours give
        // negative parts because Java division truncates toward zero.
        long totalSeconds = Math.round(hours * 3600);
        TimeComps tc = new TimeComps();
        tc.hours = (int) (totalSeconds / 3600);
        tc.minutes = (int) (totalSeconds % 3600 / 60);
        tc.seconds = (int) (totalSeconds % 60);
        return tc;
    }

    static double timeCompsToHours(TimeComps tc) {
        return tc.hours + tc.minutes / 60.0 + tc.seconds / 3600.0;
    }

    /**
     * Asks every widget provider of the app that has widgets on the home screen to update them.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Only providers of this package are asked, and only those with placed widgets; the update
        // intent names the provider component and carries its widget ids.
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())) {
                int[] ids = appWidgetManager.getAppWidgetIds(info.provider);
                if (ids.length > 0) {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.setComponent(info.provider);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Name of the moon phase 0..8 (0 and 8 are both new moon). shortLabel picks the short gibbous
     * names.
     */
    static String moonPhaseIdx2String(Context context, int moonPhaseIdx, boolean shortLabel) {
        // New moon is the preset, so 0, 8 and any value outside 1 to 7 all give the new moon text.
        int resId = R.string.moonPhaseNewMoon;
        switch (moonPhaseIdx) {
            case 1:
                resId = R.string.moonPhaseWaxingCrescent;
                break;
            case 2:
                resId = R.string.moonPhaseFirstQuarterMoon;
                break;
            case 3:
                resId = shortLabel ? R.string.moonPhaseWaxingGibbousShort : R.string.moonPhaseWaxingGibbous;
                break;
            case 4:
                resId = R.string.moonPhaseFullMoon;
                break;
            case 5:
                resId = shortLabel ? R.string.moonPhaseWaningGibbousShort : R.string.moonPhaseWaningGibbous;
                break;
            case 6:
                resId = R.string.moonPhaseThirdQuarterMoon;
                break;
            case 7:
                resId = R.string.moonPhaseWaningCrescent;
                break;
        }
        return context.getString(resId);
    }

    /**
     * Shows the moon for the given age; the southern hemisphere sees it turned by 180°.
     */
    static void setMoonPhaseImage(Context context, ImageView imageView, double moonAge, boolean northernHemisphere) {
        // The rotated copy made by createBitmap with a matrix replaces the northern view for the
        // south.
        Bitmap bitmap = moonAge2Bitmap(context, moonAge);
        if (!northernHemisphere) {
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        imageView.setImageBitmap(bitmap);
    }

    static int getMoonPhaseImageIdx(double moonAge) {
        // Scales the age to 30 steps and rounds, with the modulo folding the last half step onto
        // 0: age 14.77 gives 15.0, so 15; age 29.4 gives 29.87, rounded to 30 and then 0, the same
        // image as new moon.
        return (int) Math.round(moonAge / SYNODIC_MONTH * MOON_IMAGE_COUNT) % MOON_IMAGE_COUNT;
    }

    /**
     * Draws the moon of the given age as seen from the northern hemisphere: the lit part between
     * the limb and the elliptic terminator.
     */
    public static Bitmap moonAge2Bitmap(Context context, double moonAge) {
        double phaseAngle = 2 * Math.PI * (moonAge % SYNODIC_MONTH) / SYNODIC_MONTH;
        Bitmap bitmap = Bitmap.createBitmap(MOON_BITMAP_SIZE, MOON_BITMAP_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float c = MOON_BITMAP_SIZE / 2f;
        float r = c - 1;

        paint.setColor(COLOR_MOON_DARK);
        canvas.drawCircle(c, c, r, paint);

        // The waxing moon is lit on the right, the waning moon on the left.
        if (phaseAngle > Math.PI) {
            // Mirroring about the centre lets one drawing serve both halves of the month, since
            // the cosine is the same for an angle and for 2 pi minus it.
            canvas.scale(-1, 1, c, c);
        }
        // The terminator is half of an ellipse whose half-width is r times the cosine of the phase
        // angle. The path runs down the right limb, then returns along the ellipse: with a
        // positive cosine the return bends right, leaving a crescent; with a negative one it bends
        // left, adding to the half disc for a gibbous moon. Example: angle 0 gives half-width r
        // and no lit area, angle pi/2 (age about 7.4 days) gives half-width 0 and a lit right
        // half, and angle pi gives a full disc.
        float terminator = (float) (r * Math.cos(phaseAngle));
        Path lit = new Path();
        lit.arcTo(new RectF(c - r, c - r, c + r, c + r), -90, 180);
        lit.arcTo(new RectF(c - Math.abs(terminator), c - r, c + Math.abs(terminator), c + r), 90,
                terminator > 0 ? -180 : 180);
        lit.close();
        paint.setColor(COLOR_MOON_LIT);
        canvas.drawPath(lit, paint);
        return bitmap;
    }

    /**
     * Edge length in dp.
     */
    static float imageSizeToFloat(ImageSize imageSize) {
        return imageSize == ImageSize.LARGE ? 48f : 32f;
    }

    /**
     * True if the UTC calendar lies on the current UTC day.
     */
    static boolean isToday(Calendar utc) {
        // Compares year and day of year in the calendar's own zone, which makes it a UTC check
        // when a UTC calendar is passed.
        Calendar now = Calendar.getInstance(utc.getTimeZone());
        return now.get(Calendar.YEAR) == utc.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == utc.get(Calendar.DAY_OF_YEAR);
    }

    static boolean hasGooglePlayServices(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Without Google Play services the user is offered its own dialog to install or enable them,
     * if notifyUser is set.
     */
    static boolean checkGooglePlayServicesAvailable(Activity activity, Context appContext, boolean notifyUser) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(appContext);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        // Errors the user cannot resolve, and any error when notifyUser is false, return false
        // without any UI; a null dialog is skipped.
        if (notifyUser && apiAvailability.isUserResolvableError(result)) {
            Dialog dialog = apiAvailability.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST);
            if (dialog != null) {
                dialog.show();
            }
        }
        return false;
    }

    static String formatTimezone(TimeZone timezone, Date date) {
        // Picks the daylight-saving name when the date falls in daylight time in that zone, so the
        // label fits the given date rather than today.
        return timezone.getDisplayName(timezone.inDaylightTime(date), TimeZone.LONG);
    }

    static void showTimePickerDialog(Context context, Calendar time, TimePickerDialog.OnTimeSetListener listener,
                                     DialogInterface.OnDismissListener dismissListener) {
        // Hour and minute are read in the calendar's own zone, and the 12 or 24 hour clock follows
        // the device setting.
        TimePickerDialog dialog = new TimePickerDialog(context, listener, time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(context));
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Offers the log file to a mail app.
     */
    static void sendLogFile(Activity activity) {
        File logFile = FileLog.getLogFile();
        // getLogFile returns null when the copy could not be written.
        if (logFile != null) {
            // The authority must match a FileProvider declared by the app; the read grant lets the
            // chosen mail app open the content uri of the private file.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", logFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@support.example" });
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " log");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sendEmail)));
        }
    }

    /**
     * Saves a JPEG of the activity's window, through MediaStore from Q on and in the public
     * Pictures folder before. Returns its uri, or null if it could not be written.
     */
    static Uri takeScreenshotFile(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        Uri uri;
        OutputStream os;
        try {
            // From Android Q on, shared storage is written through MediaStore; older versions
            // write a file straight into the public Pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = activity.getContentResolver();
                String relativePath = Environment.DIRECTORY_DCIM + "/ExampleCo/";
                // Deleting every image under the same relative path first leaves only the newest
                // screenshot there.
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "relative_path=?", new String[] { relativePath });
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "LunaSolCal");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri == null) {
                    return null;
                }
                os = resolver.openOutputStream(uri);
            } else {
                File storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File mediaFile = File.createTempFile("LunaSolCal", ".jpg", storePath);
                os = new FileOutputStream(mediaFile);
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", mediaFile);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return uri;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Failed to write the screenshot: " + e.getMessage());
            return null;
        }
    }
}
