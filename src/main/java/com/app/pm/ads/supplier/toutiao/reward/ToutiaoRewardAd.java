/*
 * Loads Toutiao reward videos through the shared SDK manager and wraps the loaded ad as an AdItem.
 * load builds an ad slot from the ad id and the caller's parameters, then reports the result
 * through AdCallback. Once the returned item has a listener, it plays the video and forwards show,
 * close and verified-reward events.
 */
package com.app.pm.ads.supplier.toutiao.reward;

import android.app.Activity;

import com.app.pm.ads.core.reward.AdItem;
import com.app.pm.ads.core.reward.AdItemListener;
import com.app.pm.ads.core.reward.RewardAd;
import com.app.pm.ads.load.callback.AdCallback;
import com.app.pm.ads.model.error.AdError;
import com.app.pm.ads.supplier.toutiao.ToutiaoSdk;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToutiaoRewardAd implements RewardAd {

    private final Activity activity;
    private final String appId;
    private final String adId;

    public ToutiaoRewardAd(Activity activity, String appId, String adId) {
        this.activity = activity;
        this.appId = appId;
        this.adId = adId;
    }

    @Override
    public void load(final AdCallback<AdItem> callback, HashMap<String, String> params) {
        // The SDK is initialized with the application context, while the native loader is bound to
        // the activity.
        TTAdNative adNative = ToutiaoSdk.getAdManager(activity.getApplicationContext(), appId).createAdNative(activity);
        // params must hold rewardAmount as a decimal integer string. A missing or non-numeric
        // value makes Integer.parseInt throw before any request is sent.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setRewardName(params.get("rewardName"))
                .setRewardAmount(Integer.parseInt(params.get("rewardAmount")))
                .setUserID(params.get("userId"))
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK code goes both to the callback and into the AdError, whose platform
                // stays null.
                callback.onError(code, AdError.create(code, message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                List<AdItem> items = new ArrayList<>();
                items.add(new RewardAdItem(ad));
                // Each load wraps exactly one ad, so count is 1 here.
                callback.onSuccess(items.size(), items);
            }
        });
    }

    private static class RewardAdItem implements AdItem {
        private final TTRewardVideoAd ad;
        private AdItemListener listener;

        RewardAdItem(TTRewardVideoAd ad) {
            this.ad = ad;
        }

        @Override
        public void setListener(AdItemListener listener) {
            this.listener = listener;
        }

        @Override
        public void show(Activity activity) {
            // setListener must be called before show, because every forwarded event calls the
            // listener without a null check.
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    listener.onAdShow(RewardAdItem.this);
                }

                @Override
                public void onAdClose() {
                    listener.onAdClose(RewardAdItem.this);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    // Unverified rewards are dropped. onAdClick and onVideoError are never called
                    // from this item.
                    if (rewardVerify) {
                        listener.onRewardVerify(RewardAdItem.this);
                    }
                }
            });
            ad.showRewardVideoAd(activity);
        }
    }
}
