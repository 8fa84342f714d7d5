package com.welbelia.lunasolcal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.welbelia.lunasolcallibrary.ClickSpan;
import com.welbelia.privacymanager.PrivacyManager;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class AboutActivity
    extends AppCompatActivity
    implements ActionBar.TabListener
{
    private final static String TAG = AboutActivity.class.getSimpleName();

    // Tab content views.
    private ScrollView mAboutTab;
    private WebView mPrivacyTab;
    private LinearLayout mImprintTab;
    private LinearLayout mCreditsTab;
    private View mSunAlarmTab;

    // Helper variable to avoid that the click listener is invoked twice.
    private boolean mHandledClick;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 471;

    static {AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);}


    /**
     * Appends a tab labelled with the given string resource and routed to this activity's
     * listener; tabs are positioned in call order, and that position is what selectTab later
     * receives. Nothing is added when there is no support action bar.
     */
    private void addTab(int id) {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            final ActionBar.Tab tab = actionBar.newTab();
            tab.setText(getString(id));
            tab.setTabListener(this);
            actionBar.addTab(tab);
        }
    }

    /**
     * Shows exactly one view for position 0 about, 1 privacy, 2 imprint, 3 sun alarm, 4 credits,
     * and sets the other four GONE so they take no layout space; an index outside 0 to 4 matches
     * no case and leaves all visibility unchanged.
     */
    private void selectTab(int index) {
        switch(index)
        {
            case 0:
                mAboutTab.setVisibility(View.VISIBLE);
                mPrivacyTab.setVisibility(View.GONE);
                mImprintTab.setVisibility(View.GONE);
                mSunAlarmTab.setVisibility(View.GONE);
                mCreditsTab.setVisibility(View.GONE);
                return;

            case 1:
                mAboutTab.setVisibility(View.GONE);
                mPrivacyTab.setVisibility(View.VISIBLE);
                mImprintTab.setVisibility(View.GONE);
                mSunAlarmTab.setVisibility(View.GONE);
                mCreditsTab.setVisibility(View.GONE);
                // The privacy page is reloaded every time its tab is selected, not only the first
                // time.
                updatePrivacyStatement();
                return;
            case 2:
                mAboutTab.setVisibility(View.GONE);
                mPrivacyTab.setVisibility(View.GONE);
                mImprintTab.setVisibility(View.VISIBLE);
                mSunAlarmTab.setVisibility(View.GONE);
                mCreditsTab.setVisibility(View.GONE);
                return;

            case 3:
                mAboutTab.setVisibility(View.GONE);
                mPrivacyTab.setVisibility(View.GONE);
                mImprintTab.setVisibility(View.GONE);
                mSunAlarmTab.setVisibility(View.VISIBLE);
                mCreditsTab.setVisibility(View.GONE);
                return;

            case 4:
                mAboutTab.setVisibility(View.GONE);
                mPrivacyTab.setVisibility(View.GONE);
                mImprintTab.setVisibility(View.GONE);
                mSunAlarmTab.setVisibility(View.GONE);
                mCreditsTab.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Builds the subject from app name, version, Android release and device, e.g. the app name
     * plus " V2.1 (Android: 13 - Device: Maker Model)"; if the package lookup fails the version
     * part is simply left out. The body is empty and the chooser lets the user pick a mail app.
     */
    private void sendFeedbackEmail() {
        // Create an intent to send an email with some device information.
        String appName = getString(R.string.app_name);
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            appName += " V" + version;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String device = "Device: " + Build.MANUFACTURER + " " + Build.MODEL;
        String emailSubject = appName + " (Android: " + androidVersion + " - " + device + ")";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@support.example" });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.sendEmail)));
        } catch (android.content.ActivityNotFoundException ex) {
            // When no app can handle ACTION_SEND the chooser cannot start, so a toast is shown
            // instead.
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the log file at once if write permission is already granted; otherwise a dialog
     * explains the need and the permission is only requested when the user continues, leaving the
     * actual send to onRequestPermissionsResult. Dismissing the dialog does nothing further.
     */
    private void sendLogFile() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Helpers.sendLogFile(this);
        }
        else {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setMessage(R.string.request_storage_access)
                    .setPositiveButton(R.string.continueLabel, (dialog, id) -> {
                        // Request code 2 here must match the check in onRequestPermissionsResult,
                        // or the granted result would never trigger the send.
                        ActivityCompat.requestPermissions(
                                AboutActivity.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    });
            builder.show();
        }
    }

    /**
     * Keeps the content inside the system bars and lets the window draw their backgrounds.
     */
    private void setupEdgeToEdge() {
        Window window = getWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true);
        }
        // Bar colours set on the window only take effect with this flag on and the translucent
        // status flag off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Looks the WebView up again and loads the URL supplied by the PrivacyManager singleton with
     * caching disabled, so each load fetches the current policy; nothing happens if either the
     * manager or the view is missing.
     */
    private void updatePrivacyStatement() {
        WebView webView = findViewById(R.id.PrivacyTab);
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        if(privacyManager != null) {
            if(webView != null) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.loadUrl(privacyManager.getPrivacyPolicyURL(this));
                // Loading the link in the same view and returning false keeps navigation from
                // links in the policy inside this WebView instead of handing it to another app.
                webView.setWebViewClient( new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 30 and later, where setDecorFitsSystemWindows exists; it runs before
        // setContentView so the window flags are in place when the layout is attached.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setupEdgeToEdge();
        }

        this.setContentView(R.layout.about);

        if(LunaSolCalApp.DO_LOG)
            Log.i(TAG, "AboutActivity::onCreate()");

        // Cleared for this instance; once a feedback tap sets it the activity finishes, so it is
        // never cleared again.
        mHandledClick = false;

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.setTitle(R.string.about);
        }

        // The views must be assigned before the tabs are added: adding the first tab can select it
        // right away and call selectTab, which uses all five fields.
        mAboutTab = findViewById(R.id.AboutTab);
        mPrivacyTab = findViewById(R.id.PrivacyTab);
        mImprintTab = findViewById(R.id.ImprintTab);
        mCreditsTab = findViewById(R.id.CreditsTab);
        mSunAlarmTab = findViewById(R.id.SunAlarmTab);

        addTab(R.string.about);
        addTab(R.string.privacy_title);
        addTab(R.string.imprint_title);
        addTab(R.string.sunAlarmTitle);
        addTab(R.string.credits);

        // Defaults to the about tab; an intent without extras or without "tab_idx" yields 0, since
        // getInt returns 0 for a missing key.
        int tabIdx = 0;
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            tabIdx = extras.getInt("tab_idx");
        }
        getSupportActionBar().setSelectedNavigationItem(tabIdx);

        // Shows versionName plus versionCode, e.g. "2.1 (42)"; when the package lookup fails
        // versionName stays empty and the title is the about text followed by a space.
        String versionName = "";
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = pInfo.versionName;
            versionName += " (" + pInfo.versionCode + ")";
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        String title = getString(R.string.aboutTitle) + " " + versionName;
        TextView appVersionTextView = findViewById(R.id.appVersion);
        appVersionTextView.setText(title);

        TextView emailFeedbackTextView = findViewById(R.id.emailFeedback);
        // The address inside the text becomes a clickable span and the whole view also gets a
        // click listener; one tap may reach both, and mHandledClick lets only the first start the
        // email and finish the screen.
        ClickSpan.clickify(emailFeedbackTextView, "feedback@support.example",
                () -> {
                    if(!mHandledClick) {
                        mHandledClick = true;
                        sendFeedbackEmail();
                        finish();
                    }
                });

        emailFeedbackTextView.setOnClickListener(v -> {
            if(!mHandledClick) {
                mHandledClick = true;
                sendFeedbackEmail();
                finish();
            }

        });

        View copyrightView = findViewById(R.id.copyright);
        // A long press is the only way into sendLogFile; returning true consumes it so no normal
        // click follows.
        copyrightView.setOnLongClickListener(view -> {
            sendLogFile();
            return true;
        });

        // Hide the special credits section if there are no translation credits.
        String specialCredits = getString(R.string.translationCredits);
        if(specialCredits.length() == 0) {
            findViewById(R.id.specialCreditsSeparator).setVisibility(View.GONE);
            findViewById(R.id.specialCredits).setVisibility(View.GONE);
        }

        // Opens the store link kept in a string resource; any failure, such as no app able to view
        // it, is swallowed so the tap just does nothing.
        findViewById(R.id.sunAlarmGooglePlay).setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.sunAlarmPlayStore)));
                startActivity(intent);
            }
            catch(Exception ignore) {

            }
        });

        // Don't show the donate button if no Play Store is installed!
        View donateMsg = findViewById(R.id.donateMsg);
        View donateButton = findViewById(R.id.donateButton);
        // Both views are optional in the layout; the button's presence decides whether anything
        // happens, and the message only follows the button's visibility.
        if(donateButton != null) {
            if (!((LunaSolCalApp)getApplication()).getInAppManager().isPlayStoreInstalled(this)) {
                donateButton.setVisibility(View.GONE);
                if (donateMsg != null) {
                    donateMsg.setVisibility(View.GONE);
                }
            } else {
                donateButton.setVisibility(View.VISIBLE);
                donateButton.setOnClickListener(view -> {
                    Intent intent = new Intent(AboutActivity.this, DonationActivity.class);
                    startActivity(intent);
                });
                if (donateMsg != null) {
                    donateMsg.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Sends the log only for request code 2 and a granted first result; the result array is empty
     * when the request is interrupted, and a denial sends nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 2) {
            // If granted, send the log file directly.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Helpers.sendLogFile(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate and closes this screen; other
        // items return false without reaching the superclass.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onTabReselected(androidx.appcompat.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Nothing to do here
    }

    @Override
    public void onTabSelected(androidx.appcompat.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if(LunaSolCalApp.DO_LOG)
            Log.i(TAG, "AboutActivity::onTabSelected");
        // The position follows the order of the addTab calls in onCreate, so it maps straight onto
        // selectTab's cases.
        int tabPos = tab.getPosition();
        selectTab(tabPos);
    }

    @Override
    public void onTabUnselected(androidx.appcompat.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Nothing to do here
    }
}
