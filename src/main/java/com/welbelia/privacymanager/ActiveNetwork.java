/*
 * Implements the IActiveNetwork check with the system ConnectivityManager.
 */
package com.welbelia.privacymanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the ConnectivityManager whether the active network is connected.
 */
public class ActiveNetwork implements IActiveNetwork {
    @Override
    public boolean isConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected.
        return info != null && info.isConnected();
    }
}
