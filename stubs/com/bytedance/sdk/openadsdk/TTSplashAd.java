// Stand-in for the TT (Pangle/穿山甲, ByteDance) ad SDK: its splash ad; a plain placeholder, not the SDK.
// Once its view is attached it reports onAdShow, counts 3 s down on its own skip button (tag "tt_skip",
// text "跳过 3", ticking each second) and ends with onAdTimeOver; a click on the skip button ends it at once
// with onAdSkip; a click on the ad reports onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private final TextView skipView;
    private AdInteractionListener listener;
    private int secondsLeft = 3;
    private boolean ended;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
        // A local placeholder text view stands in for the ad, made without any request, whereas
        // the SDK shows the creative it downloaded.
        View adView = TTAdNative.placeholder(context, "TT 广告");
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, 1);
                }
            }
        });
        splashView.addView(adView);
        skipView = new TextView(context);
        skipView.setTag("tt_skip");
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x80000000);
        skipView.setPadding(24, 12, 24, 12);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        splashView.addView(skipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                end();
            }
        });
    }

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            if (!ended && listener != null) {
                // The type argument is always 1 here, whereas the SDK passes the ad's interaction
                // type.
                listener.onAdShow(splashView, 1);
                tick.run();
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                skipView.setText("跳过 " + secondsLeft--);
                handler.postDelayed(this, 1000);
            } else {
                end();
                listener.onAdTimeOver();
            }
        }
    };

    private void end() {
        ended = true;
        handler.removeCallbacks(show);
        handler.removeCallbacks(tick);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
