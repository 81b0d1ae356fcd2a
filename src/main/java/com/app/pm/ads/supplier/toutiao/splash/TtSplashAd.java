/*
 * Loads a splash ad through the bytedance ad SDK, shows it inside a caller-supplied container, and
 * turns the SDK's callbacks into calls on the app's SplashAdListener. The constructor only stores
 * its arguments and hides the placeholder view. Nothing is requested until load() runs. load()
 * gets the ad manager for appId, builds a slot for codeId and asks for a splash ad within the
 * timeout. On success it swaps the container's content for the ad view and forwards show, skip and
 * time-over events. SDK errors, timeouts and a null ad all end in onNoAd.
 */
package com.app.pm.ads.supplier.toutiao.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.pm.ads.core.splash.SplashAdListener;
import com.app.pm.ads.core.splash.SplashAdSupplier;
import com.app.pm.ads.model.error.AdError;
import com.app.pm.ads.supplier.toutiao.ToutiaoSdk;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtSplashAd implements SplashAdSupplier {

    private final String appId;
    private final String codeId;
    private final ViewGroup container;
    private final View placeholderView;
    private SplashAdListener listener;
    private final long timeoutMs;
    private Context context;

    public TtSplashAd(Context context, ViewGroup container, View placeholderView, SplashAdListener listener,
                      long timeoutMs, String appId, String codeId) {
        this.context = context;
        this.listener = listener;
        this.appId = appId;
        this.codeId = codeId;
        this.timeoutMs = timeoutMs;
        this.container = container;
        this.placeholderView = placeholderView;
        // The placeholder is hidden as soon as the object is built, so placeholderView must be
        // non-null or construction throws.
        this.placeholderView.setVisibility(View.GONE);
    }

    @Override
    public void load() {

        // The manager is obtained with the application context, while the native loader below is
        // created with the context given to the constructor.
        TTAdManager adManager = ToutiaoSdk.getAdManager(context.getApplicationContext(), appId);
        TTAdNative adNative = adManager.createAdNative(context);

        // 创建广告位
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // 创建监听器
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String msg) {
                // The SDK's own error code and message are passed through unchanged.
                listener.onNoAd(AdError.create(code, msg));
            }

            @Override
            public void onTimeout() {
                // Timeouts carry the fixed code -1 with the text "onTimeout" instead of an SDK
                // code.
                listener.onNoAd(AdError.create(-1, "onTimeout"));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    listener.onNoAd(AdError.noAd());
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView  添加到ViewGroup中
                container.removeAllViews();
                // Clearing the container first leaves the ad view as its only child.
                container.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdExposed();
                    }

                    @Override
                    public void onAdSkip() {
                        // A user skip is reported with false as the argument.
                        listener.onAdSkipClicked(false);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The countdown ending on its own maps to onAdDismissed, while a skip goes
                        // to onAdSkipClicked instead.
                        listener.onAdDismissed();
                    }
                });
            }
        }, (int) timeoutMs);
    }
}
