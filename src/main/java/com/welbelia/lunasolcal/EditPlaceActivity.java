/*
 * Static fields carry the place from SetPlace across the activity start. The static working copy
 * also outlives a recreation of the activity, so edits in progress survive. The time zone picker
 * gets the same copy and changes it in place, and onResume shows its current zone. Done stores the
 * copy, with the typed name, at the saved index.
 */
package com.welbelia.lunasolcal;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welbelia.places.Place;
import com.welbelia.places.PlacesManager;

/**
 * Edits the name and time zone of a saved place. The place and its index come through SetPlace
 * before the activity starts; a copy is edited and stored back on "done".
 */
public class EditPlaceActivity extends AppCompatActivity
{
    /**
     * Static, so SetPlace can hand the values over before the instance exists.
     */
    private static Place mPlaceToEdit;
    private static int   mPlaceIndex;
    private static Place mEditedPlace;

    private Place    mPlace;
    private EditText mName;
    private TextView mTimezone;

    /**
     * Must be called before this activity starts.
     */
    public static void SetPlace(Place place, int index)
    {
        mPlaceToEdit = place;
        mPlaceIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_place);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // A fresh start always makes a new copy, dropping any earlier unsaved edit; a recreated
        // activity keeps its copy. Without SetPlace, the activity closes at once.
        if (savedInstanceState == null || mEditedPlace == null)
        {
            if (mPlaceToEdit == null)
            {
                finish();
                return;
            }
            // Edits go to a copy, so the stored place is unchanged until done.
            mEditedPlace = new Place(mPlaceToEdit);
        }
        mPlace = mEditedPlace;
        mName = findViewById(R.id.placeName);
        mName.setText(mPlace.getName());
        mTimezone = findViewById(R.id.placeTimezone);

        findViewById(R.id.changeTimezone).setOnClickListener(v -> {
            SelectTimezoneActivity.SetPlace(mPlace, false);
            startActivity(new Intent(this, SelectTimezoneActivity.class));
        });
        findViewById(R.id.done).setOnClickListener(v -> {
            mPlace.setName(mName.getText().toString());
            // The name is taken from the field only at this moment; typing alone changes nothing.
            PlacesManager.getInstance().replacePlace(mPlace, mPlaceIndex);
            finish();
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // the time zone picker changes mPlace directly
        mTimezone.setText(mPlace.getTimezoneId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up closes without storing, so the edits never reach PlacesManager.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
