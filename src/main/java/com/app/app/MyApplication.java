/*
 * Initializes the preference store and tracks whether the app is in the foreground by counting
 * started activities. When the count drops to zero, it clears AppStatus.foreground and starts a
 * stopwatch. When the first activity starts again, it reads the elapsed time and clears the watch.
 * If the configured interval has passed, it then opens the splash screen over the returning
 * activity.
 */
package com.app.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.business.splash.SplashActivity;
import com.app.timer.Stopwatch;
import com.app.util.SpUtil;
import com.app.util.helper.ConfigStore;

import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {
    /**
     * Set in onCreate and null before it runs.
     */
    private static MyApplication instance;

    /**
     * Started minus stopped activities, so 0 means no page is visible.
     */
    private int startedCount;
    private Stopwatch backgroundWatch = new Stopwatch();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpUtil.init("config", this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                AppStatus.foreground = true;
                // Only the first start after every activity had stopped counts as a return. For
                // example, with an interval of 5000 and an elapsed time of 6200 the splash opens;
                // with 3000 elapsed it does not.
                if (startedCount == 1 && !backgroundWatch.isPaused()) {
                    // 从后台回到前台，超过配置的间隔时再展示闪屏
                    long elapsed = backgroundWatch.getElapsed(TimeUnit.MILLISECONDS);
                    int interval = ConfigStore.getSplashBackgroundInterval(0);
                    // Cleared before the check, so the next return measures a fresh stay in the
                    // background.
                    backgroundWatch.clear();
                    // An interval of 0 or less turns this off. Skipping a returning SplashActivity
                    // keeps it from opening on top of itself.
                    if (interval > 0 && elapsed >= interval && !(activity instanceof SplashActivity)) {
                        SplashActivity.start(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    AppStatus.foreground = false;
                    backgroundWatch.start();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
