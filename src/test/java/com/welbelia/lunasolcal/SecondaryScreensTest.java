/*
 * Drives the about, privacy, imprint, donation and consent screens under Robolectric, reaching
 * most of them from MainActivity's options menu. setUp clears two static singletons and builds a
 * fresh MainActivity. It then drains the activities started on launch, so later
 * getNextStartedActivity calls see only what a test triggers. The about helper turns a menu click
 * into a running AboutActivity, and chosen unwraps the chooser intent that the feedback and
 * log-file actions send. The consent test installs its own callbacks in the PrivacyManager
 * singleton and records each answer in order.
 */
package com.welbelia.lunasolcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.welbelia.places.PlacesManager;
import com.welbelia.privacymanager.AboutImprintFragment;
import com.welbelia.privacymanager.AboutPrivacyFragment;
import com.welbelia.privacymanager.ActiveNetwork;
import com.welbelia.privacymanager.ConsentActivity;
import com.welbelia.privacymanager.IConsentActions;
import com.welbelia.privacymanager.PrivacyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The about, privacy, imprint, donation and consent screens. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest
{
    private Application mApp;
    private MainActivity mMain;

    @Before
    public void setUp()
    {
        // Without this reset, state held by DataModel and PlacesManager from an earlier test would
        // carry into this one, since both are static.
        ReflectionHelpers.setStaticField(DataModel.class, "theDataModel", null);
        ReflectionHelpers.setStaticField(PlacesManager.class, "sTheInstance", null);
        mApp = RuntimeEnvironment.getApplication();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(mMain).getNextStartedActivity() != null);
    }

    private AboutActivity about(int menuId)
    {
        // The intent MainActivity starts for the menu item is passed on unchanged, so any extras
        // it sets reach the AboutActivity built here.
        mMain.onOptionsItemSelected(new RoboMenuItem(menuId));
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
    }

    private static Intent chosen(Activity activity)
    {
        // Fails if the activity started anything but a chooser; the intent of interest sits in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutTabsFeedbackAndCompanionApp()
    {
        AboutActivity about = about(R.id.about);
        assertEquals("LunaSolCal 1.0 (1)", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.donateButton).getVisibility()); // no Play Store here

        // Navigation index 2 shows ImprintTab and hides AboutTab, index 4 holds specialCredits and
        // index 3 holds the companion app button, so reordering the tabs means changing these
        // numbers.
        about.getSupportActionBar().setSelectedNavigationItem(2);
        assertEquals(View.VISIBLE, about.findViewById(R.id.ImprintTab).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.AboutTab).getVisibility());
        about.getSupportActionBar().setSelectedNavigationItem(4);
        assertEquals(View.GONE, about.findViewById(R.id.specialCredits).getVisibility()); // no translation credits
        about.getSupportActionBar().setSelectedNavigationItem(3);
        about.findViewById(R.id.sunAlarmGooglePlay).performClick();
        assertEquals(Uri.parse(about.getString(R.string.sunAlarmPlayStore)), shadowOf(about).getNextStartedActivity().getData());

        TextView feedback = about.findViewById(R.id.emailFeedback);
        Spanned text = (Spanned) feedback.getText();
        // The feedback link is a ClickableSpan in the text, and calling onClick on the first span
        // is how a tap on it is simulated.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(feedback);
        Intent mail = chosen(about);
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("LunaSolCal V1.0 (Android: "));
        // Sending feedback also finishes the about screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void longPressOnCopyrightSendsTheLogFileAfterAskingForStorage() throws Exception
    {
        // as on a device, the public folders lie in the external storage
        Path sdcard = Files.createTempDirectory("sdcard");
        // The root and the public folders both point into one temp directory, so the log file is
        // written to a real, writable path.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        AboutActivity about = about(R.id.about);
        // The long press first asks in a dialog, and confirming it leads to the storage permission
        // request, which only appears after the main looper has run.
        about.findViewById(R.id.copyright).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Request code 2 is the code that onRequestPermissionsResult is called back with below.
        assertEquals(2, shadowOf(about).getLastRequestedPermission().requestCode);
        shadowOf(about).getNextStartedActivity(); // the permission dialog

        // the user allows it; the system grants what the manifest asks for on this SDK
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
        // The permission is granted only if the merged manifest lists it, as the system would do
        // on this SDK.
        boolean asked = Arrays.asList(about.getPackageManager().getPackageInfo(about.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(storage);
        about.onRequestPermissionsResult(2, new String[]{storage},
                new int[]{asked ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The shared stream is a content Uri from the app's provider authority, not a file path;
        // its path mirrors Documents/logfile in external storage.
        Uri log = chosen(about).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welbelia.lunasolcal.provider", log.getAuthority());
        assertTrue(log.getPath().startsWith("/external/Documents/logfile"));
    }

    @Test
    public void donateButtonOpensTheDonationWhichStaysUnpaid()
    {
        // Installing a package under the Play Store name is what makes the donate button usable
        // here, unlike the first test, where it is GONE.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(mApp.getPackageManager()).installPackage(store);
        AboutActivity about = about(R.id.about);
        about.findViewById(R.id.donateButton).performClick();
        DonationActivity donation = Robolectric.buildActivity(DonationActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // Tapping donate must leave the result text at donationUnavailable, with no payment made.
        donation.findViewById(R.id.donate).performClick();
        assertEquals(donation.getString(R.string.donationUnavailable), ((TextView) donation.findViewById(R.id.donationResult)).getText().toString());
    }

    @Test
    public void privacyPolicyOnlineOrFromTheBundledPage() throws Exception
    {
        AboutActivity about = about(R.id.privacy);
        WebView page = about.findViewById(R.id.PrivacyTab);
        assertEquals(View.VISIBLE, page.getVisibility());
        // With a network present, the privacy tab loads the online policy page for the en locale.
        assertEquals("https://www.example.com/privacy/LunaSolCal/1/en.html", shadowOf(page).getLastLoadedUrl());

        // Removing the active network and switching away from tab 1 and back makes the tab load
        // again, and this time it picks the policy bundled in assets.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        about.getSupportActionBar().setSelectedNavigationItem(0);
        about.getSupportActionBar().setSelectedNavigationItem(1);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy/en/index.html", url);
        try (InputStream asset = mApp.getAssets().open(url.substring("file:///android_asset/".length())))
        {
            assertTrue(new String(asset.readAllBytes()).contains("log file"));
        }
    }

    @Test
    public void consentScreenAndPrivacyFragmentsPassTheAnswersOn()
    {
        List<String> answers = new ArrayList<>();
        // Each callback appends to answers, so the list comparison below checks both which
        // callback each button reaches and the order of the calls.
        PrivacyManager.getInstance().init("LunaSolCal", true, new ActiveNetwork(), new IConsentActions()
        {
            @Override public void updateConsent(Activity activity, boolean isConsented) { answers.add("consent " + isConsented); }
            @Override public void showPrivacyPolicy(Activity activity) { answers.add("policy"); }
            @Override public void upgradeToProVersion(Activity activity) { answers.add("pro"); }
        }, null);
        // The title extra becomes the activity title.
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, new Intent().putExtra("title", "Terms")).setup().get();
        assertEquals("Terms", consent.getTitle().toString());
        for (int id : new int[]{R.id.showPrivacyPolicyButton, R.id.consentButton, R.id.upgradeProButton, R.id.noThanksButton})
            consent.findViewById(id).performClick();
        assertEquals(List.of("policy", "consent true", "pro", "consent false"), answers);

        // Consent is set first, so the privacy fragment's checkbox must start checked.
        PrivacyManager.getInstance().setConsent(mApp, true);
        AboutImprintFragment imprint = new AboutImprintFragment();
        AboutPrivacyFragment privacy = new AboutPrivacyFragment();
        consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        // ConsentActivity serves here only as a host; commitNow creates both fragment views at
        // once, so getView is not null below.
        consent.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, imprint).add(android.R.id.content, privacy).commitNow();
        assertEquals(mApp.getString(R.string.imprint), ((TextView) imprint.getView().findViewById(R.id.imprintText)).getText().toString());
        CheckedTextView accepted = privacy.getView().findViewById(R.id.acceptedCheckbox);
        assertTrue(accepted.isChecked());
        // Unchecking the box withdraws consent and finishes the hosting activity.
        accepted.performClick();
        assertFalse(PrivacyManager.getInstance().hasConsent(mApp));
        assertTrue(consent.isFinishing());
    }
}
