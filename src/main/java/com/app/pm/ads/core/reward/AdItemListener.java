/*
 * Events reported by a shown AdItem, each passing back the item that fired it.
 */
package com.app.pm.ads.core.reward;

public interface AdItemListener {
    void onRewardVerify(AdItem adItem);

    void onAdShow(AdItem adItem);

    void onAdClick(AdItem adItem);

    void onAdClose(AdItem adItem);

    void onVideoError(AdItem adItem, boolean is7DaysReject, int videoDuration, String licenseUrl);
}
