/*
 * Shows an ad's web page inside the shared WebView shell and, for ad launches, turns APK downloads
 * into an in-page download button driven by DownloadManager. onCreate reads the page URL, the back
 * behaviour and an optional AdEventInfo from the intent, then builds the views and loads the page.
 * The base class calls back into the show methods to toggle the content, error and third-party
 * layouts. When the page starts a download, onDownloadStart2 decides whether to handle it here or
 * hand it back. The DownloadListener callbacks update the button only for the URL recorded in
 * currentUrl.
 */
package com.app.pm.ads.tool.web;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pm.ads.R;
import com.app.pm.ads.tool.download.DownloadManager;
import com.app.pm.ads.tool.download.DownloadManager.DownloadListener;
import com.app.pm.ads.tool.download.DownloadRequest;
import com.app.pm.ads.tool.download.install.DownloadCallback;
import com.app.pm.ads.tool.install.AppInstallReceiver;
import com.app.pm.ads.tool.network.HttpRequester;
import com.app.pm.ads.tool.widget.PercentTextView;

import java.io.IOException;
import java.io.Serializable;

public class ADsWebViewActivity extends WebViewBaseActivity implements DownloadListener {

    private ImageButton backButton;
    private TextView titleView;
    private View backView;
    private WebView webView2;
    private LinearLayout contentLayout;
    private View errorLayout;
    private View thirdLayout;
    private boolean finishOnBack = false;
    private AdEventInfo adInfo;
    /**
     * URL of the download the button belongs to; it is set only after the button exists, so a
     * callback that matches it always finds downloadButton non-null.
     */
    private String currentUrl;
    /**
     * Callback of the most recent startDownload call; each new start cancels it and replaces it.
     */
    private DownloadCallback downloadCallback;
    private PercentTextView downloadButton;
    private View downloadButtonView;
    private Context context;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_web_view);

        context = this;

        url = getIntent().getStringExtra("extra_url");
        finishOnBack = getIntent().getBooleanExtra("extra_finish_on_back", false);

        adInfo = (AdEventInfo) getIntent().getSerializableExtra("extra_ad_eventInfo");
        // Only ad launches listen for download events; onDestroy removes the listener either way.
        if (adInfo != null) {
            DownloadManager.getInstance(this).addListener(this);
        }

        // initViews must come first because setupWebView, called inside it, assigns the base
        // class's WebView that loadUrl uses.
        initViews();
        loadUrl(url);
    }

    // 根据布局文件设置，设置各个元素
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ibBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backView = findViewById(R.id.tvBack);
        webView2 = (WebView) findViewById(R.id.web_view) ;
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        errorLayout = findViewById(R.id.error_layout);
        thirdLayout = findViewById(R.id.third_layout);

        //初始时不显示
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.GONE);

        // reload clears the base class's sticky error flag before reloading, so the error page can
        // give way to content.
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The tvBack view closes the activity outright, while ibBack and the back view go through
        // onBackPressed, which may step back in web history first.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setupWebView(webView2);
    }

    // 标题栏
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ads_normal_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理标题栏的点击
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onProgressChanged2(int newProgress) {

    }

    @Override
    protected boolean isFinishOnBack() {
        return finishOnBack;
    }

    @Override
    protected void onPageStarted2(WebView webView, String url, Bitmap favicon) {
        // 开始的时候最开始不显示
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onTitleReceived(WebView webView, String title) {
        titleView.setText(title);
    }

    @Override
    protected void showContentPage(WebView webView, String url) {
        // 显示主界面页面，不显示第三方
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showThirdPartyPage(WebView webView, String url, String thirdPartyMessage) {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.VISIBLE);
        if (thirdPartyMessage != null){
            TextView desc = (TextView) findViewById(R.id.third_desc) ;
            desc.setText(thirdPartyMessage);
        }
    }

    @Override
    protected void showErrorPage() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        thirdLayout.setVisibility(View.GONE);
    }

    // 下载的操作
    @Override
    protected boolean onDownloadStart2(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A URL ending in .apk or the APK MIME type counts as a package, and anything else is
        // returned unhandled; for example, a .apk link from an ad whose downloadable is true is
        // handled here and returns true.
        boolean isApk = url.endsWith(".apk") || "application/vnd.android.package-archive".equals(mimetype);
        // When the ad asks to intercept downloads, the click URL is reported on every download
        // start, whether or not this method then handles it.
        boolean showH5 = adInfo != null && adInfo.interceptDownload;
        if (showH5) {
            HttpRequester.enqueueGet(context, adInfo.clickUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("NativeADView", "clickEvent download event onFailure : " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("NativeADView", "clickEvent download event  onResponse : " + response.code());
                }
            });
        }
        // Returning false makes the base class open the URL with an ACTION_VIEW intent instead.
        boolean disableDownload = adInfo == null || !adInfo.downloadable;
        if (!isApk || disableDownload) {
            return false;
        }
        // A new download URL gets a fresh button; repeating the same URL keeps the existing one
        // and only restarts the download.
        if (!url.equals(currentUrl)) {
            downloadButtonView = getLayoutInflater().inflate(R.layout.ad_view_web_download_button, contentLayout, false);
            downloadButton = (PercentTextView) downloadButtonView.findViewById(R.id.btDownload);
            downloadButton.setPercent(0);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDownload(url, adInfo, false);
                }
            });
            // Index 0 is skipped so the first child of contentLayout stays; removals at later
            // indices happen while the child count shrinks, and the new button is then appended at
            // the end.
            for(int i = 0; i < contentLayout.getChildCount(); ++i) {
                if (i > 0) {
                    contentLayout.removeViewAt(i);
                }
            }
            contentLayout.addView(downloadButtonView);
        }
        currentUrl = url;
        // The automatic start passes nativeDisplay true, while a tap on the button passes false.
        startDownload(url, adInfo, true);
        return true;
    }

    /**
     * Any earlier callback is cancelled before a new one is made, so only the latest request
     * reports through downloadCallback. When installAfterDownload is set, the request is also
     * parked in AppInstallReceiver so that installUrl is fetched once the package is added. info
     * and adInfo are the same object at both call sites.
     */
    private void startDownload(String url, AdEventInfo info, boolean nativeDisplay) {
        if (downloadCallback != null) {
            downloadCallback.cancel();
        }
        downloadCallback = new DownloadCallback((String) null, nativeDisplay);
        DownloadRequest task = new DownloadRequest(url, info.title, info.packageName, info.iconUrl);
        DownloadManager.getInstance(this).enqueue(task, downloadCallback);
        // 安装完成后上报
        if (adInfo.installAfterDownload) {
            AppInstallReceiver.register(task, adInfo.installUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed unconditionally, including when no listener was added because adInfo was null.
        DownloadManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    // 失败
    @Override
    public void onFailed(DownloadRequest task, String fileName, String url) {
        // Events for other requests the manager is running are ignored.
        if (!task.getUrl().equals(currentUrl)) {
            return;
        }
        Toast.makeText(context, R.string.ad_download_fail, Toast.LENGTH_SHORT).show();
        // Shows a full bar with retry text and re-enables the button, so a tap calls startDownload
        // again for the same URL.
        downloadButton.setPercent(100);
        downloadButton.setText(R.string.ad_download_retry);
        downloadButton.setTextColor(0xFFFFFFFF);
        downloadButton.setEnabled(true);
    }

    // 进度
    @Override
    public void onProgress(DownloadRequest task, String fileName, String url, int progress) {
        if (!task.getUrl().equals(currentUrl)) {
            return;
        }
        // For example, progress 40 fills the bar to 40 and shows 40% in dark text; the button
        // stays disabled until a finish or failure event.
        downloadButton.setPercent(progress);
        downloadButton.setText(progress + "%");
        downloadButton.setTextColor(Color.parseColor("#FF333333"));
        downloadButton.setEnabled(false);
    }

    // 成功，显示安装
    @Override
    public void onFinished(DownloadRequest task, String fileName, String url) {
        if (!task.getUrl().equals(currentUrl)) {
            return;
        }
        // Re-enabled with install text; a tap still runs the click listener, which calls
        // startDownload.
        downloadButton.setPercent(100);
        downloadButton.setText(R.string.ad_install);
        downloadButton.setTextColor(0xFFFFFFFF);
        downloadButton.setEnabled(true);
    }

    /**
     * Serializable so it can travel as the extra_ad_eventInfo intent extra that onCreate reads.
     */
    public static class AdEventInfo implements Serializable {
        public String clickUrl;
        public String fileName;
        public String title;
        public String iconUrl;
        public String packageName;
        public boolean interceptDownload;
        public boolean downloadable;
        public boolean finishOnBack;
        public boolean installAfterDownload;
        public String installUrl;
    }
}
