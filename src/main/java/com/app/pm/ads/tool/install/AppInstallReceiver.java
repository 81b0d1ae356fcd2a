/*
 * Reports app installs that an earlier download asked to track. A download path calls register to
 * park a DownloadRequest, together with the strings to fetch, in a static map keyed by the
 * request's package name. When the system broadcasts a package-added event, onReceive takes that
 * package's entry out of the map. It sends a GET through HttpRequester for each stored string and
 * then notifies every listener in installListeners. Replace and remove events are only logged.
 */
package com.app.pm.ads.tool.install;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.app.pm.ads.tool.download.DownloadRequest;
import com.app.pm.ads.tool.network.HttpRequester;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInstallReceiver extends BroadcastReceiver {
    private final String TAG = "AppInstallReceiver";

    static class PendingInstall {
        DownloadRequest task;
        List<String> packageNames;

        PendingInstall(DownloadRequest task, List<String> packageNames) {
            this.task = task;
            this.packageNames = packageNames;
        }
    }

    /**
     * Static so entries added through register are visible to any receiver instance; there is one
     * entry per package name, and a later register for the same name replaces the earlier one.
     */
    private static Map<String, PendingInstall> installedApps = new HashMap<>();

    /**
     * The second argument is stored as the single list element and is later requested as a URL,
     * while the map key comes from task.getPackageName().
     */
    public static void register(DownloadRequest task, String packageName) {
        List<String> packageNames = new ArrayList<>();
        packageNames.add(packageName);
        installedApps.put(task.getPackageName(), new PendingInstall(task, packageNames));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 安装app成功
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            if (intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                // remove rather than get, so each registration is reported at most once; a package
                // added without a prior register finds null and is only logged.
                PendingInstall installed = packageName == null ? null : installedApps.remove(packageName);
                if (installed != null && installed.packageNames != null) {
                    for (String url : installed.packageNames) {
                        HttpRequester.enqueueGet(context, url, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d("NativeADView", "installFinished onFailure : " + e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Log.d("NativeADView", "installFinished onResponse : " + response.code());
                            }
                        });
                    }
                    for(InstallListener l : installListeners) {
                        l.onInstalled(installed.task);
                    }
                }
                Log.d(TAG, "--------安装成功" + packageName);
            }
            // 替换app成功
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            String packageName = intent.getData().getSchemeSpecificPart();

            Log.d(TAG, "--------替换成功" + packageName);
            // 卸载app成功
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.d(TAG, "--------卸载成功" + packageName);
        }
    }

    private static List<InstallListener> installListeners = new ArrayList<>();

    public interface InstallListener {
        void onInstalled(DownloadRequest task);
    }
}
