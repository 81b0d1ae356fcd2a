/*
 * Holds a download's URL, display title, package name and icon URL, all set once by the
 * constructor with no setters. DownloadManager keys its tasks by the URL. The other fields feed
 * notifications and the retry service.
 */
package com.app.pm.ads.tool.download;

public class DownloadRequest {

    private String url;
    private String title;
    private String packageName;
    private String iconUrl;

    public DownloadRequest(String url, String title, String packageName, String iconUrl) {
        this.url = url;
        this.title = title;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
