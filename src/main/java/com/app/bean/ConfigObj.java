/*
 * Read-only configuration model holding the splash ad, the reward video ad and the recipe image
 * prefixes, each reached only through getters.
 */
package com.app.bean;

public class ConfigObj {
    private AdObj splashAd;
    private AdObj rewardVideoAd;
    private RecipeConfig recipeConfig;

    public AdObj getSplashAd() {
        return splashAd;
    }

    public AdObj getRewardVideoAd() {
        return rewardVideoAd;
    }

    public RecipeConfig getRecipeConfig() {
        return recipeConfig;
    }

    /**
     * Ad settings with getters only. Unset numbers read as 0 and unset strings as null, since
     * there are no setters or defaults.
     */
    public static class AdObj {
        private int source;
        private String appId;
        private String adId;
        // 后台停留多少秒后回到前台再展示闪屏
        private int backgroundShowInterval;

        public int getSource() {
            return source;
        }

        public String getAppId() {
            return appId;
        }

        public String getAdId() {
            return adId;
        }

        public int getBackgroundShowInterval() {
            return backgroundShowInterval;
        }
    }

    /**
     * Two string prefixes, for list images and for detail images.
     */
    public static class RecipeConfig {
        private String listImagePrefix;
        private String detailImagePrefix;

        public String getListImagePrefix() {
            return listImagePrefix;
        }

        public String getDetailImagePrefix() {
            return detailImagePrefix;
        }
    }
}
