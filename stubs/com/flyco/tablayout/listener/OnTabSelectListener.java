// Stand-in for FlycoTabLayout's listener (com.flyco.tablayout): a small working replacement; not the original library.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
