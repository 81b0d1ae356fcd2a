/*
 * Runs when a download finishes. It fires an asynchronous GET at each configured URL and only logs
 * the results. It then opens the installer for the saved APK, either at once or three seconds
 * later after a toast. The list constructor keeps the given list. The single-URL constructor
 * leaves urls null for an empty URL, which skips the request step. cancel drops a pending delayed
 * install.
 */
package com.app.pm.ads.tool.download.install;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.pm.ads.R;
import com.app.pm.ads.tool.util.AppUtils;
import com.app.pm.ads.tool.network.HttpRequester;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于下载完成后执行的回调，如：自动安装
 */

public class DownloadCallback implements InstallCallback {

    private List<String> urls;
    private final boolean autoInstall;
    /**
     * A no-argument Handler binds to the creating thread's Looper, so this object must be built on
     * a thread with a Looper, and the delayed install runs there.
     */
    private Handler handler = new Handler();

    public DownloadCallback(List<String> urls, boolean autoInstall) {
        this.urls        = urls;
        this.autoInstall = autoInstall;
    }

    public DownloadCallback(String url, boolean autoInstall) {
        if(!TextUtils.isEmpty(url)) {
            urls = new ArrayList<String>();
            urls.add(url);
        }
        this.autoInstall = autoInstall;
    }

    @Override
    public void install(final Context context, String savePath, String fileName) {
        // 依次请求每个地址
        if(urls != null) {
            for(String url : urls) {
                // Requests are not awaited; installation goes ahead whatever they return.
                HttpRequester.enqueueGet(context, url,new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("NativeADView", "downloadFinished onFailure : " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("NativeADView", "downloadFinished onResponse : " + response.code());
                    }
                });
            }
        }

        if(autoInstall) {
            // The toast announces the delay that the 3000 ms post below carries out.
            Toast.makeText(context, R.string.ad_auto_install_3s_later, Toast.LENGTH_SHORT).show();
            final File f = new File(savePath, fileName);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.installApk(context, f);
                }
            }, 3000);
        } else {
            // Without autoInstall the installer opens immediately, with no toast.
            AppUtils.installApk(context, new File(savePath, fileName));
        }
    }

    @Override
    public List<String> getUrls() {
        // Returns the stored list itself, which may be null; DownloadManager casts it to
        // ArrayList.
        return urls;
    }

    public void cancel() {
        // A null token removes every pending callback on this handler, meaning the delayed
        // install; enqueued HTTP requests are unaffected.
        handler.removeCallbacksAndMessages(null);
    }
}
