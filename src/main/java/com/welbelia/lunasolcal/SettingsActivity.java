/*
 * Hosts the settings screen with two action-bar tabs, application and widgets, and shows or hides
 * their layouts by tab position. The tab logic lives in SettingsAppTab and SettingsWidgetTab, both
 * built on the shared DataModel after the tabs exist. A reset menu item clears the stored
 * preferences after confirmation, reloads the model and refreshes the application tab. On stop,
 * the widget transparency is checked and saved if the widget tab is showing, and then the whole
 * model is saved.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

public class SettingsActivity extends AppCompatActivity
        implements ActionBar.TabListener {
    private static final String TAG = "SettingsActivity";

    private Activity mActivity;
    private SettingsAppTab mAppSettingsTab;
    private SettingsWidgetTab mWidgetSettingsTab;
    private DataModel mData;
    /**
     * Layouts toggled by selectTab. Both are looked up before any tab is added or selected,
     * because tab selection calls selectTab.
     */
    private View mAppSettingsTabLayout;
    private RelativeLayout mWidgetSettingsTabLayout;

    /**
     * Prevents a second reset dialog from stacking while one is open. Choosing No or cancelling the
     * dialog clears it, and so does a reset that succeeds.
     */
    private boolean mShowingResetAlert = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mData = DataModel.getDataModel();
        // The model is shared, so it is initialized and loaded here only if no earlier screen did
        // it.
        if(!mData.isInitialized()) {
            mData.init(getApplicationContext());
            mData.load(this);
        }
        setContentView(DataModel.useTabletLayout() ? R.layout.settings_tablet : R.layout.settings);

        if(LunaSolCalApp.DO_LOG) {
            Log.i(TAG,"SettingsActivity::onCreate()");
        }

        mActivity = this;
        setTitle(R.string.settings);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Tab navigation mode is what makes the tabs added below appear in the action bar.
            actionBar.setNavigationMode(androidx.appcompat.app.ActionBar.NAVIGATION_MODE_TABS);
        }

        mAppSettingsTabLayout = findViewById(R.id.AppSettingsTab);
        mWidgetSettingsTabLayout = findViewById(R.id.WidgetSettingsTab);

        // Add tabs
        addTab(R.string.settingsApplication);
        // The order of addition sets the positions selectTab switches on: 0 is application and 1
        // is widgets.
        addTab(R.string.settingsWidgets);

        // Show first tab
        getSupportActionBar().setSelectedNavigationItem(0);

        // Created after the tabs are set up, because selectTab uses only the layouts and not these
        // objects.
        mAppSettingsTab = SettingsAppTab.create(this, mData);
        mWidgetSettingsTab = SettingsWidgetTab.create(this, mData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();

        if (itemId == R.id.menu_item_reset) {
            handleResetRequest();
            return true;
        } else if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void onStop() {
        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "SettingsActivity::onStop()");
        }

        // Super
        super.onStop();

        // Handle settings
        if (mWidgetSettingsTabLayout.getVisibility() == View.VISIBLE) {
            mWidgetSettingsTab.CheckAndSaveTransparencyValue();
        }

        // Save data model
        mData.save();
    }

    /**
     * Select a tab
     */
    private void selectTab(int tabIndex) {
        // Positions other than 0 and 1 leave both layouts unchanged.
        switch (tabIndex) {
            case 0:
                mAppSettingsTabLayout.setVisibility(View.VISIBLE);
                mWidgetSettingsTabLayout.setVisibility(View.GONE);
                break;

            case 1:
                mAppSettingsTabLayout.setVisibility(View.GONE);
                mWidgetSettingsTabLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void addTab(int labelId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(getString(labelId));
            tab.setTabListener(this);
            actionBar.addTab(tab);
        }
    }

    private void handleResetRequest() {
        if (!mShowingResetAlert) {
            mShowingResetAlert = true;
            new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setMessage(R.string.confirmReset)
                    .setPositiveButton(R.string.YES, (dialog, which) -> {
                        try {
                            // clear all shared preferences
                            SharedPreferences prefs = getSharedPreferences("Overview", Context.MODE_PRIVATE);
                            // Clears the preferences file named Overview. apply writes the change
                            // in the background, and the model reload follows.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.clear();
                            editor.apply();

                            // reload model
                            mData.reload(mActivity);

                            // update views
                            updateFields();

                            mShowingResetAlert = false;
                        } catch (Exception e) {
                            if(LunaSolCalApp.DO_LOG) {
                                // The exception is logged only when logging is enabled.
                                Log.e(TAG, String.format(Locale.getDefault(), "exception in AlertDialog::onClick() - %s", e.getMessage()));
                            }
                        }
                    })
                    .setNegativeButton(R.string.NO, (dialog, which) -> mShowingResetAlert = false)
                    .setOnCancelListener(dialog -> mShowingResetAlert = false).show();
        }
    }

    // Update the data fields on the settings tab
    private void updateFields() {
        // Only the application tab is refreshed after a reset.
        mAppSettingsTab.updateFields();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if(LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "SettingsActivity::onTabSelected");
        }

        // The tab position maps directly to the cases in selectTab.
        selectTab(tab.getPosition());
    }
}
