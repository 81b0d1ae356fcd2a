/*
 * Plain holder pairing an ad supplier with the app and ad identifiers for a rewarded ad.
 */
package com.app.bean.custom;

import com.app.pm.ads.supplier.AdSupplier;

public class RewardAdConfig {
    public AdSupplier source;
    public String appId;
    public String adId;
}
