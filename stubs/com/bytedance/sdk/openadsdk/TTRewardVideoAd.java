// Stand-in for the TT (Pangle/穿山甲, ByteDance) ad SDK: its reward video; a plain placeholder, not the SDK.
// Shown, it covers the activity with a placeholder "video" and reports onAdShow (posted), then after 3 s
// onRewardVerify(true, amount, name) and onAdClose, removing the placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final View videoView = TTAdNative.placeholder(activity, "激励视频 广告");
        videoView.setClickable(true);
        activity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
                listener.onAdClose();
            }
        }, 3000);
    }
}
