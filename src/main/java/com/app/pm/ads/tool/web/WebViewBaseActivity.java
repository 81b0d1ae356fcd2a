/*
 * Base activity that configures one WebView and turns its loading events into calls on hooks
 * implemented by subclasses. setupWebView stores the view in the webView field and installs
 * PageWebViewClient, ProgressChromeClient, a download listener and the APP JavaScript bridge.
 * loadUrl, reload and addJavascriptInterface use that field, so a subclass must call setupWebView
 * first. The flags showingError and redirectedToThird, together with thirdPartyMessage, are set
 * while loading and decide in onPageFinished whether showErrorPage, showThirdPartyPage or
 * showContentPage runs. thirdPartyOpened limits launching another app from a load error to once
 * until the activity resumes again.
 */
package com.app.pm.ads.tool.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.pm.ads.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public abstract class WebViewBaseActivity extends AppCompatActivity {
    private static final String TAG = "PmADs." + WebViewBaseActivity.class.getSimpleName();
    private WebView webView;
    /**
     * Set by an http(s) load error and kept until reload or a back navigation clears it, so later
     * page events keep showing the error page.
     */
    private boolean showingError = false;
    private boolean redirectedToThird = false;
    private String thirdPartyMessage = null;
    /**
     * Set after an external app is launched from onReceivedError, cleared in onResume, and checked
     * before any external launch.
     */
    private boolean thirdPartyOpened = false;

    // 配置WebView
    protected void setupWebView(WebView webView2) {
        webView = webView2;
        WebSettings webSettings = webView2.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        //允许缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView2.setWebViewClient(new PageWebViewClient());
        webView2.setWebChromeClient(new ProgressChromeClient());
        // cache
        webSettings.setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView2.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // If the subclass does not take the download, the URL is handed to whatever app
                // handles ACTION_VIEW for it.
                if (!onDownloadStart2(url, userAgent, contentDisposition, mimetype, contentLength)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // Pages can call APP.getVersionName() and APP.getVersionCode(); below API 17 nothing is
        // registered.
        addJavascriptInterface(new AppVersionBridge(), "APP");
    }

    // 加载地址
    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    protected void reload(){
        showingError = false;
        webView.reload();
    }

    // 注册JS接口
    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object object, String name){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 仅在API 17及以上注册
            webView.addJavascriptInterface(object, name);
        }
    }

    // 返回操作
    @Override
    public void onBackPressed() {
        // Steps back in web history when allowed, resetting the error and third-party flags so the
        // previous page shows as content; otherwise the activity closes as usual.
        if (!isFinishOnBack() && webView.canGoBack()) {
            showingError = false;
            redirectedToThird = false;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null){
            webView.onResume();
        }
        // Cleared on return so that a later non-http link may launch an external app again.
        thirdPartyOpened = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null){
            webView.onPause();
        }
    }

    // 摧毁
    @Override
    protected void onDestroy() {
        if (webView != null){
            // destroy, then detach from the parent and null the field; onPageFinished returns
            // early once the field is null.
            webView.destroy();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView = null;
        }
        super.onDestroy();
    }

    protected abstract void onProgressChanged2(int newProgress);

    protected void onTitleReceived(WebView webView, String title) {
    }

    protected abstract void onPageStarted2(WebView webView, String url, Bitmap favicon);

    protected abstract void showThirdPartyPage(WebView webView, String url, String thirdPartyMessage);

    protected abstract boolean isFinishOnBack();

    /**
     * Returns whether the subclass took the download; the default false means the ACTION_VIEW
     * fallback runs.
     */
    protected boolean onDownloadStart2(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        return false;
    }

    protected abstract void showErrorPage();

    protected abstract void showContentPage(WebView webView, String url);

    protected void onResourceLoad(WebView webView, String url) {
    }

    // App版本的返回
    private class AppVersionBridge{
        AppVersionBridge() {
        }
        @JavascriptInterface
        public String getVersionName() {
            try {
                // On a lookup failure the page gets the fixed text Got an error instead of a
                // version.
                return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "Got an error";
            }
        }
        @JavascriptInterface
        public String getVersionCode() {
            try {
                return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "Got an error";
            }
        }
    }

    /**
     * Forwards load progress to onProgressChanged2 and the page title to onTitleReceived; alerts
     * keep the default behaviour.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            onProgressChanged2(i);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            onTitleReceived(webView, s);
        }
    }

    protected class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webView != null) {
                webView.getSettings().setBlockNetworkImage(false);
            }

            // A page start while the error flag is set keeps the error page up rather than calling
            // onPageStarted2.
            if (showingError) {
                showErrorPage();
            } else {
                onPageStarted2(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A non-http scheme is launched in an external app when some activity resolves the
            // intent and thirdPartyOpened is false; otherwise the WebView's default handling
            // applies.
            if (!url.startsWith("http:")  && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PackageManager manager = getPackageManager();
                    List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                            PackageManager.GET_RESOLVED_FILTER);
                    boolean canOpen = infos.size() > 0;
                    if (canOpen && !thirdPartyOpened) {
                        startActivity(intent);
                        return true;
                    }
                } catch (ActivityNotFoundException ignored){
                }
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                // An http(s) URL containing wifi and url= carries another address, which is loaded
                // directly only if the extracted address is itself http(s).
                if(url.contains("wifi") && url.contains("url=")) {
                    // 路由器wifi
                    String realUrl = parseWifiRedirectUrl(url);
                    if (!realUrl.startsWith("http:") && !realUrl.startsWith("https:")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    view.loadUrl(realUrl);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * Takes the text after the first url= up to the next &, or to the end, and URL-decodes it
         * as UTF-8; for example, wifi?url=a%3Db&c=d gives a%3Db, which decodes to a=b. URLs
         * without both markers come back unchanged.
         */
        protected String parseWifiRedirectUrl(String url) {
            if (url.contains("wifi") && url.contains("url=")) {
                // 路由器wifi
                int startPos = url.indexOf("url=");
                String subUrl = url.substring(startPos + "url=".length());
                int lastLen = subUrl.length();
                if (subUrl.contains("&")) {
                    int nextOptPos = subUrl.indexOf("&");
                    lastLen = nextOptPos;
                }
                String realUrl = subUrl.substring(0, lastLen);
                try {
                    String decodeUrl = URLDecoder.decode(realUrl, "UTF-8");
                    return decodeUrl;
                } catch (UnsupportedEncodingException e) {
                    return realUrl;
                }
            } else {
                return url;
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            onResourceLoad(webView, s);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (webView == null){
                return;
            }
            // Images are unblocked again on finish as well as on start.
            webView.getSettings().setBlockNetworkImage(false);

            // Priority is error, then third-party, then content.
            if (showingError) {
                showErrorPage();
            } else if (redirectedToThird) {
                showThirdPartyPage(view, url, thirdPartyMessage);
            } else {
                showContentPage(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failing non-http URL means the page tried to jump to another app. The third-party
            // flag is set, and the message records whether the app was launched, is not installed,
            // or could not be started; onPageFinished then shows that message.
            if (!failingUrl.startsWith("http:")  && !failingUrl.startsWith("https:")) {
                redirectedToThird = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                    PackageManager manager = getPackageManager();
                    List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                            PackageManager.GET_RESOLVED_FILTER);
                    boolean canOpen = infos.size() > 0;
                    if(canOpen && !thirdPartyOpened) {
                        thirdPartyOpened = true;
                        thirdPartyMessage = getString(R.string.ads_web_view_redirect_to_third);
                        startActivity(intent);
                    } else {
                        thirdPartyMessage = getString(R.string.ads_web_view_redirect_to_third_not_install);
                    }
                } catch (ActivityNotFoundException e){
                    thirdPartyMessage = getString(R.string.ads_web_view_redirect_to_third_failed);
                }
            } else {
                // Any http(s) error marks the page as failed until reload or back.
                showingError = true;
                showErrorPage();
            }
        }

        /**
         * Every certificate error cancels the load.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslHandler, SslError error) {
            // 证书有问题时取消加载
            sslHandler.cancel();
        }
    }
}
