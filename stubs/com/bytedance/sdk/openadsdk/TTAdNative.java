// Stand-in for the TT (Pangle/穿山甲, ByteDance) ad SDK: its ad loader; a plain placeholder, not the SDK.
// No network: a request with an app id and an ad id answers (posted on the main looper) with a placeholder ad;
// an empty id, or no network connection, answers onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class TTAdNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String refusal = refusal(adSlot);
                if (refusal != null) {
                    listener.onError(40001, refusal);
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String refusal = refusal(adSlot);
                if (refusal != null) {
                    listener.onError(40001, refusal);
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                }
            }
        });
    }

    // why a request gets no ad; null when it gets one
    private String refusal(AdSlot adSlot) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adSlot.codeId)) {
            return "empty app id or ad id";
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "network unavailable" : null;
    }

    static TextView placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFE64A19);
        return view;
    }
}
