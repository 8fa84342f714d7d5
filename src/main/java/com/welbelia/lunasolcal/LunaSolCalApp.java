/*
 * Runs once per process before any activity or widget provider: opens the log file and creates the
 * single in-app manager that getInAppManager hands out.
 */
package com.welbelia.lunasolcal;

import android.app.Application;
import android.util.Log;

import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcal.widgets.BaseWidgetProvider;

import java.io.File;

/**
 * The application object: holds the log switch, opens the log file and owns the in-app manager.
 */
public class LunaSolCalApp extends Application {
    public static final boolean DO_LOG = true;

    private static final String LOG_FILE_NAME = "lunasolcal.log";
    private static final int LOG_FILE_SIZE_LIMIT = 512 * 1024;

    private InAppManager mInAppManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // The log sits in app-private storage with level Log.INFO and a cap of 512 KiB, 524288
        // bytes.
        FileLog.open(new File(getFilesDir(), LOG_FILE_NAME).getPath(), Log.INFO, LOG_FILE_SIZE_LIMIT);
        // Widget providers read their own static switch, so the value is copied here.
        BaseWidgetProvider.DO_LOG = DO_LOG;

        mInAppManager = new InAppManager();
    }

    public InAppManager getInAppManager() {
        return mInAppManager;
    }
}
