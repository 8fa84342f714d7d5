// Stand-in for Google Play Billing (com.android.billingclient), a billing service that is not rebuilt here.
// It answers unpaid: every purchase flow ends with BILLING_UNAVAILABLE and nothing is ever owned.
// Only a test's own call to setPurchasedForTest may say otherwise.
package com.android.billingclient.api;

import android.app.Activity;

public final class BillingClient
{
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    private static boolean sPurchasedForTest;

    public BillingResult launchBillingFlow(Activity activity, String productId)
    {
        return new BillingResult(sPurchasedForTest ? OK : BILLING_UNAVAILABLE);
    }

    /** For tests only. */
    public static void setPurchasedForTest(boolean purchased)
    {
        sPurchasedForTest = purchased;
    }
}
