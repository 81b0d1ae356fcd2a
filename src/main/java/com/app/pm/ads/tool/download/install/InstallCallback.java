/*
 * Contract that DownloadManager runs when a download finishes; its URL list is handed to the retry
 * service on failure.
 */
package com.app.pm.ads.tool.download.install;

import android.content.Context;

import java.util.List;

public interface InstallCallback {
    void install(Context context, String savePath, String fileName);
    List<String> getUrls();
}
