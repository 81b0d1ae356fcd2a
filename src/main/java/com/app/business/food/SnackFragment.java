/*
 * Snack tab set: four recipe-list channels, each built from a channel id string and the value 1.
 * Titles match the channels position by position.
 */
package com.app.business.food;

import com.app.business.recipe.RecipeListFragment;

import java.util.ArrayList;
import java.util.List;

public class SnackFragment extends FoodTabsFragment {
    @Override
    protected List<RecipeListFragment> createChannels() {
        List<RecipeListFragment> list = new ArrayList<>();
        list.add(RecipeListFragment.newInstance("257354592", 1));
        list.add(RecipeListFragment.newInstance("257490384", 1));
        list.add(RecipeListFragment.newInstance("257354597", 1));
        list.add(RecipeListFragment.newInstance("257354234", 1));
        return list;
    }

    @Override
    protected String[] createTitles() {
        // Order must match createChannels, because the pager labels page i with entry i.
        return new String[]{"地方小吃", "下午茶", "寿司", "披萨"};
    }
}
