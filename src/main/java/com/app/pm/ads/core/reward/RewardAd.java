/*
 * Loads reward ads asynchronously and delivers items or an error through the callback.
 */
package com.app.pm.ads.core.reward;

import com.app.pm.ads.load.callback.AdCallback;

import java.util.HashMap;

public interface RewardAd {
    void load(AdCallback<AdItem> callback, HashMap<String, String> params);
}
