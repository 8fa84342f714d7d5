package com.welbelia.lunasolcal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.android.gms.maps.GoogleMap;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

/*!
Handles special data sharing, especially sharing of event data including a screenshot of the screen.
*/
public class SharingHandler implements MenuItem.OnMenuItemClickListener
{
    private static final String TAG = "SharingHandler";

    /**
     * Supplies the share text and, if one is available, the map to add to the screenshot.
     */
    public interface DataProvider {
        String getMessage();
        GoogleMap getGoogleMap();
    }

    private final Activity mActivity;
    private final DataProvider mDataProvider;

    /**
     * /brief Constructor.
     *
     * @param activity     The activity the handler belongs to.
     * @param dataProvider The data provider.
     */
    SharingHandler(Activity activity, DataProvider dataProvider)
    {
        mActivity = activity;
        mDataProvider = dataProvider;
    }

    /**
     * Start Share Intent
     * @param includeScreenshot Optionally add screenshot.
     */
    void doShareIntent(boolean includeScreenshot)
    {
        String eventData = mDataProvider.getMessage();

        if (includeScreenshot) {
            GoogleMap googleMapWrapper = mDataProvider.getGoogleMap();
            if (googleMapWrapper != null) {
                // First create snapshot file from Google map, then combine with screenshot.
                googleMapWrapper.snapshot(bitmap -> {
                    Uri uri = null;
                    FileOutputStream fOut = null;
                    boolean imageWritten = false;
                    // From Q on the image goes through MediaStore and needs no storage permission.
                    // Below Q it is written to the public Pictures folder, which is why
                    // onMenuItemClick asks for WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentResolver resolver = mActivity.getContentResolver();
                        if (resolver != null) {
                            // Remove old shared files. We have the filename in the "display name",
                            // and the path we have specified when adding the media item.
                            String[] whereArgs = new String[]{Environment.DIRECTORY_DCIM + "/ExampleCo/"};
                            // Every image with exactly this relative path is deleted, so only the
                            // newest shared image stays in that folder.
                            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "relative_path=?", whereArgs);

                            // Create a new Media file record
                            ContentValues contentValues = new ContentValues();

                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "LunaSolCal");
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/ExampleCo/");
                            // insert can return null. The share then goes out as text only.
                            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                            // Get output stream for screenshot image.
                            if (uri != null)
                            {
                                try
                                {
                                    fOut = (FileOutputStream)resolver.openOutputStream(uri);
                                }
                                catch (FileNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else
                    {
                        // Save the image in the memory card.
                        File storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        try
                        {
                            // createTempFile picks a unique name, so each share below Q writes a
                            // new file.
                            File mediaFile = File.createTempFile("LunaSolCal", ".jpg", storePath);
                            fOut = new FileOutputStream(mediaFile);

                            // This authority must match the FileProvider declared for the app.
                            String authority = mActivity.getApplicationContext().getPackageName() + ".provider";
                            uri = FileProvider.getUriForFile(mActivity, authority, mediaFile);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    try
                    {
                        // Take snapshot of current screen.
                        View root = mActivity.findViewById(android.R.id.content).getRootView();
                        // Captures the whole window's root view, not just the content area.
                        root.setDrawingCacheEnabled(true);
                        Bitmap bitmapScreen = root.getDrawingCache();
                        Bitmap bitmapCombined = Bitmap.createBitmap(bitmapScreen.getWidth(), bitmapScreen.getHeight(), bitmapScreen.getConfig());
                        Canvas canvas = new Canvas(bitmapCombined);
                        canvas.drawBitmap(bitmapScreen, 0f, 0f, null);

                        // Retrieve location of embedded widget (current map) and add to the shared screenshot.
                        RelativeLayout locationMap = mActivity.findViewById(R.id.locationMap);
                        int[] position = new int[2];
                        // The map snapshot is drawn over the capture at the map view's on-screen
                        // coordinates.
                        locationMap.getLocationOnScreen(position);
                        // The JPEG is only written when both the snapshot and an output stream
                        // exist.
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, position[0], position[1], null);

                            // fOut is null if no output file could be created.
                            if (fOut != null) {
                                // Save bitmapCombined to disk.
                                boolean compressed = bitmapCombined.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                                fOut.flush();
                                fOut.close();
                                imageWritten = compressed;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fOut != null) {
                            try {
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.removeExtra(Intent.EXTRA_TEXT);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, eventData);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));

                    // Without an image uri fall back to text only sharing.
                    if (uri != null && imageWritten) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("*/*");
                    } else {
                        shareIntent.setType("text/plain");
                    }

                    try {
                        // Ask user to select the app to use for sharing.
                        mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.shareTitle)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // The callback starts the share, so the text-only path below must not run as well.
                return;
            } else {
                // A null result falls through to the text-only share.
                Uri screenshot = Helpers.takeScreenshotFile(mActivity);

                // Send event data with screesnhot to share function.
                if (screenshot != null) {
                    Intent shareIntent1;
                    shareIntent1 = new Intent();
                    shareIntent1.setAction(Intent.ACTION_SEND);
                    // Add data to the intent, the receiving app will decide what to do with it.
                    shareIntent1.putExtra(Intent.EXTRA_TEXT, eventData);
                    shareIntent1.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));
                    shareIntent1.putExtra(Intent.EXTRA_STREAM, screenshot);
                    shareIntent1.setType("*/*");

                    // Always show chooser list.
                    mActivity.startActivity(Intent.createChooser(shareIntent1, mActivity.getString(R.string.shareTitle)));
                    return;
                }
            }
        }

        // Send simple text.
        Intent shareIntent2;
        shareIntent2 = new Intent();
        shareIntent2.setAction(Intent.ACTION_SEND);
        shareIntent2.putExtra(Intent.EXTRA_TEXT, eventData);
        shareIntent2.setType("text/plain");
        try
        {
            mActivity.startActivity(shareIntent2);
        }
        catch (SecurityException e)
        {
            Log.e(TAG, "Failed to share: " + e.getMessage());
        }
    }

    /**
     * Called when share menu item has been clicked.
     *
     * @param item The clicked menu item.
     * @return True if event is handled, False otherwise.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Check if store permission are granted
        boolean haveStoragePermission =
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Below Q the screenshot file needs storage permission, so the user is asked first and no
        // share starts on this click.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && !haveStoragePermission)
        {
            // Ask user first for storage permission.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogCustom);
            builder
                    .setMessage(R.string.permission_storage)
                    .setPositiveButton(R.string.continueLabel, (dialog, id) -> {
                        // Ask user for storage permission used to save the screenshot.
                        ActivityCompat.requestPermissions(mActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    });
            builder.show();
        }
        else
            {
                doShareIntent(true);
            }
        // The click is always reported as handled, even when only the permission dialog was shown.
        return true;
    }
}
