/*
 * Home-cooking tab set: four recipe-list channels, each built from a channel id string and the
 * value 2. Titles match the channels position by position.
 */
package com.app.business.food;

import com.app.business.recipe.RecipeListFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeCookingFragment extends FoodTabsFragment {
    @Override
    protected List<RecipeListFragment> createChannels() {
        List<RecipeListFragment> list = new ArrayList<>();
        list.add(RecipeListFragment.newInstance("246877422", 2));

        list.add(RecipeListFragment.newInstance("7136536", 2));
        list.add(RecipeListFragment.newInstance("257352866", 2));
        list.add(RecipeListFragment.newInstance("234457618", 2));
        return list;
    }

    @Override
    protected String[] createTitles() {
        // Order must match createChannels, because the pager labels page i with entry i.
        return new String[]{"精选", "家常菜", "汤类", "面食"};
    }
}
