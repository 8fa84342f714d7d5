package com.welbelia.privacymanager;

import android.content.Context;

/**
 * Tells whether a network connection is up.
 */
public interface IActiveNetwork {
    boolean isConnected(Context ctx);
}
