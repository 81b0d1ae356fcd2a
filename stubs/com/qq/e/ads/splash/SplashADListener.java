// Stand-in for the GDT (优量汇, Tencent) ad SDK's splash listener: a plain placeholder, not the SDK.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADExposure();

    void onADTick(long millisUntilFinished);
}
