/*
 * Wraps the billing client for a single donation product and checks whether the Play Store package
 * is present on the device.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.billingclient.api.BillingClient;

/**
 * In-app purchase helper of the application.
 */
public class InAppManager {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String DONATION_PRODUCT_ID = "donation";

    private final BillingClient mBillingClient = new BillingClient();

    public boolean isPlayStoreInstalled(Context context) {
        try {
            // A NameNotFoundException from the package lookup is the only sign that it is absent;
            // flags 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the purchase of a donation; returns the billing response code.
     */
    public int donate(Activity activity) {
        return mBillingClient.launchBillingFlow(activity, DONATION_PRODUCT_ID).getResponseCode();
    }
}
