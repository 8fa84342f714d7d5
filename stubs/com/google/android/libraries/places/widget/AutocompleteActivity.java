// Stand-in for the Places SDK's address search screen (no registry here serves the SDK and its server can't be
// reached): the typed address is looked up with Android's Geocoder and handed back as Autocomplete reads it.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.List;

public class AutocompleteActivity extends Activity
{
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        Button search = new Button(this);
        search.setText(android.R.string.search_go);
        layout.addView(query);
        layout.addView(search);
        setContentView(layout);

        search.setOnClickListener(v -> {
            String text = query.getText().toString();
            Intent result = new Intent();
            try
            {
                // The SDK's screen suggests places from its server while the user types. This one
                // looks up the typed text with Geocoder once, when the button is pressed, and
                // returns only the first match.
                List<Address> found = new Geocoder(this).getFromLocationName(text, 1);
                if (found != null && !found.isEmpty())
                {
                    Address a = found.get(0);
                    result.putExtra(Autocomplete.EXTRA_ID, text);
                    result.putExtra(Autocomplete.EXTRA_NAME, a.getFeatureName() != null ? a.getFeatureName() : text);
                    result.putExtra(Autocomplete.EXTRA_LAT, a.getLatitude());
                    result.putExtra(Autocomplete.EXTRA_LON, a.getLongitude());
                    setResult(RESULT_OK, result);
                }
                else
                    setResult(RESULT_ERROR, result.putExtra(Autocomplete.EXTRA_STATUS, "No place found for " + text));
            }
            catch (IOException e)
            {
                setResult(RESULT_ERROR, result.putExtra(Autocomplete.EXTRA_STATUS, e.getMessage()));
            }
            finish();
        });
    }
}
