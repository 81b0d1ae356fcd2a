// Stand-in for the GDT (优量汇, Tencent) ad SDK's splash ad: a plain placeholder, not the SDK.
// No network: with an app id and an ad id it shows a placeholder view in the container (posted on the
// main looper), reports present and exposure, ticks every second and is dismissed after 3 s; a click on the
// skip container dismisses it at once. An empty id reports onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long DURATION = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final View skipContainer;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;
    private long left = DURATION;
    private boolean ended;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "empty app id or ad id"));
                    return;
                }
                TextView adView = new TextView(activity);
                adView.setText("GDT 广告");
                adView.setTextSize(32);
                adView.setTextColor(Color.WHITE);
                adView.setGravity(Gravity.CENTER);
                adView.setBackgroundColor(0xFF3F51B5);
                container.removeAllViews();
                container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                skipContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        end(false);
                    }
                });
                listener.onADPresent();
                listener.onADExposure();
                tick.run();
            }
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                end(true);
                return;
            }
            // like a countdown timer's ticks: a moment short of the whole seconds left
            listener.onADTick(left - 1);
            left -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    private void end(boolean timeOver) {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(tick);
        skipContainer.setOnClickListener(null);
        if (timeOver) {
            listener.onADTick(0);
        }
        listener.onADDismissed();
    }
}
