/*
 * Drives the splash screen end to end under Robolectric: the first-run terms dialog, the
 * permission request, the remote config fetch, the splash ad, the hand-off to MainActivity, and
 * the splash shown on return from background. launch seeds the agreement flag and permission
 * grants, stamps t0 and builds SplashActivity from the package launch intent. noMainUntil and
 * mainComes measure against that t0, so they only make sense after a launch call. started consumes
 * the application's started-activity queue, which later checks in the same test share. Config
 * results are checked against the base URL of AppTestSupport.server(), first called in init, and
 * against the config.server system property that some tests override.
 */
package com.app.flow;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.AppTestSupport;
import com.app.app.AppStatus;
import com.app.business.main.MainActivity;
import com.app.business.splash.SplashActivity;
import com.app.business.web.WebActivity;
import com.app.util.SpUtil;
import com.app.util.helper.ConfigStore;
import com.demo.mjb.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * Order matters: the first-run test compares the requested permissions to this array as a
     * list.
     */
    static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app;
    /**
     * Wall-clock time just before the last launch; the timing helpers measure the splash stay from
     * it.
     */
    long t0;

    @Before
    public void init() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.server();
    }

    /**
     * State is only added, never cleared: passing false leaves the preferences and shadow grants
     * as they already are. setup() runs create, start and resume, so the dialog or permission
     * request already exists on return.
     */
    SplashActivity launch(boolean agreed, boolean granted) {
        if (agreed) SpUtil.putBoolean("agree_terms", true);
        if (granted) shadowOf(app).grantPermissions(PERMS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        t0 = System.currentTimeMillis();
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * Stores a splash-ad source with fixed app and ad ids, so SplashActivity has an ad config
     * before any fetch; the tests here pass 1.
     */
    static void storeAd(int source) {
        ConfigStore.setSplashAdSource(source);
        ConfigStore.setSplashAdAppId("1101");
        ConfigStore.setSplashAdAdId("2202");
    }

    // drains started intents, returns the first for class c
    Intent started(Class<?> c) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents for other classes, and those without a component such as the settings
            // intent, are dropped, so a later call cannot find them.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    /**
     * Polls every 50 ms until ms have passed since t0 and fails as soon as a MainActivity start is
     * seen; for example, noMainUntil(2500) proves there is no navigation in the first 2.5 s.
     */
    void noMainUntil(long ms) throws Exception {
        while (System.currentTimeMillis() - t0 < ms) {
            assertNull(started(MainActivity.class));
            AppTestSupport.idle(50);
        }
    }

    void mainComes() throws Exception {
        AppTestSupport.idleUntil(() -> started(MainActivity.class) != null, 8000);
        // Waits up to 8 s for MainActivity, then demands that the splash stayed at least 3 s from
        // launch.
        assertTrue(System.currentTimeMillis() - t0 >= 3000);
    }

    @Test
    public void firstRunPrivacyDialogThenSplashFlowToMain() throws Exception {
        // The first launch has no stored agreement and shows the terms dialog; rejecting must
        // close the splash without storing consent or asking for permissions.
        SplashActivity rejected = launch(false, false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tvReject).performClick();
        assertTrue(rejected.isFinishing());
        assertFalse(SpUtil.getBoolean("agree_terms", false));
        assertNull(shadowOf(rejected).getLastRequestedPermission());

        SplashActivity a = launch(false, false);
        d = ShadowDialog.getLatestDialog();
        assertNotNull(d.findViewById(R.id.tvContent));
        d.findViewById(R.id.tvAgree).performClick();
        assertFalse(d.isShowing());
        assertTrue(SpUtil.getBoolean("agree_terms", false));
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS), Arrays.asList(req.requestedPermissions));
        shadowOf(app).grantPermissions(PERMS);
        // new int[2] is all zeros, which is PERMISSION_GRANTED for both entries.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[2]);

        // Source 2 appears only once the config has been fetched and stored, so this waits for the
        // network round trip.
        AppTestSupport.idleUntil(() -> ConfigStore.getSplashAdSource(-1) == 2, 5000);
        String base = AppTestSupport.server().baseUrl();
        assertEquals("5001", ConfigStore.getSplashAdAppId(null));
        assertEquals("5001", ConfigStore.getRewardAppId(null));
        assertEquals("945001", ConfigStore.getRewardAdId(null));
        assertTrue(ConfigStore.getListImagePrefix(null).startsWith(base));
        assertEquals(30000, ConfigStore.getSplashBackgroundInterval(0));
        ViewGroup box = a.findViewById(R.id.vgAdContainer);
        // A view tagged tt_skip inside the ad container shows that the source-2 splash ad has
        // rendered.
        AppTestSupport.idleUntil(() -> box.findViewWithTag("tt_skip") != null, 5000);
        // With the ad on screen, MainActivity must not start before 2.5 s, yet must still arrive
        // after the 3 s minimum.
        noMainUntil(2500);
        mainComes();
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementLinksOpenWebPages() {
        SplashActivity a = launch(false, false);
        TextView tv = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        Spanned s = (Spanned) tv.getText();
        // The dialog body must hold exactly two links, in this order, each wrapped in book-title
        // brackets.
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
        String[][] exp = {{"service_protocol", "用户服务协议"}, {"privacy_protocol", "隐私保护政策"}};
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            assertEquals("《" + exp[i][1] + "》", s.subSequence(s.getSpanStart(spans[i]), s.getSpanEnd(spans[i])).toString());
            spans[i].onClick(tv);
            Intent in = started(WebActivity.class);
            String url = "file:///android_asset/" + exp[i][0] + ".html";
            assertEquals(url, in.getStringExtra("url"));
            assertEquals(exp[i][1], in.getStringExtra("title"));
            // Builds WebActivity from the captured intent to check that it shows the title and
            // loads the asset page.
            WebActivity w = Robolectric.buildActivity(WebActivity.class, in).setup().get();
            TextView title = w.findViewById(R.id.titleBar).findViewById(R.id.tv_titleCenterTb);
            assertEquals(exp[i][1], title.getText().toString());
            assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // Following a link must leave the splash running.
        assertFalse(a.isFinishing());
    }

    @Test
    public void storedGdtConfigShowsCountdownAndSkipLeavesEarly() throws Exception {
        storeAd(1);
        SplashActivity a = launch(true, true);
        // Agreement and permissions are already in place, so no dialog appears and the stored
        // source-1 ad starts directly.
        assertNull(ShadowDialog.getLatestDialog());
        TextView skip = a.findViewById(R.id.tvSkip);
        AppTestSupport.idleUntil(() -> skip.getText().toString().contains("跳过"), 3000);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.vgAdContainer)).getChildCount());
        String first = skip.getText().toString();
        // The skip label counts down, so its text must differ one second later.
        AppTestSupport.idle(1000);
        assertNotEquals(first, skip.getText().toString());
        assertNull(started(MainActivity.class));
        skip.performClick();
        assertNotNull(started(MainActivity.class));
        // Skipping leaves before the 3 s minimum that applies otherwise.
        assertTrue(System.currentTimeMillis() - t0 < 3000);
    }

    @Test
    public void navigationWaitsForAdToEnd() throws Exception {
        storeAd(1);
        SplashActivity a = launch(true, false);
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Permission is granted about 1.5 s after launch, and the test then requires that
        // MainActivity does not start before 4 s from launch, later than the 3 s floor that
        // mainComes checks.
        AppTestSupport.idle(1500);
        shadowOf(app).grantPermissions(PERMS);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[2]);
        noMainUntil(4000);
        mainComes();
    }

    @Test
    public void configFailureStillNavigatesAfterMinimumStay() throws Exception {
        // Points config fetching at port 1 on loopback so that the request fails; the finally
        // block calls AppTestSupport.server() again, as init does.
        System.setProperty("config.server", "127.0.0.1:1");
        try {
            launch(true, true);
            noMainUntil(2500);
            mainComes();
        } finally {
            AppTestSupport.server();
        }
        // After the failed fetch nothing was stored, so both values still read as the defaults
        // passed in.
        assertEquals(-1, ConfigStore.getSplashAdSource(-1));
        assertNull(ConfigStore.getListImagePrefix(null));
    }

    @Test
    public void configWithoutSplashAdAfterMinimumStayStillNavigates() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", x -> { // headers at 1.5 s, body at 3.5 s: no 3 s read wait is passed
            try {
                Thread.sleep(1500);
                x.sendResponseHeaders(200, 0);
                x.getResponseBody().flush();
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        slow.start();
        System.setProperty("config.server", "127.0.0.1:" + slow.getAddress().getPort());
        try {
            launch(true, true);
            // The reply body is an empty object with no splash ad; navigation must still hold
            // until 3.2 s and then happen.
            noMainUntil(3200);
            mainComes();
        } finally {
            slow.stop(0);
            AppTestSupport.server();
        }
    }

    @Test
    public void deniedPermissionsToastSettingsAndFinish() {
        storeAd(1);
        SplashActivity a = launch(true, false);
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
        Intent i;
        do {
            i = shadowOf(app).getNextStartedActivity();
        } while (i != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        assertEquals("package:" + app.getPackageName(), i.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void returnFromBackgroundShowsSplashOnlyAfterInterval() throws Exception {
        // A 300 ms interval, so the 350 ms sleep below counts as a long enough absence.
        ConfigStore.setSplashBackgroundInterval(300);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppStatus.foreground);
        // No intent has a Void component, so this call just empties the started-activity queue
        // before the background checks.
        started(Void.class);
        c.pause().stop();
        assertFalse(AppStatus.foreground);
        Thread.sleep(350);
        c.start();
        assertTrue(AppStatus.foreground);
        Intent s = started(SplashActivity.class);
        // Returning from the background opens the splash in splashOnly mode.
        assertTrue(s.getBooleanExtra("splashOnly", false));

        // With interval 0, the same 350 ms absence must start no splash.
        ConfigStore.setSplashBackgroundInterval(0);
        c.resume().pause().stop();
        Thread.sleep(350);
        c.start();
        assertNull(started(SplashActivity.class));

        storeAd(1);
        SpUtil.putBoolean("agree_terms", true);
        shadowOf(app).grantPermissions(PERMS);
        // Builds the splash from the splashOnly intent, with consent, grants and a stored ad in
        // place; it must finish by itself without starting MainActivity.
        SplashActivity sp = Robolectric.buildActivity(SplashActivity.class, s).setup().get();
        AppTestSupport.idleUntil(sp::isFinishing, 8000);
        assertNull(started(MainActivity.class));
    }
}
