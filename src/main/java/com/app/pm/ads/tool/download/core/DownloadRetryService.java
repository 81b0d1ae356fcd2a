/*
 * Restarts a download from an Intent built by createIntent, which carries the URL, app name,
 * package, icon, event URLs and a notification id. IntentService runs onHandleIntent on its worker
 * thread for each Intent. It first cancels the given notification on the main thread, then passes
 * a new DownloadRequest and DownloadCallback to the DownloadManager singleton.
 */
package com.app.pm.ads.tool.download.core;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.app.pm.ads.tool.download.DownloadManager;
import com.app.pm.ads.tool.download.DownloadRequest;
import com.app.pm.ads.tool.download.install.DownloadCallback;

import java.util.ArrayList;

/**
 * Description : 重试 service.
 */
public class DownloadRetryService extends IntentService {

    public DownloadRetryService() {
        super("retryDownloadThread");
    }

    /**
     * @param context      context
     * @param downloadUrl  downloadUrl
     * @param eventUrls    eventUrl
     */
    public static Intent createIntent(Context context, String appName, String downloadUrl,
                                      ArrayList<String> eventUrls, String packageName, int notificationId, String appIcon) {
        // These extra keys must match the ones read back in onHandleIntent.
        Intent intent = new Intent(context, DownloadRetryService.class);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("appName", appName);
        intent.putStringArrayListExtra("eventUrls", eventUrls);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("packageName", packageName);
        intent.putExtra("appIcon", appIcon);

        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // -1 is the default when no id was put in the Intent, and in that case no notification is
        // cancelled.
        int notificationId = intent.getIntExtra("notificationId", -1);
        if (notificationId != -1) {
            // The cancel is posted to the main looper, so it may run after the enqueue call below.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NotificationManager manager = (NotificationManager) DownloadRetryService.this.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    manager.cancel(notificationId);
                }
            });
        }
        String appName = intent.getStringExtra("appName");
        String downloadUrl = intent.getStringExtra("downloadUrl");
        ArrayList<String> eventUrls = intent.getStringArrayListExtra("eventUrls");
        String packageName = intent.getStringExtra("packageName");
        String appIcon = intent.getStringExtra("appIcon");
        // Extras missing from the Intent arrive here as null and are passed on unchanged.
        DownloadManager.getInstance(this).enqueue(new DownloadRequest(downloadUrl,appName,packageName,appIcon),new DownloadCallback(eventUrls,true));
    }
}
