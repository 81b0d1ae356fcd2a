// Stand-in for the TT (Pangle/穿山甲, ByteDance) ad SDK: its manager; a plain placeholder, not the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final String appId;

    TTAdManager(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId);
    }
}
