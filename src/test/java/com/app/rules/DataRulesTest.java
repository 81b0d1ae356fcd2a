/*
 * Robolectric tests of AdConfigHelper's ad and image rules, driven by values written into
 * ConfigStore. Splash configs are checked directly, reward configs are loaded from a stored
 * source, app id and ad id, and image URLs are built from stored prefixes or a default.
 */
package com.app.rules;

import com.app.bean.custom.RewardAdConfig;
import com.app.bean.custom.SplashAdConfig;
import com.app.pm.ads.supplier.AdSupplier;
import com.app.util.helper.AdConfigHelper;
import com.app.util.helper.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void adConfigValidity() {
        assertFalse(AdConfigHelper.isSplashAdValid(null));
        assertFalse(AdConfigHelper.isSplashAdValid(new SplashAdConfig(null, "1", "2")));
        assertFalse(AdConfigHelper.isSplashAdValid(new SplashAdConfig(AdSupplier.TT, "", "2")));
        assertTrue(AdConfigHelper.isSplashAdValid(new SplashAdConfig(AdSupplier.GDT, "1", "2")));
        // Supplier code 3 maps to no supplier.
        assertNull(AdConfigHelper.supplierOf(3));

        // With nothing stored yet, loading a reward config gives null.
        assertNull(AdConfigHelper.loadRewardAdConfig());
        ConfigStore.setRewardSource(1);
        ConfigStore.setRewardAppId("1");
        ConfigStore.setRewardAdId("2");
        RewardAdConfig gdtReward = AdConfigHelper.loadRewardAdConfig();
        assertFalse(AdConfigHelper.isRewardAdValid(gdtReward)); // reward videos come from TT only
        ConfigStore.setRewardSource(2);
        // With source 2 and both ids set the config is valid; clearing the ad id on the next line
        // makes it invalid again.
        assertTrue(AdConfigHelper.isRewardAdValid(AdConfigHelper.loadRewardAdConfig()));
        ConfigStore.setRewardAdId(null);
        assertFalse(AdConfigHelper.isRewardAdValid(AdConfigHelper.loadRewardAdConfig()));
    }

    @Test
    public void imageUrlsUseConfiguredPrefixOrDefault() throws Exception {
        // configLoaded is a private static cache flag; setting it false through reflection makes
        // the next URL call reread the prefixes from ConfigStore.
        Field loaded = AdConfigHelper.class.getDeclaredField("configLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        // Without stored prefixes, id a becomes a.jpg on the default path plus a size suffix,
        // !m720 for lists and !m4 for detail; a stored prefix gives a.jpg with no suffix.
        assertEquals("http://images.example/web/a.jpg!m720", AdConfigHelper.listImageUrl("a"));
        assertEquals("http://images.example/web/a.jpg!m4", AdConfigHelper.detailImageUrl("a"));
        ConfigStore.setListImagePrefix("http://host/i/");
        ConfigStore.setDetailImagePrefix("http://host/i/");
        loaded.set(null, false);
        assertEquals("http://host/i/a.jpg", AdConfigHelper.listImageUrl("a"));
        assertEquals("http://host/i/a.jpg", AdConfigHelper.detailImageUrl("a"));
    }
}
