/*
 * Adapts the GDT splash SDK to SplashAdListener. The constructor creates the SDK ad with a
 * listener that forwards each event, turning SDK errors into an AdError tagged gdt. load then
 * fetches the ad and shows it in the container.
 */
package com.app.pm.ads.supplier.gdt.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.pm.ads.core.splash.SplashAdListener;
import com.app.pm.ads.core.splash.SplashAdSupplier;
import com.app.pm.ads.model.error.AdError;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class GdtSplashAd implements SplashAdSupplier {

    private final ViewGroup container;
    private final SplashAD splashAD;
    /**
     * Last countdown value seen. It stays -1 until the first tick, so a dismissal that had no tick
     * is never reported as a skip.
     */
    private long millisLeft = -1;

    public GdtSplashAd(Activity activity, ViewGroup container, View skipContainer, String appId, String adId,
                       final SplashAdListener listener, int fetchDelay) {
        this.container = container;
        splashAD = new SplashAD(activity, skipContainer, appId, adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // dismissed before the countdown ran out: the skip view was clicked
                if (millisLeft > 0) {
                    // For example, a last tick of 2300 gives onAdSkipClicked(true) first and then
                    // onAdDismissed.
                    listener.onAdSkipClicked(true);
                }
                listener.onAdDismissed();
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError error) {
                AdError adError = AdError.create(error.getErrorCode(), error.getErrorMsg());
                // The platform is set here because AdError.create leaves it null.
                adError.platform = "gdt";
                listener.onNoAd(adError);
            }

            @Override
            public void onADPresent() {
                listener.onAdPresent();
            }

            @Override
            public void onADExposure() {
                listener.onAdExposed();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Stored before forwarding, so the dismissal check sees the newest value.
                millisLeft = millisUntilFinished;
                listener.onAdTick(millisUntilFinished);
            }
        }, fetchDelay);
    }

    @Override
    public void load() {
        splashAD.fetchAndShowIn(container);
    }
}
