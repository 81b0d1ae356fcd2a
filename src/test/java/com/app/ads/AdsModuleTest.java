/*
 * Robolectric tests for the ad module against the local server. They cover the ad web page (title,
 * error and reload, wifi redirects, third-party links, back and close) and APK download from that
 * page with a progress button, auto-install and install reporting. They also cover the download
 * manager's reports and its skipping of finished files, failure notifications with retry through a
 * service, forgetting a deleted file, and drawing the percent button and video view. Server
 * request logs and collected listener events drive the checks.
 */
package com.app.ads;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.AppTestSupport;
import com.app.pm.ads.R;
import com.app.pm.ads.tool.download.DownloadManager;
import com.app.pm.ads.tool.download.DownloadRequest;
import com.app.pm.ads.tool.download.core.ApkDownloader;
import com.app.pm.ads.tool.download.core.DownloadDatabase;
import com.app.pm.ads.tool.download.core.DownloadRetryService;
import com.app.pm.ads.tool.download.install.DownloadCallback;
import com.app.pm.ads.tool.web.ADsWebViewActivity;
import com.app.pm.ads.tool.widget.FullScreenVideoView;
import com.app.pm.ads.tool.widget.PercentTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsModuleTest {
    static final String APK_TYPE = "application/vnd.android.package-archive";
    Application app;
    LocalServer server;
    String base;
    /**
     * Copy-on-write, so events appended by listeners can be read while the test polls.
     */
    List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.server();
        base = server.baseUrl();
        // Clears the singleton by reflection, so each test gets a manager bound to its own
        // application.
        Field f = DownloadManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null); // singleton keeps an earlier test's context
    }

    /**
     * Counts exact matches of one path and query among all logged requests; two hits on the same
     * report URL give 2.
     */
    long count(String request) {
        return server.requests().stream().filter(request::equals).count();
    }

    /**
     * Records each callback as a string: failed plus the URL, the percent alone or the percent
     * plus the button text, and finished plus the file name. The array lets the test fill in the
     * button after the listener is registered, so 100 with a button reading 100% records 100 100%.
     */
    DownloadManager.DownloadListener recorder(TextView[] button) {
        return new DownloadManager.DownloadListener() {
            public void onFailed(DownloadRequest r, String dir, String name) {
                events.add("failed " + r.getUrl());
            }

            public void onProgress(DownloadRequest r, String dir, String name, int p) {
                events.add(p + (button == null ? "" : " " + button[0].getText()));
            }

            public void onFinished(DownloadRequest r, String dir, String name) {
                events.add("finished " + new File(dir, name).getName());
            }
        };
    }

    void added(String pkg) { // Robolectric's manifest filter drops the package: scheme, so deliver directly
        Intent i = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        List<BroadcastReceiver> rs = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED));
        // Exactly one receiver must be registered for package-added, and it is called with the
        // package URI directly.
        assertEquals(1, rs.size());
        rs.get(0).onReceive(app, i);
    }

    /**
     * Opens the ad web activity on the landing page. finish-on-back is set only when ad event info
     * is given.
     */
    ADsWebViewActivity open(ADsWebViewActivity.AdEventInfo info) {
        Intent i = new Intent(app, ADsWebViewActivity.class).putExtra("extra_url", base + "/landing")
                .putExtra("extra_finish_on_back", info != null).putExtra("extra_ad_eventInfo", info);
        return Robolectric.buildActivity(ADsWebViewActivity.class, i).setup().get();
    }

    /**
     * Calls the web clients' callbacks directly to simulate each page event.
     */
    @Test
    public void adPageShowsTitleErrorReloadThirdPartyAndCloses() {
        ADsWebViewActivity a = open(null);
        WebView web = a.findViewById(R.id.web_view);
        ShadowWebView sw = shadowOf(web);
        String url = base + "/landing";
        assertEquals(url, sw.getLastLoadedUrl());
        sw.getWebChromeClient().onReceivedTitle(web, "Landing");
        assertEquals("Landing", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());

        WebViewClient client = sw.getWebViewClient();
        View error = a.findViewById(R.id.error_layout);
        View content = a.findViewById(R.id.content_layout);
        // An error followed by a page finish shows the error layout and hides the content.
        client.onReceivedError(web, -2, "down", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        // The shadow counts the reload. The next page start hides the error, and the finish brings
        // the content back.
        a.findViewById(R.id.reload).performClick();
        assertEquals(1, sw.getReloadInvocations());
        client.onPageStarted(web, url, null);
        assertEquals(View.GONE, error.getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, content.getVisibility());

        // a router's wifi page hands on a web address only
        String next = base + "/landing2";
        assertTrue(client.shouldOverrideUrlLoading(web, base + "/wifi?url=" + Uri.encode(next)));
        assertEquals(next, sw.getLastLoadedUrl());
        // A non-web address inside the wifi URL is refused, and the last loaded URL stays the
        // same.
        assertFalse(client.shouldOverrideUrlLoading(web, base + "/wifi?url=" + Uri.encode("demoapp://open")));
        assertEquals(next, sw.getLastLoadedUrl());

        // other-app links: no app → message page; an app → started
        client.onReceivedError(web, -10, "scheme", "demoapp://open");
        client.onPageFinished(web, "demoapp://open");
        assertEquals(View.VISIBLE, a.findViewById(R.id.third_layout).getVisibility());
        assertEquals(a.getString(R.string.ads_web_view_redirect_to_third_not_install),
                ((TextView) a.findViewById(R.id.third_desc)).getText().toString());
        // With no resolving activity, the link is not overridden. Once a ResolveInfo is registered
        // for the ACTION_VIEW intent, the link is handled by starting that app.
        assertFalse(client.shouldOverrideUrlLoading(web, "demoapp://open"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://open"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.demo.other";
        ri.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, ri);
        assertTrue(client.shouldOverrideUrlLoading(web, "demoapp://open"));
        assertEquals(Uri.parse("demoapp://open"), shadowOf(a).getNextStartedActivity().getData());

        // Back walks the history while it can. Here only the close menu item finishes the page.
        sw.setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        assertNotNull(shadowOf(a).getOptionsMenu().findItem(R.id.close));
        shadowOf(a).clickMenuItem(R.id.close);
        assertTrue(a.isFinishing());
    }

    /**
     * The download runs from the page's download listener through the shared DownloadManager.
     */
    @Test
    public void adPageApkDownloadButtonFollowsProgressInstallsAndReportsInstall() throws Exception {
        ADsWebViewActivity.AdEventInfo info = new ADsWebViewActivity.AdEventInfo();
        info.title = "Demo Game";
        info.packageName = "com.demo.game";
        info.downloadable = true;
        info.finishOnBack = true;
        info.installAfterDownload = true;
        info.installUrl = base + "/report/install?p=web";
        info.interceptDownload = true;
        info.clickUrl = base + "/report/click?p=web";
        ADsWebViewActivity a = open(info);
        TextView[] button = new TextView[1];
        DownloadManager.getInstance(app).addListener(recorder(button));
        LinearLayout content = a.findViewById(R.id.content_layout);
        String apk = base + "/files/demo.apk?t=web";
        WebView web = a.findViewById(R.id.web_view);
        // Starting an APK download adds the progress button as the second child of the content
        // layout.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "ua", "", APK_TYPE, 186);
        assertEquals(2, content.getChildCount());
        button[0] = content.findViewById(R.id.btDownload);
        assertTrue(button[0] instanceof PercentTextView);
        // Files are named by the md5 of the URL plus .apk. After finishing, the last progress must
        // have read 100 with the button at 100%.
        AppTestSupport.idleUntil(() -> events.contains("finished " + ApkDownloader.md5(apk) + ".apk"), 10000);
        assertTrue(events.toString(), events.contains("100 100%"));
        // Once finished, the button shows the install string.
        assertEquals(a.getString(R.string.ad_install), button[0].getText().toString());
        // The click report URL is hit exactly once.
        AppTestSupport.idleUntil(() -> count("/report/click?p=web") == 1, 5000);

        // Nothing has started yet; the installer appears only after the looper delay.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS); // auto install 3 s later
        assertEquals(APK_TYPE, shadowOf(app).getNextStartedActivity().getType());

        // An unrelated package being added must not send the install report. Only the ad's own
        // package does.
        added("com.demo.unknown");
        AppTestSupport.idle(300);
        assertEquals(0, count("/report/install?p=web"));
        added("com.demo.game");
        AppTestSupport.idleUntil(() -> count("/report/install?p=web") == 1, 5000);
        // back finishes (extra_finish_on_back) even with history
        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadManagerDownloadsReportsInstallsAndSkipsFinished() throws Exception {
        DownloadManager dm = DownloadManager.getInstance(app);
        dm.addListener(recorder(null));
        String url = base + "/files/demo.apk?t=dm";
        String name = ApkDownloader.md5(url) + ".apk";
        // Both report URLs in the callback are hit once after the download.
        dm.enqueue(new DownloadRequest(url, "Demo", "com.demo.game", null),
                new DownloadCallback(Arrays.asList(base + "/report/dl?a=1", base + "/report/dl?a=2"), false));
        AppTestSupport.idleUntil(() -> events.contains("finished " + name), 10000);
        // The saved file must match the server's source file byte for byte.
        File file = new File(ApkDownloader.DOWNLOAD_DIR, name);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/demo.apk")), Files.readAllBytes(file.toPath()));
        // A new downloader over a new DownloadDatabase reads the same recorded state, so the
        // record outlives the first instance.
        assertEquals(5, new ApkDownloader(1, "", new DownloadDatabase(app)).getState(url));
        // The installer intent carries the APK MIME type and the file URI.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
        AppTestSupport.idleUntil(() -> count("/report/dl?a=1") == 1 && count("/report/dl?a=2") == 1, 5000);

        // Enqueuing the same URL again finishes from the existing file. This gives a second
        // finished event while the server still saw only one file request.
        dm.enqueue(new DownloadRequest(url, "Demo", "com.demo.game", null), new DownloadCallback((String) null, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.stream().filter(("finished " + name)::equals).count());
        AppTestSupport.idle(200);
        assertEquals(1, count("/files/demo.apk?t=dm"));
    }

    /**
     * A failed download posts a notification whose tap starts DownloadRetryService.
     */
    @Test
    public void failedDownloadNotifiesAndRetriesThroughService() throws Exception {
        DownloadManager dm = DownloadManager.getInstance(app);
        dm.addListener(recorder(null));
        String url = base + "/files/missing.apk?t=fail";
        dm.enqueue(new DownloadRequest(url, "Lost", "com.demo.lost", null), new DownloadCallback(base + "/report/x", false));
        AppTestSupport.idleUntil(() -> events.contains("failed " + url), 10000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().stream()
                .filter(x -> x.contentIntent != null).findFirst().get();
        PendingIntent pi = n.contentIntent;
        assertTrue(shadowOf(pi).isServiceIntent());
        Intent retry = shadowOf(pi).getSavedIntent();
        assertEquals(DownloadRetryService.class.getName(), retry.getComponent().getClassName());
        // Running the retry service by hand repeats the request, so the server sees the file twice
        // and a second failed event arrives. The report URL is never hit on failure.
        Robolectric.buildIntentService(DownloadRetryService.class, retry).create().handleIntent();
        AppTestSupport.idleUntil(() -> events.stream().filter(("failed " + url)::equals).count() == 2, 10000);
        assertEquals(2, count("/files/missing.apk?t=fail"));
        assertEquals(0, count("/report/x"));

        // a second failed download retries its own address
        dm.enqueue(new DownloadRequest(url + "2", "Other", "com.demo.other", null), new DownloadCallback((String) null, false));
        AppTestSupport.idleUntil(() -> events.contains("failed " + url + "2"), 10000);
        // Picks the notification by its title prefix, then checks that its retry intent carries
        // the second URL in downloadUrl.
        Notification other = shadowOf(nm).getAllNotifications().stream()
                .filter(x -> x.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Other")).findFirst().get();
        assertEquals(url + "2", shadowOf(other.contentIntent).getSavedIntent().getStringExtra("downloadUrl"));
    }

    /**
     * Once the file behind a finished record is deleted, getState gives 0, the database record is
     * gone and getFile returns null.
     */
    @Test
    public void apkDownloaderForgetsRecordedFileThatHasGoneMissing() throws Exception {
        DownloadDatabase db = new DownloadDatabase(app);
        ApkDownloader d = new ApkDownloader(1, "ua", db);
        List<String> states = new CopyOnWriteArrayList<>();
        // States are recorded as the state then the URL, so the wait below looks for state 5 on
        // this URL.
        d.setListener((url, dir, name, state, progress) -> states.add(state + " " + url));
        String url = base + "/files/demo.apk?t=rule";
        d.start(url);
        AppTestSupport.idleUntil(() -> states.contains("5 " + url), 10000);
        assertTrue(d.getFile(url).delete());
        assertEquals(0, d.getState(url));
        assertNull(db.find(url));
        assertNull(d.getFile(url));
    }

    /**
     * Inflating applies the XML attributes. The percent starts at 100, so the bar has the complete
     * color and the rounded corner leaves pixel (1,1) transparent.
     */
    @Test
    public void percentTextViewTakesLayoutAttributesAndVideoViewFillsGivenSize() {
        View root = LayoutInflater.from(app).inflate(R.layout.ad_view_web_download_button, null);
        PercentTextView b = root.findViewById(R.id.btDownload);
        assertEquals(100f, b.getPercent(), 0);
        b.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        b.layout(0, 0, 400, 100);
        assertEquals(0xFFFF6A3D, draw(b).getPixel(200, 5)); // completeColor
        assertEquals(0, draw(b).getPixel(1, 1)); // corner radius
        b.setPercent(0);
        assertEquals(0xFFB0B0B0, draw(b).getPixel(200, 5)); // uncomleteColor
        // At 50 on a 400-wide view the split falls at x 200. The colored pixel at (201,1), right
        // past the split, shows that edge is not rounded.
        b.setPercent(50);
        Bitmap half = draw(b);
        assertEquals(0xFFFF6A3D, half.getPixel(100, 5));
        assertEquals(0xFFB0B0B0, half.getPixel(300, 5));
        assertEquals(0xFFB0B0B0, half.getPixel(201, 1)); // square cut edge

        // A view built in code, with no attributes, must still draw without failing.
        PercentTextView inCode = new PercentTextView(app);
        inCode.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY));
        inCode.layout(0, 0, 40, 20);
        draw(inCode);
        // Under an AT_MOST width and an EXACTLY height, the video view measures to the full 720 by
        // 1280 it is given.
        FullScreenVideoView v = new FullScreenVideoView(app);
        v.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        assertEquals(720, v.getMeasuredWidth());
        assertEquals(1280, v.getMeasuredHeight());
    }

    /**
     * Draws the laid-out view into a bitmap of its own size. Layout must have run first, or the
     * size is zero and createBitmap throws.
     */
    static Bitmap draw(View v) {
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        return bm;
    }
}
