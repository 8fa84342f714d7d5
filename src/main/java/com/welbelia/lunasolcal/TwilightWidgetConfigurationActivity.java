/*
 * Configuration screen for a twilight widget. It reuses the shared widget setup and adds a choice
 * between astronomical, nautical and civil twilight, stored per widget id alongside the common
 * settings.
 */
package com.welbelia.lunasolcal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.welbelia.lunasolcal.widgets.WidgetDataModel;

import java.util.Locale;

public class TwilightWidgetConfigurationActivity extends AppCompatActivity {

    private RadioButton mAstronomicalTwilight;
    private RadioButton mNauticalTwilight;
    private RadioButton mCivilTwilight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result starts as canceled, so leaving the screen without adding anything aborts
        // placing the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_twilight_widget_configuration);
        // The callback runs only when the add button is pressed, and by then the radio fields
        // below have been assigned.
        new WidgetConfigurationCommon().onCreate(this, (editor, widgetId) -> {
            // Specific to this widget:
            WidgetDataModel.TwilightType twilightType = WidgetDataModel.TwilightType.UNKNOWN;
            if (mAstronomicalTwilight.isChecked()) {
                twilightType = WidgetDataModel.TwilightType.ASTRONOMICAL;
            } else if (mNauticalTwilight.isChecked()) {
                twilightType = WidgetDataModel.TwilightType.NAUTICAL;
            } else if (mCivilTwilight.isChecked()) {
                twilightType = WidgetDataModel.TwilightType.CIVIL;
            }
            // Save widget type:
            editor.putInt(String.format(Locale.getDefault(), "Twilight_%d", widgetId), twilightType.ordinal());
        });
        mAstronomicalTwilight = findViewById(R.id.astronomicalTwilight);
        mNauticalTwilight = findViewById(R.id.nauticalTwilight);
        mCivilTwilight = findViewById(R.id.civilTwilight);
        mCivilTwilight.setChecked(true);    // set default
    }
}
