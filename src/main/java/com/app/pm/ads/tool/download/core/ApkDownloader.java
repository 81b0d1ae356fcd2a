/*
 * Downloads APK files over HTTP on a fixed-size thread pool and tracks each download by its URL.
 * start registers an in-memory task and queues a DownloadWorker. The worker then reports through
 * markStarted, markConnected, repeated updateProgress calls, and finally markFinished or
 * markFailed; each of these updates the shared tasks map and notifies the single listener. Only
 * finished downloads are written to the DownloadStore, so getState and getFile fall back to it
 * once a task leaves the map. Files are saved under DOWNLOAD_DIR, named by the MD5 of the URL.
 */
package com.app.pm.ads.tool.download.core;

import com.app.pm.ads.tool.network.HttpRequester;

import okhttp3.Response;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ApkDownloader implements Downloader {

    /**
     * Fixed pool built in the constructor; poolSize caps how many downloads run at once, and later
     * ones wait in the pool's queue.
     */
    private final ThreadPoolExecutor executor;
    private final String userAgent;
    /**
     * Downloads in progress, keyed by URL: start adds an entry, and finishing or failing removes
     * it. The concurrent map lets worker threads and callers use it at the same time. A second
     * start for the same URL replaces the entry and queues another worker.
     */
    private Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Only one listener is kept; setListener replaces any earlier one, and while it is null the
     * callbacks are skipped.
     */
    private Downloader.StateListener listener;
    private final DownloadStore store;

    /**
     * @param poolSize  线程池大小
     * @param userAgent UA
     */
    public ApkDownloader(int poolSize, String userAgent, DownloadStore store) {
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(poolSize);
        this.userAgent = userAgent;
        this.store = store;
    }

    @Override
    public void start(final String url) {
        // The Runnable is invoked directly with run(), so the task is put into tasks on the
        // calling thread before the worker is queued; the mark methods read that entry and rely on
        // it existing.
        new Runnable() {
            @Override
            public void run() {
                DownloadTask downloadTask;
                downloadTask = new DownloadTask();
                String downloadDir = DOWNLOAD_DIR;
                String name = fileNameFor(url);
                downloadTask.progress = 0;
                downloadTask.fileDir = downloadDir;
                downloadTask.fileName = name;
                downloadTask.state = DownloadInfo.INIT;
                downloadTask.url = url;
                tasks.put(url, downloadTask);
                executor.execute(new DownloadWorker(url, userAgent, downloadDir, name));
            }
        }.run();
    }

    @Override
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getState(String url) {
        // 0 means no known download: there is no task in memory and no stored record.
        int state = 0;
        DownloadTask task = tasks.get(url);
        if (task != null) {
            state = task.state;
        } else {
            DownloadInfo downloadInfo = store.find(url);
            if (downloadInfo != null) {
                state = downloadInfo.state;
            }
        }
        // A stored DOWNLOADED state is trusted only while the file is still on disk; if the file
        // was deleted, the record is dropped and 0 is returned.
        if (state == DownloadInfo.DOWNLOADED) {
            File file = getFile(url);
            boolean fileExists = file != null && file.exists();
            if (!fileExists) {
                state = 0;
                store.remove(url);
            }
        }
        return state;
    }

    @Override
    public File getFile(String url) {
        // Reads only the store, so a download still in tasks yields null until markFinished has
        // inserted it.
        DownloadInfo downloadInfo = store.find(url);
        if (downloadInfo != null && downloadInfo.state == DownloadInfo.DOWNLOADED) {
            return new File(downloadInfo.fileDir, downloadInfo.fileName);
        }
        return null;
    }

    private void updateProgress(String url, String downloadDir, String name, float progress, long total) {
        DownloadTask downloadTask = tasks.get(url);
        // Scales the 0..1 fraction to a truncated percentage; for example, 512 KB of 2048 KB gives
        // 0.25 and a progress of 25.
        downloadTask.progress = (int) (progress * 100);
        if (listener != null) {
            listener.onStateChanged(url, downloadDir, name, downloadTask.state, downloadTask.progress);
        }
    }

    private void markStarted(String url, String downloadDir, String name) {
        DownloadTask downloadTask = tasks.get(url);
        downloadTask.state = DownloadInfo.DOWNLOADING;
        if (listener != null) {
            listener.onStateChanged(url, downloadDir, name, downloadTask.state, downloadTask.progress);
        }
    }

    private void markConnected(String url, String downloadDir, String name) {
        DownloadTask downloadTask = tasks.get(url);
        downloadTask.state = DownloadInfo.CONNECTED;
        if (listener != null) {
            listener.onStateChanged(url, downloadDir, name, downloadTask.state, downloadTask.progress);
        }
    }

    private void markFailed(String url, String downloadDir, String name, Exception e) {
        DownloadTask downloadTask = tasks.get(url);
        downloadTask.state = DownloadInfo.FAILED;
        // Removed before the listener is told, so the failed state is not kept; afterwards
        // getState falls back to the store.
        tasks.remove(url);
        if (listener != null) {
            listener.onStateChanged(url, downloadDir, name, downloadTask.state, downloadTask.progress);
        }
    }

    private void markFinished(String url, String downloadDir, String name) {
        DownloadTask downloadTask = tasks.get(url);
        downloadTask.state = DownloadInfo.DOWNLOADED;
        // Inserted before the task is removed, so getState finds DOWNLOADED either in the map or
        // in the store, with no gap between.
        store.insert(downloadTask);
        tasks.remove(url);
        if (listener != null) {
            listener.onStateChanged(url, downloadDir, name, downloadTask.state, downloadTask.progress);
        }
    }

    /**
     * Computed once when the class loads, from the external storage root.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/APP/";

    public interface DownloadStore {
        DownloadInfo find(String remoteUrl);

        void insert(DownloadInfo task);

        void remove(String remoteUrl);
    }

    /**
     * State codes shared by listeners and the store; getState also returns 0, which none of these
     * constants uses, when no download is known.
     */
    public static class DownloadInfo {
        public static final int DOWNLOADED = 5;
        public static final int FAILED = 4;
        public static final int CONNECTED = 3;
        public static final int DOWNLOADING = 2;
        public static final int INIT = 1;

        String url;
        String fileDir;
        String fileName;
        int state;
    }

    /**
     * Adds the in-memory percentage, which the store does not persist.
     */
    class DownloadTask extends DownloadInfo {
        int progress;
    }

    class DownloadWorker implements Runnable {

        private String url;
        private String userAgent;
        private final String downloadDir;
        private final String fileName;

        public DownloadWorker(String url, String userAgent, String fileDir, String fileName) {
            this.url = url;
            this.userAgent = userAgent;
            this.downloadDir = fileDir;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // Sent before the request, so listeners see DOWNLOADING even if the connection then
            // fails.
            markStarted(url, downloadDir, fileName);
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            Response httpResponse = null;
            byte b[] = new byte[2048];
            int res = -1;
            try {
                httpResponse = HttpRequester.executeGet(userAgent, url);
                res = httpResponse.code();
                // Any code other than 200, such as 206 or 404, fails the download without reading
                // the body.
                if (res == HttpURLConnection.HTTP_OK) {
                    inputStream = httpResponse.body().byteStream();
                    markConnected(url, downloadDir, fileName);
                    long contentLength = httpResponse.body().contentLength();
                    long downloadedLength = 0;
                    File downloadDirFile = new File(downloadDir);
                    if (!downloadDirFile.exists()) {
                        // If the directory cannot be created, the FileOutputStream below throws
                        // FileNotFoundException and the download is marked failed.
                        downloadDirFile.mkdirs();
                    }
                    File downloadFile = new File(downloadDirFile, fileName);
                    // Opened without append, so an earlier file with the same name is overwritten
                    // from the start.
                    fileOutputStream = new FileOutputStream(downloadFile);

                    float lastReportedProgress = 0;
                    float lastReportTime = 0;
                    int length = 0;
                    while ((length = inputStream.read(b)) != -1) {
                        downloadedLength += length;
                        fileOutputStream.write(b, 0, length);

                        // Fraction of the body read so far, measured against the Content-Length
                        // the server sent.
                        float progress = (downloadedLength * 1.0f / contentLength);
                        // report on the first chunk or after at least one percent more
                        boolean isStepOut = lastReportedProgress == 0 || progress - lastReportedProgress >= 0.01;
                        boolean isTimeOut = lastReportTime == 0 || System.currentTimeMillis() - lastReportTime >= 0;

                        // The last chunk is always reported when the byte count matches the
                        // length, so listeners see 100. Otherwise a report needs a step of at
                        // least one percent since the previous one; for example, after reporting
                        // 0.10 the next goes out at 0.11 or later. The && binds tighter than the
                        // ||.
                        if (downloadedLength == contentLength || isStepOut && isTimeOut) {
                            lastReportTime = System.currentTimeMillis();
                            updateProgress(url, downloadDir, fileName, progress, contentLength);
                            lastReportedProgress = progress;
                        }
                    }
                    // Finished is signalled only after the stream ends and the data is flushed;
                    // the streams are closed afterwards in the finally block.
                    fileOutputStream.flush();
                    markFinished(url, downloadDir, fileName);
                } else {
                    markFailed(url, downloadDir, fileName, new IllegalStateException("http response code " + res));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                markFailed(url, downloadDir, fileName, e);
            } catch (IOException e) {
                e.printStackTrace();
                markFailed(url, downloadDir, fileName, e);
            } finally {
                try {
                    if (httpResponse != null && httpResponse.body() != null) {
                        httpResponse.body().byteStream().close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {}
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {}
                }
            }
        }
    }

    private String fileNameFor(String url) {
        // A given URL always maps to the same name, so downloading it again overwrites the earlier
        // file.
        return md5(url) + ".apk";
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // Any digest or encoding failure returns an empty string instead of a hash.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // Masking with 0xFF turns the signed byte into 0..255, and one-digit results get a
            // leading zero; for example, byte 10 gives "a" and then "0a". So the 16 digest bytes
            // always give 32 hex characters.
            String s = Integer.toHexString(0xFF & aHash);
            if (s.length() == 1) {
                hex.append('0');
            }
            hex.append(s);
        }
        return hex.toString();
    }
}
