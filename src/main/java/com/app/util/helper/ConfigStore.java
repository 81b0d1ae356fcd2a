package com.app.util.helper;

import com.app.util.SpUtil;

public class ConfigStore {

    public static void setSplashAdSource(int source) {
        SpUtil.putInt2("splashAdSource", source);
    }

    public static int getSplashAdSource(int def) {
        return SpUtil.getInt2("splashAdSource", def);
    }

    public static void setSplashAdAppId(String adAppId) {
        SpUtil.putString2("splashAdAppId", adAppId);
    }

    public static String getSplashAdAppId(String def) {
        return SpUtil.getString2("splashAdAppId", def);
    }

    public static void setSplashAdAdId(String adAdId) {
        SpUtil.putString2("splashAdAdId", adAdId);
    }

    public static String getSplashAdAdId(String def) {
        return SpUtil.getString2("splashAdAdId", def);
    }

    public static void setSplashBackgroundInterval(int interval) {
        SpUtil.putInt2("splashAdBackgroundShowInterval", interval);
    }

    public static int getSplashBackgroundInterval(int interval) {
        return SpUtil.getInt2("splashAdBackgroundShowInterval", interval);
    }

    public static void setRewardSource(int source) {
        SpUtil.putInt2("rewardVideoSource", source);
    }

    public static int getRewardSource(int def) {
        return SpUtil.getInt2("rewardVideoSource", def);
    }

    public static void setRewardAppId(String adAppId) {
        SpUtil.putString2("rewardVideoAppId", adAppId);
    }

    public static String getRewardAppId(String def) {
        return SpUtil.getString2("rewardVideoAppId", def);
    }

    public static void setRewardAdId(String adAdId) {
        SpUtil.putString2("rewardVideoAdId", adAdId);
    }

    public static String getRewardAdId(String def) {
        return SpUtil.getString2("rewardVideoAdId", def);
    }

    public static int getDetailShowTime(int defValue) {
        return SpUtil.getInt2("detailShowTime", defValue);
    }

    public static void setDetailShowTime(int time) {
        SpUtil.putInt2("detailShowTime", time);
    }

    public static String getListImagePrefix(String imagePrefix) {
        return SpUtil.getString2("listImagePrefix", imagePrefix);
    }

    public static void setListImagePrefix(String imagePrefix) {
        SpUtil.putString2("listImagePrefix", imagePrefix);
    }

    public static String getDetailImagePrefix(String imagePrefix) {
        return SpUtil.getString2("detailImagePrefix", imagePrefix);
    }

    public static void setDetailImagePrefix(String imagePrefix) {
        SpUtil.putString2("detailImagePrefix", imagePrefix);
    }
}
