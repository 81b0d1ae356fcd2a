/*
 * Runs the app end to end under Robolectric. It starts the local server and builds the manifest's
 * launcher activity, then accepts the privacy dialog and grants the requested permissions. It
 * waits for the splash ad view, follows the next started activity to the main list, and waits for
 * list items. A screenshot is written at each of the three stages.
 */
package com.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import android.view.ViewGroup;

import com.demo.mjb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: runs the app from its launcher activity as a user would, saving a PNG of each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Must run before launch, so the app reads the local server address from config.server.
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent rather than a fixed name.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // The newest dialog after setup is the privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("screen: " + AppTestSupport.screenshot(privacy.getWindow().getDecorView(), "1-privacy-dialog"));
        privacy.findViewById(R.id.tvAgree).performClick();

        // the system permission dialog: the user allows all
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, which equals PERMISSION_GRANTED for every requested
        // permission.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        final ViewGroup adContainer = (ViewGroup) splash.findViewById(R.id.vgAdContainer);
        // The ad is taken as shown once the container gains a child. The extra second below lets
        // it finish drawing.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return adContainer.getChildCount() > 0;
            }
        }, 10000);
        AppTestSupport.idle(1000);
        System.out.println("screen: " + AppTestSupport.screenshot(splash.getWindow().getDecorView(), "2-splash-ad"));

        // A one-slot array lets the anonymous Callable hand the intent back.
        final Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the splash starts an intent with an explicit component.
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null;
            }
        }, 15000);
        // Robolectric does not follow started intents, so the next activity is built from that
        // intent.
        Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
        final RecyclerView list = ((PullToRefreshRecyclerView) main.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        // Waits until the list adapter has at least one item.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        }, 10000);
        AppTestSupport.idle(2000);
        System.out.println("screen: " + AppTestSupport.screenshot(main.getWindow().getDecorView(), "3-main"));
    }
}
