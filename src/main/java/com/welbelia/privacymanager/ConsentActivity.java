/*
 * Hosts the consent screen. onCreate inflates the binding, sets the toolbar and title in
 * initViews, then sets the content view. For pro users, onResume records consent through the
 * registered actions and closes the screen at once. The back key does not return to the previous
 * screen; it calls quit instead, which closes all of the app's tasks.
 */
package com.welbelia.privacymanager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welbelia.privacymanager.databinding.ActivityConsentBinding;

public class ConsentActivity extends AppCompatActivity {
    private ActivityConsentBinding binding;

    void initViews() {
        setSupportActionBar(binding.toolbar);

        // The title comes from the "title" extra; with no extras at all, the default title
        // resource is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            setTitle(R.string.default_title);
        } else {
            setTitle(bundle.getString("title"));
        }
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConsentBinding.inflate(getLayoutInflater());
        initViews();

        setContentView(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();

        PrivacyManager privacyManager = PrivacyManager.getInstance();
        if (privacyManager != null) {
            if (privacyManager.isProVersion()) {
                IConsentActions actions = privacyManager.getConsentActions();
                if (actions != null) {
                    actions.updateConsent(this, /* isConsented */ true);
                    finish();
                }
            }
        }
    }

    /**
     * Finishes and removes every task of this app, so leaving the consent screen also removes the
     * app from the recent tasks list.
     */
    void quit() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
                appTask.finishAndRemoveTask();
            }
        }
    }
}
