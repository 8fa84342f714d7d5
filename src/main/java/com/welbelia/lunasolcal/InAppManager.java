package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * In-app purchase helper of the application.
 */
public class InAppManager {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public boolean isPlayStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
