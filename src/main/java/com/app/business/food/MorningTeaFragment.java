/*
 * Morning-tea tab set: four recipe-list channels, each built from a channel id string and the
 * value 3. Titles match the channels position by position.
 */
package com.app.business.food;

import com.app.business.recipe.RecipeListFragment;

import java.util.ArrayList;
import java.util.List;

public class MorningTeaFragment extends FoodTabsFragment {
    @Override
    protected List<RecipeListFragment> createChannels() {
        List<RecipeListFragment> list = new ArrayList<>();
        list.add(RecipeListFragment.newInstance("7136465", 3));
        list.add(RecipeListFragment.newInstance("257353317", 3));
        list.add(RecipeListFragment.newInstance("257353301", 3));
        list.add(RecipeListFragment.newInstance("257490384", 3));
        return list;
    }

    @Override
    protected String[] createTitles() {
        // Order must match createChannels, because the pager labels page i with entry i.
        return new String[]{"精选", "点心", "粥品", "早茶"};
    }
}
