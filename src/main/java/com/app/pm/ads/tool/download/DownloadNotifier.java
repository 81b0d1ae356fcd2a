/*
 * Posts and cancels system notifications for downloads, keyed by an integer id, so repeated show
 * calls with one id update a single notification. Every notification uses the launcher mipmap
 * icon. show always passes -1 as flags, which keeps the builder's default flags.
 */
package com.app.pm.ads.tool.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.app.pm.ads.R;

public class DownloadNotifier {

    private Context context;
    private int iconRes;

    public DownloadNotifier(Context context) {
        this.context = context;
        iconRes = R.mipmap.ic_ads_launcher;
    }

    public void show(int id, String title, String message, String ticker, PendingIntent intent) {
        // -1 means "keep default flags" in showNotification.
        showNotification(id, title, message, ticker, intent, -1);
    }

    private void showNotification(int id, String title, String message, String ticker, PendingIntent intent, int flags) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(iconRes)
                .setContentIntent(intent)
                .setTicker(ticker);
        Notification n = builder.getNotification();
        // Only a positive value replaces the built flags; zero or negative leaves them as built.
        if(flags>0) {
            n.flags = flags;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already in use replaces that notification.
        notificationManager.notify(id, n);
    }

    public void cancel(int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
