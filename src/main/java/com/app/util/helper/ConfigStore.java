/*
 * Names the SharedPreferences keys for ad and image settings and reads or writes each one through
 * SpUtil. Each getter returns the caller's default when its key is absent, and each setter and
 * getter pair must use the same key string.
 */
package com.app.util.helper;

import com.app.util.SpUtil;

public class ConfigStore {

    /**
     * Stores a supplier code that AdConfigHelper reads back. 1 and 2 are the codes it maps, and -1
     * stands for unset.
     */
    public static void setSplashAdSource(int source) {
        SpUtil.putInt("splashAdSource", source);
    }

    public static int getSplashAdSource(int def) {
        return SpUtil.getInt("splashAdSource", def);
    }

    public static void setSplashAdAppId(String adAppId) {
        SpUtil.putString("splashAdAppId", adAppId);
    }

    public static String getSplashAdAppId(String def) {
        return SpUtil.getString("splashAdAppId", def);
    }

    public static void setSplashAdAdId(String adAdId) {
        SpUtil.putString("splashAdAdId", adAdId);
    }

    public static String getSplashAdAdId(String def) {
        return SpUtil.getString("splashAdAdId", def);
    }

    /**
     * The getter below takes its default under the parameter name interval, not def.
     */
    public static void setSplashBackgroundInterval(int interval) {
        SpUtil.putInt("splashAdBackgroundShowInterval", interval);
    }

    public static int getSplashBackgroundInterval(int interval) {
        return SpUtil.getInt("splashAdBackgroundShowInterval", interval);
    }

    /**
     * Written under a separate key from the splash source, so splash and reward ads can use
     * different suppliers.
     */
    public static void setRewardSource(int source) {
        SpUtil.putInt("rewardVideoSource", source);
    }

    public static int getRewardSource(int def) {
        return SpUtil.getInt("rewardVideoSource", def);
    }

    public static void setRewardAppId(String adAppId) {
        SpUtil.putString("rewardVideoAppId", adAppId);
    }

    public static String getRewardAppId(String def) {
        return SpUtil.getString("rewardVideoAppId", def);
    }

    public static void setRewardAdId(String adAdId) {
        SpUtil.putString("rewardVideoAdId", adAdId);
    }

    public static String getRewardAdId(String def) {
        return SpUtil.getString("rewardVideoAdId", def);
    }

    public static int getDetailShowTime(int defValue) {
        return SpUtil.getInt("detailShowTime", defValue);
    }

    public static void setDetailShowTime(int time) {
        SpUtil.putInt("detailShowTime", time);
    }

    /**
     * The list and detail prefixes sit under separate keys, and AdConfigHelper caches both after
     * its first read.
     */
    public static String getListImagePrefix(String imagePrefix) {
        return SpUtil.getString("listImagePrefix", imagePrefix);
    }

    public static void setListImagePrefix(String imagePrefix) {
        SpUtil.putString("listImagePrefix", imagePrefix);
    }

    public static String getDetailImagePrefix(String imagePrefix) {
        return SpUtil.getString("detailImagePrefix", imagePrefix);
    }

    public static void setDetailImagePrefix(String imagePrefix) {
        SpUtil.putString("detailImagePrefix", imagePrefix);
    }
}
