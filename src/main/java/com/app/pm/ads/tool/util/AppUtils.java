/*
 * Wraps the WebView default user agent lookup and an installer launch that opens an APK file by
 * its package-archive MIME type.
 */
package com.app.pm.ads.tool.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;

import java.io.File;

public class AppUtils {

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
