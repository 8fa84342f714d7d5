/*
 * Holds the app's privacy settings and consent state as one shared instance. init supplies the app
 * name, whether consent is required, and the network, action and pro-state callbacks. Until init
 * runs, isProVersion is false, getConsentActions returns null and getPrivacyPolicyURL returns an
 * empty string. setConsent writes consent to the default SharedPreferences as a flag plus a
 * timestamp, and hasConsent and getFormattedConsentDate read them back.
 */
package com.welbelia.privacymanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PrivacyManager implements IPrivacyManager {
    private static PrivacyManager objPrivacyManager = null;

    private IConsentActions consentActions;
    private IProVersionState proVersionState;
    private IActiveNetwork activeNetwork;
    private String privacyPolicyBaseUrl;

    private String appName;
    private boolean consentRequired;
    private static final String KEY_HAS_CONSENT = "key_has_consent";
    private static final String KEY_CONSENT_DATE = "key_consent_date";

    /**
     * Creates the instance on the first call and returns that same one afterwards, so state set
     * through init lasts for the process.
     */
    public static PrivacyManager getInstance() {
        if (objPrivacyManager == null) {
            objPrivacyManager = new PrivacyManager();
        }

        return objPrivacyManager;
    }

    public IConsentActions getConsentActions() {
        return consentActions;
    }

    public String getFormattedConsentDate(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (prefs != null && ctx != null) {
            // If no date is stored, the default 0 is the epoch, so an unset value still formats as
            // a date rather than "-".
            long time = prefs.getLong(KEY_CONSENT_DATE, 0);
            Date date = new Date(time);
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault()).format(date);
        }
        return "-";
    }

    @Override
    public String getImprint(Context ctx) {
        if (ctx != null) {
            return ctx.getString(R.string.imprint);
        }
        return "";
    }

    @Override
    public String getImprintTitle(Context ctx) {
        if (ctx != null) {
            return ctx.getString(R.string.imprint_title);
        }
        return "";
    }

    @Override
    public String getPrivacyPolicyTitle(Context ctx) {
        if (ctx != null) {
            return ctx.getString(R.string.privacy_title);
        }
        return "";
    }

    @Override
    public String getPrivacyPolicyURL(Context ctx) {
        if (ctx != null && activeNetwork != null) {
            try {
                // Reads the integer meta-data "privacy_policy_version" from the application's
                // manifest entry. Bundle.getInt yields 0 when the key is absent, giving the
                // version "0".
                String version = String.valueOf(ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("privacy_policy_version"));
                String langCode = Locale.getDefault().getLanguage();
                // Online, the remote format receives appName, version and language code in that
                // order; for example, version 3 with a German locale passes "3" and "de". Offline,
                // only the language code fills the local asset path format.
                if (activeNetwork.isConnected(ctx)) {
                    if (privacyPolicyBaseUrl == null) {
                        return String.format(ctx.getString(R.string.privacy_policy_base_url), appName, version, langCode);
                    } else {
                        return String.format(privacyPolicyBaseUrl, appName, version, langCode);
                    }
                } else {
                    return String.format(ctx.getString(R.string.privacy_policy_asset_dir), langCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public boolean hasConsent(Context ctx) {
        // A pro version always counts as consented without reading preferences; otherwise the
        // stored flag decides, with false as the default.
        boolean hasConsent = isProVersion();

        if (!hasConsent) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            if (prefs != null) {
                hasConsent = prefs.getBoolean(KEY_HAS_CONSENT, /* default value */ false);
            }
        }

        return hasConsent;
    }

    @Override
    public void init(String appName, boolean consentRequired, IActiveNetwork activeNetwork, IConsentActions actions, IProVersionState stateProVersion) {
        this.appName = appName;
        this.consentRequired = consentRequired;
        this.activeNetwork = activeNetwork;
        this.consentActions = actions;
        proVersionState = stateProVersion;
    }

    boolean isConsentRequired() {
        return consentRequired;
    }

    boolean isProVersion() {
        return proVersionState != null && proVersionState.isProVersion();
    }

    @Override
    public void setConsent(Context ctx, boolean isConsent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(KEY_HAS_CONSENT, isConsent);
            // The timestamp is rewritten on every call, whether consent is granted or withdrawn,
            // so the date shows the latest change. apply writes to disk in the background, but
            // reads in this process see the new values at once.
            editor.putLong(KEY_CONSENT_DATE, Calendar.getInstance().getTime().getTime());
            editor.apply();
        }
    }

    /**
     * When the device is online, this format replaces the string resource and receives app name,
     * version and language code in that order; null falls back to the resource.
     */
    public void setPrivacyPolicyBaseUrl(String url) {
        this.privacyPolicyBaseUrl = url;
    }

}
