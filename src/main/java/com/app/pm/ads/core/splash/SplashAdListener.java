package com.app.pm.ads.core.splash;

import com.app.pm.ads.model.error.AdError;

public interface SplashAdListener {
    void onAdDismissed();

    void onNoAd(AdError adError);

    void onAdPresent();

    void onAdExposed();

    void onAdTick(long millisUntilFinished);

    /**
     * @param fromAd true: the ad ends itself next (onAdDismissed); false: no ad follows, the caller moves on
     */
    void onAdSkipClicked(boolean fromAd);
}
