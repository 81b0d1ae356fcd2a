/*
 * Hosts a bottom RadioGroup with one button per MainTab and shows one TabFragment at a time in
 * vgContainer. setupTabs builds one fragment per tab, reusing fragments the FragmentManager
 * already holds after recreation. It also inflates a button per tab whose id is the tab's viewId.
 * Checking a button calls switchTab, which maps the id back to a fragment through fragmentForId;
 * this relies on fragments and tabs sharing index order. A fragment is added on its first
 * selection and afterwards only shown or hidden, so fragments stay alive when their tabs are
 * switched away from.
 */
package com.app.business.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.base.BasePageActivity;
import com.app.util.CollectionUtil;
import com.demo.mjb.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasePageActivity {

    /**
     * Kept in the same order as tabs: fragments.get(i) belongs to tabs[i].
     */
    private List<TabFragment> fragments;
    private MainTab[] tabs;
    private TabFragment currentFragment;
    private RadioGroup tabGroup;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        onInit();
        initViews();

        setupTabs();
    }

    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rgTabController);
    }

    private void setupTabs() {
        tabs = MainTab.values();
        fragments = createFragments(tabs, getSupportFragmentManager());
        for (MainTab tab : tabs) {
            RadioButton tabButton = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.rb_main_tab, tabGroup, false);
            tabButton.setText(tab.getLabel());
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds are
            // set to its minimum size first.
            Drawable iconDrawable = activity.getResources().getDrawable(tab.getIconRes());
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            tabButton.setCompoundDrawables(null, iconDrawable, null, null);
            // Using the tab's viewId as the button id lets the checked-change id be matched back
            // to the tab in fragmentForId.
            tabButton.setId(tab.getViewId());

            tabGroup.addView(tabButton);
        }

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });

        // 默认选中第一个
        if (tabGroup.getChildCount() > 0) {
            ((RadioButton)tabGroup.getChildAt(0)).setChecked(true);
        }
    }

    private void switchTab(int viewId) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        TabFragment tabFragment = fragmentForId(viewId);
        for (TabFragment fragment : fragments) {
            boolean isVisible = fragment == tabFragment;
            // The selected fragment is added on its first visit only, tagged with its view id as a
            // string.
            if (isVisible && !fragment.isAdded()) {
                trans.add(R.id.vgContainer, tabFragment, "" + viewId);
            }
            if (isVisible) {
                trans.show(fragment);
            } else {
                // Only fragments that are currently visible get a hide operation, so the
                // transaction holds no redundant hides.
                if (!fragment.isHidden()) {
                    trans.hide(fragment);
                }
            }
        }
        // This commit is allowed even after the activity state has been saved; the change is then
        // not part of that saved state.
        trans.commitAllowingStateLoss();
        currentFragment = tabFragment;
    }

    /**
     * Linear search over the tabs; returns null when no tab has the given id.
     */
    private TabFragment fragmentForId(int viewId) {
        for (int i = 0; i < tabs.length; i ++) {
            if (tabs[i].getViewId() == viewId) {
                return fragments.get(i);
            }
        }

        return null;
    }

    private void onInit() {

    }

    private List<TabFragment> createFragments(MainTab[] tabs, FragmentManager fm) {
        List<TabFragment> result = new ArrayList<TabFragment>();
        for (MainTab tab : tabs) {
            Class<? extends TabFragment> fragmentClass = tab.getFragmentClass();
            TabFragment fragment = null;
            // Fragments held by the FragmentManager, for example after the activity is recreated,
            // are matched by exact class, so the existing instance is reused instead of a second
            // one being made.
            List<Fragment> cachedFragments = fm.getFragments();
            if (!CollectionUtil.isEmpty(cachedFragments)) {
                for (Fragment f : cachedFragments) {
                    if (f.getClass() == fragmentClass) {
                        fragment = (TabFragment) f;
                        break;
                    }
                }
            }
            if (fragment == null) {
                try {
                    // Needs an accessible no-argument constructor; if reflection fails, the
                    // exception is printed and fragment is still null when it is added to the
                    // result.
                    fragment = (TabFragment) fragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            result.add(fragment);
        }

        return result;
    }

}
