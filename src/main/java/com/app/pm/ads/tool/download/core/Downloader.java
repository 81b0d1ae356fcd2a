/*
 * Declares the download contract that ApkDownloader implements: start a download by URL, query its
 * state and file, and receive state callbacks.
 */
package com.app.pm.ads.tool.download.core;

import java.io.File;

/**
 * Desription : 下载器
 */
public interface Downloader {

    /**
     * 启动一个任务
     */
    void start(String url);

    /**
     * 设置状态监听器
     */
    void setListener(StateListener listener);

    /**
     * 获取下载状态
     */
    int getState(String url);

    /**
     * 获取下载到本地的文件
     */
    File getFile(String url);

    public interface StateListener {
        /**
         * state is one of the ApkDownloader.DownloadInfo codes, and progress is a percentage.
         */
        void onStateChanged(String url, String fileDir, String fileName, int state, int progress);
    }

}
