/*
 * Holds an ad supplier plus app and ad identifiers for a splash ad, filled either through the
 * three-argument constructor or the public fields.
 */
package com.app.bean.custom;

import com.app.pm.ads.supplier.AdSupplier;

public class SplashAdConfig {
    public SplashAdConfig(AdSupplier source, String appId, String adId) {
        this.source = source;
        this.appId = appId;
        this.adId = adId;
    }

    /**
     * Leaves all three instance fields null.
     */
    public SplashAdConfig() {
    }

    /**
     * Static, so one value is shared by every instance and by any code that changes it.
     */
    public static int fetchDelay = 3000;
    public AdSupplier source;
    public String appId;
    public String adId;

}
