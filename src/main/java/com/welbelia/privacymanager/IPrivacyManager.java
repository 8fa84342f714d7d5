/*
 * Declares what the app's consent flow relies on: the imprint and privacy-policy texts, and
 * reading and storing the user's consent.
 */
package com.welbelia.privacymanager;

import android.content.Context;

/**
 * Consent state and privacy texts of the app.
 */
public interface IPrivacyManager {
    String getImprint(Context ctx);

    String getImprintTitle(Context ctx);

    String getPrivacyPolicyTitle(Context ctx);

    String getPrivacyPolicyURL(Context ctx);

    boolean hasConsent(Context ctx);

    /**
     * Takes the app name, whether consent is required, and the network, consent-action and
     * pro-version hooks.
     */
    void init(String appName, boolean consentRequired, IActiveNetwork activeNetwork, IConsentActions actions, IProVersionState stateProVersion);

    void setConsent(Context ctx, boolean isConsent);
}
