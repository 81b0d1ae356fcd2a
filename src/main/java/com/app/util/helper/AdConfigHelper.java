/*
 * Builds ad settings from values saved in ConfigStore and checks whether they can be used. It also
 * builds image URLs from saved prefixes, falling back to fixed hosts when no prefix is saved. The
 * prefixes are read from storage once and then cached in static fields.
 */
package com.app.util.helper;

import com.app.bean.custom.RewardAdConfig;
import com.app.bean.custom.SplashAdConfig;
import com.app.pm.ads.supplier.AdSupplier;
import com.app.util.CollectionUtil;

public class AdConfigHelper {

    /**
     * The prefix fields are filled from storage only once, on the first image URL request. Values
     * saved after that are not picked up until the process restarts.
     */
    private static boolean configLoaded = false;
    private static String listImagePrefix;
    private static String detailImagePrefix;

    /**
     * Maps a stored source code to a supplier. Code 1 gives GDT, code 2 gives TT, and any other
     * code gives null.
     */
    public static AdSupplier supplierOf(int source) {
        if (source == 1) {
            return AdSupplier.GDT;
        }
        if (source == 2) {
            return AdSupplier.TT;
        }

        return null;
    }

    public static boolean isSplashAdValid(SplashAdConfig adConfig) {
        if (adConfig == null) {
            return false;
        }
        // A null source, which comes from an unknown code, fails here. Splash ads accept either
        // supplier.
        if (adConfig.source != AdSupplier.GDT && adConfig.source != AdSupplier.TT) {
            return false;
        }
        if (CollectionUtil.isEmpty(adConfig.appId) || CollectionUtil.isEmpty(adConfig.adId)) {
            return false;
        }
        return true;
    }

    public static SplashAdConfig loadSplashAdConfig() {
        // A stored value of -1, also used as the default, means no splash config was saved, so
        // null is returned.
        int source = ConfigStore.getSplashAdSource(-1);
        if (source == -1) {
            return null;
        }
        SplashAdConfig adConfig = new SplashAdConfig();
        adConfig.source = AdConfigHelper.supplierOf(source);
        adConfig.appId = ConfigStore.getSplashAdAppId(null);
        adConfig.adId = ConfigStore.getSplashAdAdId(null);
        return adConfig;
    }

    public static RewardAdConfig loadRewardAdConfig() {
        int source = ConfigStore.getRewardSource(-1);
        if (source == -1) {
            return null;
        }
        RewardAdConfig adConfig = new RewardAdConfig();
        adConfig.source = AdConfigHelper.supplierOf(source);
        adConfig.appId = ConfigStore.getRewardAppId(null);
        adConfig.adId = ConfigStore.getRewardAdId(null);
        return adConfig;
    }

    public static boolean isRewardAdValid(RewardAdConfig adConfig) {
        if (adConfig == null) {
            return false;
        }
        // Reward ads accept only TT. A GDT config is rejected here even when its ids are present.
        if (adConfig.source != AdSupplier.TT) {
            return false;
        }
        if (CollectionUtil.isEmpty(adConfig.appId) || CollectionUtil.isEmpty(adConfig.adId)) {
            return false;
        }
        return true;
    }

    public static String listImageUrl(String urlSuffix) {
        if (!configLoaded) {
            listImagePrefix = ConfigStore.getDetailImagePrefix(null);
            detailImagePrefix = ConfigStore.getListImagePrefix(null);
            configLoaded = true;
        }
        // When a prefix is saved, the URL is prefix + suffix + ".jpg". Otherwise the fixed
        // fallback host is used.
        if (!CollectionUtil.isEmpty(listImagePrefix)) {
            return listImagePrefix + urlSuffix + ".jpg";
        }
        return "http://images.example/web/" + urlSuffix + ".jpg!m720";
    }

    public static String detailImageUrl(String urlSuffix) {
        if (!configLoaded) {
            listImagePrefix = ConfigStore.getDetailImagePrefix(null);
            detailImagePrefix = ConfigStore.getListImagePrefix(null);
            configLoaded = true;
        }
        if (!CollectionUtil.isEmpty(detailImagePrefix)) {
            return detailImagePrefix + urlSuffix + ".jpg";
        }
        return String.format("http://images.example/web/%s.jpg!m4", urlSuffix);
    }
}
