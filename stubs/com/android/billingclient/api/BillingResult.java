// Stand-in for Google Play Billing (com.android.billingclient), a billing service that is not rebuilt here.
package com.android.billingclient.api;

public final class BillingResult
{
    private final int mResponseCode;

    BillingResult(int responseCode)
    {
        mResponseCode = responseCode;
    }

    public int getResponseCode()
    {
        return mResponseCode;
    }
}
