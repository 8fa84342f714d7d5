package com.welbelia.privacymanager;

import android.app.Activity;

/**
 * What the app does when the user answers the consent screen.
 */
public interface IConsentActions {
    void updateConsent(Activity activity, boolean isConsented);

    void showPrivacyPolicy(Activity activity);

    void upgradeToProVersion(Activity activity);
}
