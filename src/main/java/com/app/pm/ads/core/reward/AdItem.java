/*
 * One loaded ad: give it a listener, then show it in an activity.
 */
package com.app.pm.ads.core.reward;

import android.app.Activity;

public interface AdItem {
    void setListener(AdItemListener listener);

    void show(Activity activity);
}
