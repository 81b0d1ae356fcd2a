// Stand-in for the TT (Pangle/穿山甲, ByteDance) ad SDK: its entry point; a plain placeholder, not the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config.appId);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
