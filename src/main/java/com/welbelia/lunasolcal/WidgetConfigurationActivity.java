/*
 * Configuration screen for a widget with no extra options: it marks the result canceled, then runs
 * the shared setup with no per-widget callback.
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetConfigurationActivity extends AppCompatActivity {

    private static final String TAG = "WidgetConfigurationAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_configuration);
        new WidgetConfigurationCommon().onCreate(this, null);
   }
}
