/*
 * Launches MainActivity through AppLaunch in a phone or tablet configuration, optionally after
 * storing Berlin and Sydney as places. It then prints the visible texts, any pending permission
 * request and any dialog that is showing, and renders the window to a PNG under target using
 * native graphics. The layout and place system properties choose the configuration and name the
 * output file.
 */
package com.welbelia.lunasolcal;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, prints the texts on the screen and writes
 * target/screen-&lt;layout&gt;-&lt;place&gt;.png. Not part of the test suite; run it with
 * mvn -o -B -q test -Dtest=StartApp [-Dlayout=phone|tablet] [-Dplace=Berlin|none]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String layout = System.getProperty("layout", "phone");
        String place = System.getProperty("place", "Berlin");
        // With place=none nothing is stored, so the app starts with no stored places.
        if (!place.equals("none")) {
            AppLaunch.storePlaces(RuntimeEnvironment.getApplication(), AppLaunch.berlin(), AppLaunch.sydney());
        }
        MainActivity activity = AppLaunch.launch(layout.equals("tablet") ? AppLaunch.TABLET : AppLaunch.PHONE).get();
        View root = activity.getWindow().getDecorView();
        System.out.println(AppLaunch.texts(root));
        // Null when the app asked for no permission while starting.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("Permission request: " + String.join(", ", request.requestedPermissions));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed; one already dismissed is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:\n" + AppLaunch.texts(dialog.getWindow().getDecorView()));
        }
        String png = "target/screen-" + layout + "-" + place + ".png";
        AppLaunch.writePng(root, png);
        System.out.println("wrote " + png);
    }
}
