/*
 * Lists the time zones so the user can pick one for a place, with the current date in the title.
 * The place, and whether the current place should be updated, arrive through static fields set by
 * SetPlace. SetPlace must be called before the activity starts, because onCreate passes these
 * values to TimezoneEntrySelectorAdapter. A row click closes the activity, and both onCreate and
 * onResume scroll the list to the model's current zone.
 */
package com.welbelia.lunasolcal;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.lunasolcallibrary.timezones.TimeZones;
import com.welbelia.places.Place;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SelectTimezoneActivity extends AppCompatActivity {
    private RecyclerView mEntryList;
    private DataModel mData;

    /**
     * Shared by every instance; the last SetPlace call before the activity is created wins.
     */
    private static Place      mPlaceToEdit;
    private static boolean    mUpdateCurrentPlace;

    public static void SetPlace(Place place, boolean updateCurrentPlace) {
        mPlaceToEdit = place;
        mUpdateCurrentPlace = updateCurrentPlace;
    }

    private void setupActionBar() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setupEdgeToEdge() {
        Window window = getWindow();
        // setDecorFitsSystemWindows exists only from API level R. Passing true keeps the content
        // inside the system bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            setupEdgeToEdge();
        }
        mData = DataModel.getDataModel();
        // The activity may start with an uninitialized model, so it initializes and loads the
        // model itself.
        if(!mData.isInitialized()) {
            mData.init(getApplicationContext());
            mData.load(this);
        }
        setContentView(R.layout.select_timezone);

        setupActionBar();
        setTitle(String.format(Locale.getDefault(),"%s (%s)",
                getString(R.string.timezones),
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(mData.getCurrentDate().getTime())));

        mEntryList = findViewById(R.id.entryList);
        mEntryList.setLayoutManager(new LinearLayoutManager(this));

        TimezoneEntrySelectorAdapter adapter = new TimezoneEntrySelectorAdapter(this, mData, mPlaceToEdit, mUpdateCurrentPlace);
        // Selection itself is handled in the adapter; the activity only closes afterwards.
        adapter.setOnViewHolderClickListener(() -> finish());

        mEntryList.setAdapter(adapter);

        // Scrolls to the zone of the model's current place, not to the zone of mPlaceToEdit.
        TimeZone currentTimzone = mData.getPlace().getTimezone();
        if (currentTimzone != null) {
            String tzId = currentTimzone.getID();
            mEntryList.scrollToPosition(TimeZones.getTzIdx(tzId));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // getTzIdx gives -1 for a zone it does not know, and then no scroll happens.
        int currentTimzone = TimeZones.getTzIdx(mData.getPlace().getTimezoneId());
        if (currentTimzone != -1) {
            // offset by two to show some more entries above the selected one
            if (currentTimzone >= 2) {
                // Index 10 scrolls to 8, leaving two entries above the selection. Indexes 0 and 1
                // are used as they are, so the position never goes negative.
                currentTimzone -= 2;
            }
            mEntryList.scrollToPosition(currentTimzone);
        }
    }
}
