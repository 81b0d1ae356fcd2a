package com.app.pm.ads.tool.download;

public class DownloadRequest {

    private String url;
    private String title;
    private String fileName;
    private String savePath;

    public DownloadRequest(String url, String title, String fileName, String savePath) {
        this.url = url;
        this.title = title;
        this.fileName = fileName;
        this.savePath = savePath;
    }

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
