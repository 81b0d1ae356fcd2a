/*
 * Process-wide singleton that starts APK downloads through an ApkDownloader and keeps one task per
 * URL. It turns the downloader's state changes into notifications, toasts, install callbacks and
 * listener calls. enqueue stores the request and the optional callback under the URL, then starts,
 * restarts or at once finishes the download, depending on the downloader's state. The downloader's
 * StateListener sends each state to onStarted, onProgress, onFailed or onFinished. Each of these
 * posts its work to the main thread, where it reads the task map, the listeners and nextTaskId. A
 * task's notification id is set when it starts, and finished or failed tasks leave the map.
 */
package com.app.pm.ads.tool.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.pm.ads.R;
import com.app.pm.ads.tool.util.AppUtils;
import com.app.pm.ads.tool.download.core.ApkDownloader;
import com.app.pm.ads.tool.download.core.ApkDownloader.DownloadInfo;
import com.app.pm.ads.tool.download.core.DownloadDatabase;
import com.app.pm.ads.tool.download.core.DownloadRetryService;
import com.app.pm.ads.tool.download.core.Downloader;
import com.app.pm.ads.tool.download.install.InstallCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 */

public class DownloadManager {

    /**
     * Per-URL record joining the request, its optional install callback and the notification id
     * assigned when the download starts.
     */
    private class DownloadTask {
        InstallCallback callback;
        DownloadRequest info;
        int taskId;
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadManager instance;
    private final Context context;
    private final DownloadNotifier notifier;
    private final Downloader downloader;
    private Handler mainHandler;
    private List<DownloadListener> listeners;
    /**
     * Keyed by download URL; enqueueing the same URL again reuses the entry and overwrites its
     * request and callback.
     */
    private Map<String, DownloadTask> tasks;
    /**
     * Starts at 100 and grows by one per started download; it serves as both notification id and
     * PendingIntent request code.
     */
    private int nextTaskId;

    private DownloadManager(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        listeners   = new ArrayList<DownloadListener>();
        tasks       = new HashMap<String, DownloadTask>();

        nextTaskId = 100;
        this.context = context.getApplicationContext();
        this.downloader = new ApkDownloader(3,
                AppUtils.getUserAgent(context),
                new DownloadDatabase(context));
        this.downloader.setListener(new Downloader.StateListener() {
            @Override
            public void onStateChanged(String url, String savePath, String fileName, int state, int progress) {
                // DOWNLOADED finishes, CONNECTED carries progress, FAILED fails, DOWNLOADING
                // counts as the start; any other state is ignored.
                if(state == DownloadInfo.DOWNLOADED) {
                    onFinished(url, savePath, fileName);
                } else if(state == DownloadInfo.CONNECTED) {
                    onProgress(url, savePath, fileName ,progress);
                } else if(state == DownloadInfo.FAILED) {
                    onFailed(url, savePath, fileName);
                } else if(state == DownloadInfo.DOWNLOADING) {
                    onStarted(url, savePath, fileName);
                }
            }
        });
        this.notifier = new DownloadNotifier(context);
    }

    private void onStarted(final String url, final String savePath, final String fileName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Relies on enqueue having stored a task for this URL; a missing entry throws
                // NullPointerException here.
                DownloadTask task = tasks.get(url);
                // Every start takes a fresh id, so a retried URL gets a new notification: the
                // first start uses 100, the next 101.
                task.taskId = nextTaskId++;
                notifier.show(task.taskId,
                        task.info.getTitle(),
                        "0%",
                        context.getString(R.string.ads_common_downloading),
                        null);

                Toast.makeText(context, context.getString(R.string.ads_download_ongoing) + task.info.getTitle(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void onFailed(final String url, final String savePath, final String fileName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadTask task = tasks.get(url);
                DownloadRequest info = task.info;
                InstallCallback installCallback = task.callback;
                // The callback's URLs go to the retry service so a retry can repeat them; the cast
                // needs getUrls to return an ArrayList or null.
                ArrayList urls = installCallback==null? null : (ArrayList) installCallback.getUrls();
                Intent intent = DownloadRetryService.createIntent(
                        context,
                        info.getTitle(),
                        url,
                        urls,
                        info.getPackageName(),
                        task.taskId,
                        info.getIconUrl());
                // Using taskId as the request code keeps one failed task's retry intent apart from
                // another's.
                PendingIntent pendingIntent = PendingIntent.getService(context, task.taskId, intent, 0);
                notifier.show(task.taskId,
                        info.getTitle() + " " + context.getString(R.string.ads_common_download_failure),
                        context.getString(R.string.ads_common_re_download),
                        null,
                        pendingIntent);
                // Dropping the entry means a later enqueue of this URL builds a new task.
                tasks.remove(url);

                for(DownloadListener l : listeners) {
                    l.onFailed(info, savePath, fileName);
                }
            }
        });
    }

    private void onProgress(final String url, final String savePath, final String fileName, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadTask task = tasks.get(url);
                // The title reads "downloading <title>" and the text joins the downloaded label,
                // the progress value and the ratio string.
                notifier.show(task.taskId, context.getString(
                        R.string.ads_common_downloading) + " " + task.info.getTitle(),
                        context.getString(R.string.ads_common_downloaded) + progress+context.getString(R.string.ads_common_ratio),
                        null,
                        null);

                for(DownloadListener l : listeners) {
                    l.onProgress(task.info, savePath, fileName, progress);
                }
            }
        });
    }

    private void onFinished(final String url, final String savePath, final String fileName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadTask task = tasks.get(url);
                // The entry is removed before the callbacks run, so a listener that re-enqueues
                // the URL gets a new task.
                tasks.remove(url);

                // The progress notification is cleared before installation begins.
                notifier.cancel(task.taskId);

                if(task.callback!=null) {
                    task.callback.install(context, savePath, fileName);
                }

                for(DownloadListener l : listeners) {
                    l.onFinished(task.info, savePath, fileName);
                }
            }
        });
    }

    /**
     * Only the first caller's context is used; contexts passed to later calls are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if(instance==null) {
            synchronized (DownloadManager.class) {
                if (instance==null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public void enqueue(DownloadRequest info, InstallCallback callback) {
        String url = info.getUrl();
        int state = downloader.getState(url);
        DownloadTask task = tasks.get(url);
        if(task==null) {
            task = new DownloadTask();
            tasks.put(url, task);
        }

        task.callback = callback;
        task.info = info;

        // 未开始或失败时重新下载，已完成时直接回调
        switch (state) {
            // State 0 and FAILED both (re)start the download. DOWNLOADED reuses the saved file.
            // Any other state only updates the stored request and callback.
            case 0:
            case DownloadInfo.FAILED:
                downloader.start(url);
                break;
            case DownloadInfo.DOWNLOADED:
                File f = downloader.getFile(url);
                // The file is split into folder and name to fit onFinished, so each enqueue of an
                // already downloaded URL runs the install callback again.
                onFinished(url, f.getParentFile().getAbsolutePath(), f.getName());
                break;
            default: break;
        }
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice.
     */
    public void addListener(DownloadListener l) {
        listeners.add(l);
    }

    public void removeListener(DownloadListener l) {
        // Removes a single occurrence of the listener.
        listeners.remove(l);
    }

    /**
     * Callbacks run on the main thread and receive the request given to enqueue.
     */
    public interface DownloadListener {
        void onFailed(DownloadRequest info, String savePath, String fileName);
        void onProgress(DownloadRequest info, String savePath, String fileName, int progress);
        void onFinished(DownloadRequest info, String savePath, String fileName);
    }
}
