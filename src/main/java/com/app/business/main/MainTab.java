/*
 * Defines the four bottom tabs, each pairing a TabFragment subclass with a label, an icon drawable
 * and a radio-button view id. MainActivity iterates values(), so declaration order is the
 * on-screen order, and the first constant is the tab selected at start.
 */
package com.app.business.main;

import com.app.business.food.FavoriteFragment;
import com.app.business.food.HomeCookingFragment;
import com.app.business.food.MorningTeaFragment;
import com.app.business.food.SnackFragment;
import com.demo.mjb.R;

public enum  MainTab {

    Breakfast(MorningTeaFragment.class, "早餐", R.drawable.main_tab_breakfast, R.id.rb0),
    Dinner(HomeCookingFragment.class, "正餐", R.drawable.main_tab_dinner, R.id.rb1),
    Snack(SnackFragment.class, "小食", R.drawable.main_tab_snack, R.id.rb2),
    Favorite(FavoriteFragment.class, "收藏", R.drawable.main_tab_favorite, R.id.rb3);

    /**
     * 四个属性
     * 1. tab文字
     * 2. tab对应的fragment class
     * 3. tab对应的图片Id
     * 4. tab对应的按钮Id
     */

    Class<? extends TabFragment> fragmentClass;
    String label;
    int iconRes;
    /**
     * Should differ across constants, since MainActivity maps a checked button back to its tab by
     * the first matching viewId.
     */
    int viewId;

    MainTab(Class<? extends TabFragment> fragmentClass, String label, int iconRes, int viewId) {
        this.fragmentClass = fragmentClass;
        this.label = label;
        this.iconRes = iconRes;
        this.viewId = viewId;
    }

    public Class<? extends TabFragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getViewId() {
        return viewId;
    }
}
