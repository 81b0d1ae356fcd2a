/*
 * Base for tabbed recipe screens. A subclass supplies tab titles and a list of recipe-list
 * fragments. A pager adapter backed by the child fragment manager serves those fragments by
 * position, and the sliding tab strip is bound to the pager for its labels. Titles are looked up
 * by the same position as fragments, so the two must line up.
 */
package com.app.business.food;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.business.recipe.RecipeListFragment;
import com.app.business.main.TabFragment;
import com.demo.mjb.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

public abstract class FoodTabsFragment extends TabFragment {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_food);
        bindViews(parent);
        // Needs bindViews first because it configures viewPager and tabLayout.
        setupPages();
    }

    private void setupPages() {
        final String[] titles = createTitles();
        final List<RecipeListFragment> channels = createChannels();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return channels.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from the channel list alone, so a title array shorter than
                // the channel list fails in getPageTitle.
                return channels.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Keeps up to five pages on each side alive, so all four tabs of the subclasses here stay
        // created while switching.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setViewPager(viewPager);
        // Both tab callbacks are empty, so selecting a tab relies only on the pager binding.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {

            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    private void bindViews(ViewGroup parent) {
        viewPager = parent.findViewById(R.id.viewPager);
        tabLayout = parent.findViewById(R.id.stb);
    }

    /**
     * Entry i labels the fragment at index i of createChannels.
     */
    protected abstract String[] createTitles();

    protected abstract List<RecipeListFragment> createChannels();
}
