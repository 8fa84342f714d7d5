/*
 * Main screen of the app. It shows results from the shared DataModel through a phone or tablet
 * UIHandler, chosen each time the layout is built. onCreate loads the model, runs its
 * calculations, picks the starting tab from saved state or the start-page setting, and builds the
 * layout. onResume reloads the model, registers this activity as its observer, applies any place
 * or widget type passed in the intent, and refreshes the views; onPause unregisters and pauses the
 * model. Model changes return through update(), which recalculates and refreshes the fields and
 * the "today" menu item. The activity also runs the first-run time zone and location prompts, GPS
 * updates, and place import and export through the system document picker, matching results by
 * request code.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcal.widgets.BaseWidgetProvider;
import com.welbelia.lunasolcallibrary.Base64;
import com.welbelia.places.MappedClassesObjectInputStream;
import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import com.google.android.gms.maps.GoogleMap;
import androidx.lifecycle.LifecycleOwner;
import androidx.core.view.MenuProvider;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;

/**
 * Acting as Observer lets the model push changes to update(), and acting as OnDismissListener lets
 * a closing dialog refresh the views through updateViews.
 */
public class MainActivity extends UpdateableActivity implements Observer, DialogInterface.OnDismissListener
{
    private static final String TAG = "MainActivity";

    /**
     * Bundle key for the current tab index: onSaveInstanceState writes it and onCreate reads it
     * back when the activity is recreated.
     */
    private static final String LAST_TAB_IDX = "lastTabIdx";

    /**
     * Request codes given to startActivityForResult and compared in onActivityResult; because they
     * differ, a save-location result is never handled as an import.
     */
    private static final int WRITE_REQUEST_CODE = 4712;
    private static final int READ_REQUEST_CODE  = 4711;

    /**
     * Set in the constructor and cleared the first time onResume shows the review, so each
     * activity instance asks at most once.
     */
    private boolean mMustShowAppReview;
    /**
     * Layout resource returned by the current UIHandler; onResume compares it with the layout the
     * current mode wants and rebuilds the screen when they differ.
     */
    private int mCurrentContentView;
    /**
     * Null until onCreateOptionsMenu runs, so each caller of updateNowIcon checks it first.
     */
    private MenuItem mTodayItem;
    /**
     * Tab index used when the layout is built, taken from the saved bundle, the model, or the
     * start-page setting.
     */
    private int mLastTabIdx;
    /**
     * Both alert flags stop the same prompt from being stacked when window focus returns while the
     * dialog is still up.
     */
    private boolean mShowingLocationAlert  = false;
    private boolean mShowingTimeZoneAlert = false;
    /**
     * Set by the export format dialog, where position 0 means GeoJSON and any other position means
     * GPX; read again when the write result arrives.
     */
    private boolean mExportAsGeoJSON;
    /**
     * True when the screen is narrower than 360 dp, which switches the "today" title colours from
     * white/yellow to black/blue.
     */
    private boolean mTodayInOverflowMenu;

    /**
     * Cache of the icon and colour last applied to the today item. onCreateOptionsMenu resets both
     * to -1, and since no drawable id is -1, the next updateNowIcon always applies.
     */
    private int mTodayIconId     = -1;
    private int mTodayTextColor  = -1;

    private AlertDialog  mLocationAlert;
    private SharingHandler mSharingHandler;

    private DataModel mData;
    private DateSpinner mDateSpinner;
    private UIHandler mUIHandler;

    /**
     * Lets a page register its own context menu handling; onContextItemSelected forwards every
     * selection to the registered handler.
     */
    interface ContextMenuItemSelectedHandler
    {
        boolean onContextItemSelected(MenuItem item);
    }

    private ContextMenuItemSelectedHandler mContextMenuItemSelectedHandler;

    public MainActivity()
    {
        mMustShowAppReview = true;
    }

    /**
     * Sets the flag before showing the dialog so onWindowFocusChanged does not open a second one.
     * The dialog is kept so onResume can dismiss it once a current place exists, for example after
     * the user returns from AddPlaceActivity.
     */
    private void checkLocation()
    {
        mShowingLocationAlert = true;
        mLocationAlert = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setMessage(R.string.setLocation)
                .setPositiveButton(R.string.continueLabel, (dialog, which) -> {
                    try {
                        mShowingLocationAlert = false;
                        startActivity(new Intent(MainActivity.this, AddPlaceActivity.class));
                    }
                    catch (Exception e)
                    {
                        if (LunaSolCalApp.DO_LOG)
                            Log.e(TAG, String.format("exception in AlertDialog::onClick() - %s", e.getMessage()));
                    }

                })
                .show();
    }

    /**
     * Reads the system auto-time setting; if it is missing, autoTime stays 0 and no dialog
     * appears. The dialog appears only when auto time is 1 and the model has no known time zone,
     * and only if the place has a zone to name. The return value tells onWindowFocusChanged to
     * skip the location check while this alert is up.
     */
    private boolean checkTimeZone()
    {
        int autoTime = 0; // assume auto time not set
        try {
            autoTime = Settings.System.getInt(getContentResolver(),Settings.Global.AUTO_TIME);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (autoTime == 1 && !mData.hasKnownTimeZone())
        {
            mShowingTimeZoneAlert = true;
            TimeZone tz = mData.getPlace().getTimezone();
            if (tz != null)
            {
                // The zone name follows daylight saving at the model's current date, so a summer
                // date shows the zone's daylight name in long form.
                Object[] args = new Object[]{tz.getDisplayName(tz.inDaylightTime(mData.getCurrentDate().getTime()), TimeZone.LONG)};

                String message = String.format(getResources().getString(R.string.checkTimezones), args);
                new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogCustom)
                        .setMessage(message)
                        .setPositiveButton(R.string.changeTimezone, (dialog, which) -> {
                            try {
                                mShowingTimeZoneAlert = false;
                                // Prepared the same way as the changeTZ menu item before the time
                                // zone picker opens.
                                SelectTimezoneActivity.SetPlace(null, true);
                                startActivity(new Intent(MainActivity.this, SelectTimezoneActivity.class));
                            } catch (Exception e) {
                                if (LunaSolCalApp.DO_LOG)
                                    Log.e(TAG, String.format("exception in AlertDialog::onClick() - %s", e.getMessage()));
                            }

                        })
                        .setNegativeButton(R.string.ok, (dialog, id) -> dialog.cancel())
                        .show();
            }
        }
        // Runs whether or not a dialog was shown, clearing the first-run flag that
        // onWindowFocusChanged checks before calling here.
        mData.setFirstRun(false);

        return mShowingTimeZoneAlert;
    }

    /**
     * show the privacy tab of the about screen
     */
    private void gotoPrivacy()
    {
        Intent it = new Intent(this, AboutActivity.class);
        it.putExtra("tab_idx", 1); // privacy
        startActivity(it);
    }

    /**
     * Static accessor used by the sharing DataProvider to build its message from the handler that
     * is current at share time.
     */
    static UIHandler getUIHandler(MainActivity ma)
    {
        return ma.mUIHandler;
    }

    /**
     * @brief UI init
     */
    private void initLayout()
    {
        try
        {
            ActionBar b = getSupportActionBar();
            if (b != null)
                b.removeAllTabs();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Failed to get support action bar: " +  e.getMessage());
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // Tablet mode gets MainActivityTablet and phone mode gets MainActivityPhone; both receive
        // this activity and the shared model.
        mUIHandler = DataModel.useTabletLayout() ?  new MainActivityTablet(this, mData) : new MainActivityPhone(this, mData);
        mCurrentContentView = mUIHandler.getLayout();
        setContentView(mCurrentContentView);

        // build our date spinner
        mDateSpinner = new DateSpinner(this, mData);
        mDateSpinner.init();

        mUIHandler.onCreate();
        mUIHandler.setCurrentTabIdx(mLastTabIdx);
        mUIHandler.updateFields();
    }

    private void invalidateView(int viewId)
    {
        View v = findViewById(viewId);
        if (v != null)
            v.invalidate();
    }

    /**
     * Requests a review flow and launches it with the returned ReviewInfo only on success;
     * otherwise it logs the failure. Both outcomes are only logged and nothing else in the
     * activity waits on them.
     */
    private void showAppReview()
    {
        ReviewManager rm = ReviewManagerFactory.create(this);
        Task result = rm.requestReviewFlow();
        result.addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                // We can get the ReviewInfo object
                FileLog.i(TAG, "Launching In-App Review");
                ReviewInfo reviewInfo = (ReviewInfo) request.getResult();
                Task fl = rm.launchReviewFlow(this, reviewInfo);
                fl.addOnCompleteListener(z -> FileLog.i(TAG, "In-App Review done."));
            } else {
                FileLog.e(TAG, "Failed to init the app review API");
            }
        });
    }

    /**
     * Get text from a given URL.
     *
     * @param url URL to load
     * @return File content or empty string
     */
    private String readTextFromUri(Uri url)
    {
        try (InputStream is = getContentResolver().openInputStream(url))
        {
            if (is != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)
                    stringBuilder.append(line);

                is.close();
                return stringBuilder.toString();
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        return "";
    }

    /**
     * Called from onCreate only on API 30 and later. Content is kept inside the system bars, the
     * window draws the bar backgrounds itself, and the translucent status flag is cleared.
     */
    private void setupEdgeToEdge()
    {
        Window w = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            w.setDecorFitsSystemWindows(true);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Ids not present in the inflated menu are ignored.
     */
    private void showHideMenuItem(Menu menu, int id, boolean enable)
    {
        MenuItem mi = menu.findItem(id);
        if (mi != null)
            mi.setVisible(enable);
    }

    static DataModel getData(MainActivity ma)
    {
        return ma.mData;
    }

    @Override
    public void addMenuProvider(MenuProvider menuProvider, LifecycleOwner lifecycleOwner, Lifecycle.State state)
    {

    }


    /**
     * normally only used for importing and exporting our places
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only RESULT_OK results are handled, so a cancelled picker changes nothing.
        super.onActivityResult(requestCode, resultCode, resultData);

        if (resultCode == Activity.RESULT_OK)
        {
            // The ACTION_OPEN_DOCUMENT/ACTION_CREATE_DOCUMENT intent was sent with the request code
            // READ_REQUEST_CODE.
            if (requestCode == READ_REQUEST_CODE && resultData != null)
            {
                // The document selected by the user won't be returned in the intent.
                // Instead, a URI to that document will be contained in the return intent
                // provided to this method as a parameter.
                // Pull that URI using resultData.getData().
                Uri url = resultData.getData();
                if (url != null)
                {
                    if (LunaSolCalApp.DO_LOG)
                        Log.i(TAG, "Read from Uri: " + url.toString());

                    String data = readTextFromUri(url);
                    // The toast shows the imported count on success, or a generic failure message
                    // otherwise.
                    PlacesManager.ImportResult result = PlacesManager.getInstance().importPlaces(data);
                    if (result.success)
                        Toast.makeText(this, getString(R.string.importSuccess, result.count), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(this, R.string.importFailure, Toast.LENGTH_LONG).show();

                }
            }
            else if (requestCode == WRITE_REQUEST_CODE && resultData != null)
            {
                final Uri url = resultData.getData();
                if (url != null)
                {
                    if (LunaSolCalApp.DO_LOG)
                        Log.i(TAG, "Write to Uri: " + url.toString());

                    runOnUiThread(() -> {
                        // The "w" mode opens the chosen document for writing; the export format
                        // comes from mExportAsGeoJSON, set earlier in the export dialog.
                        try (OutputStream os = getContentResolver().openOutputStream(url, "w"))
                        {
                            if (os != null)
                            {
                                PlacesManager m = PlacesManager.getInstance();
                                // getBytes() encodes with the platform default charset.
                                os.write((mExportAsGeoJSON ? m.exportPlacesAsGeoJSON() : m.exportPlacesAsGPX()).getBytes());
                                os.close();
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            // String.valueOf turns a null message into the text "null", so the
                            // toast call itself cannot fail on it.
                            Toast.makeText(MainActivity.this, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
                        }

                    });

                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Returns false when no handler is registered, leaving the selection unhandled.
        return mContextMenuItemSelectedHandler != null && mContextMenuItemSelectedHandler.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        if(Build.VERSION.SDK_INT >= 30){
            setupEdgeToEdge();
        }

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::onCreate()");

        setTitle(R.string.title);

        // init data
        mData = DataModel.getDataModel();
        // The model is a process-wide singleton, so init and load run only for the first activity
        // that sees it uninitialised.
        if (!mData.isInitialized())
        {
            mData.init(getApplicationContext());
            mData.load(this);
        }

        // update our calculations
        mData.doCalc();

        boolean useStartPageSettings = false;

        // A recreated activity restores its own tab; a fresh start takes the model's tab and, by
        // default, the start-page setting.
        if (icicle != null)
        {
            mLastTabIdx = icicle.getInt(LAST_TAB_IDX);
        }
        else
        {
            // first time or place change
            mLastTabIdx = mData.getTabIdx();
            useStartPageSettings = true;
        }

        // is the main start?
        Intent intent = getIntent();
        if ((intent != null) && (intent.getExtras() != null))
        {
            String place = intent.getExtras().getString("place");
            // A place in the intent turns the start page off, because onResume will switch to that
            // place. Extras without a place turn it back on even after recreation.
            useStartPageSettings = place == null; // a place passed in the intent overrides the start page
        }

        if (useStartPageSettings)
        {
            // Tab indices depend on the layout. Overview is tab 1 on tablet and 0 on phone, and
            // Places is tab 0 on tablet and 3 on phone. Map launches MapActivity without changing
            // the tab index, and LastPage uses the stored index.
            switch (mData.getStartPage()) {
                case Overview:
                    mLastTabIdx = DataModel.useTabletLayout() ? 1 : 0;
                    break;
                case Map:
                    Intent it = new Intent(this, MapActivity.class);
                    startActivity(it);
                    break;
                case Sun:
                    mLastTabIdx = 1;
                    break;
                case Paths:
                case Moon:
                    mLastTabIdx = 2;
                    break;
                case Places:
                    mLastTabIdx = (DataModel.useTabletLayout() ? 0 : 3);
                    break;
                case Calendar:
                    mLastTabIdx = 3;
                    break;
                case Seasons:
                    mLastTabIdx = 4;
                    break;
                case LastPage:
                    mLastTabIdx = mData.getLastTabIdx(this);
                    break;
            }
        }

        initLayout();

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::onCreate() - done");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.options, menu);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        float dpWidth = metrics.density;
        Point szPoint = new Point();
        display.getSize(szPoint);
        // Converts pixel width to dp with rounding. For example, 1080 px at density 3.0 gives
        // 360.5, which becomes 360, so the item is not in the overflow. 1000 px at 3.0 gives 333,
        // so it is.
        int width = (int) (szPoint.x/ dpWidth + 0.5); // screen size in DP independent format
        mTodayInOverflowMenu = width < 360; // show the item in the overflow menu?

        mTodayItem = menu.findItem(R.id.menu_item_today);
        // Resets the cache so updateNowIcon applies the icon and title to the newly inflated item.
        mTodayIconId = -1;
        mTodayTextColor = -1;

        updateNowIcon();

        MenuItem sharingItem = menu.findItem(R.id.menu_item_share);
        // The share text is built only when sharing runs, from the current handler and model; this
        // screen provides no map.
        mSharingHandler = new SharingHandler(this, new SharingHandler.DataProvider() {

            @Override
            public GoogleMap getGoogleMap() { return null;}

            @Override
            public String getMessage() {
                UIHandler uih = MainActivity.getUIHandler(MainActivity.this);
                return uih.getTweet(MainActivity.getData(MainActivity.this));
            }
        });
        sharingItem.setOnMenuItemClickListener(mSharingHandler);

        // if google play services is not available on this device
        // hide the 'View on Map' menu item
        MenuItem mapItem = menu.findItem(R.id.mymap);
        if (mapItem != null)
        {
            // When Play services is missing, the map item is hidden and later checks stop
            // notifying the user. The third argument controls whether that notice is shown.
            if (!Helpers.checkGooglePlayServicesAvailable(this, getApplicationContext(), mData.notifyUserOfMissingPlayServices()))
            {
                mData.setNotifyUserOfMissingPlayServices(false);
                Log.i(TAG, "No Google Play Services --> no map for you");
                mapItem.setVisible(false);
            }
            else
            {
                Log.i(TAG, "Google Play Services found");
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * update the views when a dialog is dismissed
     * @param dialog [in]
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Recalculates and refreshes after any dialog this activity listens to is dismissed.
        updateViews();
    }

    /**
     * Selects action bar item 2, the same index onCreate uses for the Moon start page.
     */
    public void onMoonClick(View v)
    {
        ActionBar b = getSupportActionBar();
        if (b != null)
            b.setSelectedNavigationItem(2);
    }

    public boolean onNavigationItemSelected(int position, long id)
    {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       // Replaces the stored intent so onResume reads the new extras, such as a place or widget
       // type, instead of the old ones.
       setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_today)
        {
            // The model moves to today first, so the handler and the field refresh see the new
            // date.
            mData.today();
            mUIHandler.today();
            updateViews();
            return true;
        }
        else if (itemId == R.id.changeDate)
        {
            Intent it = new Intent(this, ChangeDate.class);
            startActivity(it);
            return true;
        }
        else if (itemId == R.id.changeTZ)
        {
            SelectTimezoneActivity.SetPlace(null, true);
            startActivity(new Intent(this, SelectTimezoneActivity.class));
            return true;
        }
        else if (itemId == R.id.settings)
        {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        else if (itemId == R.id.glossary)
        {
            Intent it = new Intent(this, WebViewActivity.class);
            // Title and URL are passed as resource ids (ints), not as text.
            it.putExtra("title", R.string.glossary);
            it.putExtra("url", R.string.glossaryURL);
            startActivity(it);
            return true;
        }
        else if (itemId == R.id.faq)
        {
            Intent it = new Intent(this, WebViewActivity.class);
            it.putExtra("title", R.string.faq);
            it.putExtra("url", R.string.faqURL);
            startActivity(it);
            return true;
        }
        else if (itemId == R.id.privacy)
        {
            gotoPrivacy();
            return true;
        }
        else if (itemId == R.id.about)
        {
            Intent it = new Intent(this, AboutActivity.class);
            it.putExtra("tab_idx", 0); // about
            startActivity(it);
            return true;
        }
        else if(itemId == R.id.updateGPSPosition)
        {
            updateGPSLocation();
            return true;
        }
        else if (itemId == R.id.mymap)
        {
            startActivity(new Intent(this, MapActivity.class));
            return true;
        }
        else if (itemId == R.id.menu_item_places)
        {
            mUIHandler.showPlaces();
            return true;
        }
        else if (itemId == R.id.menu_item_importplaces)
        {
            startImport();
            return true;
        }
        else if (itemId == R.id.menu_item_exportplaces)
        {
            // The chosen list position sets the format before the document picker opens; cancel
            // closes without exporting.
            new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle(R.string.exportPlacesTitle)
                    .setItems(R.array.exportFormats, (dx, position) -> {
                        mExportAsGeoJSON = position == 0;
                        startExport();
                    }).setNegativeButton(R.string.cancel, (d, id) -> d.cancel()).show();
            return true;
        }

        return false;
    }

    @Override
    protected void onPause()
    {
        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::onPause()");

        super.onPause();

        mUIHandler.onPause();

        // save our current tab for next time
        if (DataModel.useTabletLayout())
            mData.setLastTabIdx(this, mUIHandler.getCurrentTabIdx());

        mData.deleteObserver(this);

        mData.pause();

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::onPause() - done");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        int idx = mUIHandler.getCurrentTabIdx();
        boolean showExports = idx == (DataModel.useTabletLayout() ? 0 : 3);
        showHideMenuItem(menu, R.id.menu_item_importplaces, showExports);
        showHideMenuItem(menu, R.id.menu_item_exportplaces, showExports);
        showHideMenuItem(menu, R.id.menu_item_places, !showExports);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case 1: // location permission
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0)
                {
                    switch (grantResults[0])
                    {
                        case PackageManager.PERMISSION_GRANTED:
                        {
                            // Refreshes the model's provider state before retrying GPS, now that
                            // permission exists.
                            mData.initLocationProviders(); // just to update the flag if we have a location provider
                            mData.startGPS(this); // let's retry
                        }
                        break;
                        case PackageManager.PERMISSION_DENIED:
                        {
                            // permission was not granted, switch to the place list
                            mData.setCurrentLocationSource(LocationSource.CITY_SELECTOR);
                            PlacesManager pMgr = PlacesManager.getInstance();
                            if (!pMgr.hasCurrentPlace())
                            {
                                if (pMgr.getPlaces().size() == 0)
                                {
                                    // note: no places available yet, goto add place activity
                                    startActivity(new Intent(getApplicationContext(), AddPlaceActivity.class));
                                }
                                else
                                    showPlaces();
                            }
                            Log.e(TAG, "Permission to get GPS/Wifi position not granted");
                        }
                        break;
                    }
                }
                break;
            }
            case 2: // sharing permission
            {
                boolean permissionGranted = grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                mSharingHandler.doShareIntent(permissionGranted);
                break;
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::onResume()");

        if (mData.canShowAppReviewPanel() && mMustShowAppReview)
        {
            mMustShowAppReview = false;
            showAppReview();
        }

        // The phone/tablet mode can change while the screen is paused, so the layout is rebuilt
        // whenever the wanted layout differs from the current one.
        int tabletLayOut = DataModel.useTabletLayout() ? R.layout.main_tablet : R.layout.main_phone;
        if (tabletLayOut != mCurrentContentView)
            initLayout();

        // A date that was on today is re-anchored to the current clock instead of staying on the
        // earlier moment.
        if (Helpers.isToday(mData.convert2UTC(mData.getCurrentDate())))
            mData.today();

        // something might have changed our datapoints ...
        mData.load(this);

        // add ourselves as an observer of the data
        mData.addObserver(this);
        mData.resume();

        mData.doCalc();

        // check if location is set ..
        if (mShowingLocationAlert)
        {
            PlacesManager pMgr = PlacesManager.getInstance();
            if (pMgr.hasCurrentPlace())
            {
                mShowingLocationAlert = false;
                mLocationAlert.dismiss();
            }
        }

        mUIHandler.onResume();
        mDateSpinner.onResume();

        Intent intent = getIntent();
        // Exact comparison: an intent reopened from the recents list has both these flags, and its
        // extras are skipped so an old place or widget type is not applied again. Any other flag
        // combination is processed.
        if (intent != null && intent.getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) // not relaunched from the recents list
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                String placeInfo = extras.getString("place");
                if (placeInfo != null)
                {
                    Place place = null;
                    try
                    {
                        // The place extra is Base64 text of a serialized Place, read through
                        // MappedClassesObjectInputStream. On failure the error is logged, place
                        // stays null, and the extra is still removed.
                        place = (Place) Base64.decodeToObject(new MappedClassesObjectInputStream(new ByteArrayInputStream(Base64.decode(placeInfo))));
                    }
                    catch (IOException | ClassNotFoundException e) {
                        Log.e(TAG, "Failed to read place object: " + e.getMessage());
                    }

                    if (place != null)
                    {
                        mData.load(this);
                        mData.setCurrentLocationSource(LocationSource.LOCATION_PLACES);
                        mData.setPlace(place);
                    }
                    // Removing the extra stops a later onResume from switching back to this place.
                    intent.removeExtra("place"); // only handle the intent once
                }


                // API 33 and later use the typed getSerializableExtra; older versions cast the
                // untyped result.
                BaseWidgetProvider.WidgetType type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? intent.getSerializableExtra("type", BaseWidgetProvider.WidgetType.class)
                        : (BaseWidgetProvider.WidgetType) intent.getSerializableExtra("type");
                if (type != null)
                {
                    switch (type)
                    {
                        case SUN:  // goto sun page
                            showDetailsSun();
                            break;
                        case MOON: // goto moon page
                            showDetailsMoon();
                            break;
                    }
                    intent.removeExtra("type"); // only handle the intent once
                }
            }
        }

        if (mData.getCurrentLocationSource() == LocationSource.GPS_RECEIVER)
        {
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The GPS refresh is posted 200 ms later on the main looper, so it runs after the rest
            // of onResume has finished.
            mHandler.postDelayed(this::updateGPSLocation, 200);
        }

        // update the observers / views
        updateViews();

        Helpers.updateWidgets(getApplicationContext());

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::onResume() - done");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        // Stores the tab that onCreate restores when the activity is recreated.
        bundle.putInt(LAST_TAB_IDX, mUIHandler.getCurrentTabIdx());
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        mUIHandler.onStop();

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::onStop");
    }

    /**
     * Selects action bar item 1, the same index onCreate uses for the Sun start page.
     */
    public void onSunClick(View view)
    {
        ActionBar b = getSupportActionBar();
        if (b != null)
            b.setSelectedNavigationItem(1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
        {
            if (mData.isFirstRun() && !mShowingTimeZoneAlert)
            {
                if (checkTimeZone())
                    return;
            }

            // if not, check if we have a GPS position or if the user changed
            // the place / set one from our place list
            if (mData.getCurrentLocationSource() != LocationSource.GPS_RECEIVER &&
                    !PlacesManager.getInstance().hasCurrentPlace())
            {
                if (!mShowingLocationAlert)
                    checkLocation();
            }
        }
    }

    /**
     * Registers the page handler used by onContextItemSelected; passing null makes every selection
     * return false.
     */
    void setContextMenuItemSelectedHandler(ContextMenuItemSelectedHandler h)
    {
        mContextMenuItemSelectedHandler = h;
    }

    /**
     * @param tabIdx [in]
     */
    public void setLastTabIdx(int tabIdx)
    {
        mLastTabIdx = tabIdx;
    }

    /**
     * goto moon page
     */
    public void showDetailsMoon()
    {
        mUIHandler.showDetailsMoon();
        if (mTodayItem != null)
            updateNowIcon();
    }

    /**
     * goto sun page
     */
    public void showDetailsSun()
    {
        mUIHandler.showDetailsSun();
        if (mTodayItem != null)
            updateNowIcon();
    }

    /**
     * go to the "home screen"
     */
    public void showHomeScreen()
    {
        mUIHandler.showHomeScreen();
    }

    public void showPlaces()
    {
        mUIHandler.showPlaces();
    }

    /**
     * Opens the system picker to create a document, suggesting a file name that matches the chosen
     * format. The MIME type is text/plain for both formats, and the result comes back with
     * WRITE_REQUEST_CODE.
     */
    public void startExport()
    {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, mExportAsGeoJSON ? "places.geojson" : "places.gpx");

        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    /**
     * Any file type can be picked; the text is read and parsed in onActivityResult under
     * READ_REQUEST_CODE.
     */
    public void startImport()
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to show all files
        intent.setType("*/*");

        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    @Override
    public void update(Observable o, Object data) {
        updateViews();

        // let's redraw our views ..
        invalidateView(R.layout.main_phone);
        invalidateView(R.layout.main_tablet);
    }

    /**
     * Ignored until the date spinner has been built or when no page is given.
     */
    public void updateDateSpinner(PageFragment pf, DateSpinner.Mode mode)
    {
        if ((mDateSpinner != null) && (pf != null))
            mDateSpinner.updateFields(pf.currentDate(), pf.isPathPage(), mode);
    }

    /**
     * update our current gps location
     */
    public void updateGPSLocation()
    {
        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::updateGPSLocation()");

        if (mData.checkAndInitLocationServices(this))
        {
            if (mData.getCurrentLocationSource() != LocationSource.GPS_RECEIVER)
            {
                // switch to a new GPS place with the current timezone
                Place place = new Place();

                place.setTimezone(mData.getCurrentTimezone());
                mData.setPlace(place);
                mData.setCurrentLocationSource(LocationSource.GPS_RECEIVER);

                updateViews();
            }

            // start GPS even if it is already the location source
            mData.startGPS(this);
        }

        // check if something went wrong.
        if (!mData.hasStartedGPS())
        {
            updateViews();
        }

        if (LunaSolCalApp.DO_LOG)
            Log.i(TAG, "MainActivity::updateGPSLocation() - done");
    }

    /**
     * The white icon means the model shows today with unchanged time; any other state gets the
     * yellow icon. The title colour also depends on the overflow flag: a later date on a narrow
     * screen gives a yellow icon with a blue title. The menu item is touched only when the icon or
     * colour differs from the cached pair.
     */
    public void updateNowIcon()
    {
        if (mTodayItem != null)
        {
            int textColor = mTodayInOverflowMenu ? Color.BLACK : Color.WHITE;
            int iconId;

            if (!mData.timeChanged() && Helpers.isToday(mData.convert2UTC(mData.getCurrentDate())))
            {
                iconId = R.drawable.ic_now_white_24dp;
            }
            else
            {
                if (LunaSolCalApp.DO_LOG)
                {
                    Log.i(TAG, "updateNowIcon: timeChanged = " + mData.timeChanged());
                    Helpers.DumpDate("current Date UTC = ", mData.convert2UTC(mData.getCurrentDate()));
                }
                iconId = R.drawable.ic_now_yellow_24dp;
                textColor = mTodayInOverflowMenu ? Color.BLUE : Color.YELLOW;
            }

            // update only when text color or icon is changing!
            if ((iconId != mTodayIconId) || (textColor != mTodayTextColor))
            {
                String today = getString(R.string.goToToday);
                SpannableString s = new SpannableString(today);
                // Colours the whole title; a span of 0 to length covers every character.
                s.setSpan(new ForegroundColorSpan(textColor), 0, s.length(), 0);
                mTodayItem.setIcon(iconId);
                mTodayItem.setTitle(s);

                mTodayIconId = iconId;
                mTodayTextColor = textColor;
            }
        }
    }

    /**
     * Use the DataModel to update the views
     */
    @Override
    public void updateViews() {
        mData.doCalc();

        if (mTodayItem != null)
            updateNowIcon();

        mUIHandler.updateFields();
    }
}
