/*
 * Initializes the Toutiao ad SDK lazily and returns its manager. It initializes again only when a
 * different app id is asked for.
 */
package com.app.pm.ads.supplier.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class ToutiaoSdk {

    private static String initAppId;

    /**
     * Synchronized, so the check of initAppId and the init call happen together.
     */
    public static synchronized TTAdManager getAdManager(Context context, String appId) {
        if (initAppId == null || !TextUtils.equals(initAppId, appId)) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
            initAppId = appId;
        }
        return TTAdSdk.getAdManager();
    }
}
