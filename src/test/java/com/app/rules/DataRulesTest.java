package com.app.rules;

import android.database.sqlite.SQLiteDatabase;

import com.app.bean.RecipeListObj;
import com.app.bean.custom.RewardAdConfig;
import com.app.bean.custom.SplashAdConfig;
import com.app.business.food.db.FavoriteDatabase;
import com.app.business.food.db.RecipeTable;
import com.app.pm.ads.supplier.AdSupplier;
import com.app.util.helper.AdConfigHelper;
import com.app.util.helper.ConfigStore;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    static RecipeListObj.Item item(String id) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"菜" + id + "\",\"imageid\":\"img_red\","
                + "\"detail\":{\"name\":\"菜" + id + "\",\"materialList\":[{\"name\":\"盐\",\"dosage\":\"少许\"}]}}", RecipeListObj.Item.class);
    }

    @Test
    public void recipeTablePagesTenAtATime() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(RecipeTable.createTableSql("t_1"));
        RecipeTable table = new RecipeTable("t_1", db);
        assertNull(table.queryPage(0, 10));
        for (int i = 0; i < 13; i++) {
            table.insert(item("r" + i));
        }
        List<RecipeListObj.Item> first = table.queryPage(0, 10);
        List<RecipeListObj.Item> second = table.queryPage(10, 10);
        assertEquals(10, first.size());
        assertEquals(3, second.size());
        assertNull(table.queryPage(20, 10));
        assertEquals("少许", first.get(0).getDetail().getMaterialList().get(0).getDosage());
    }

    @Test
    public void favoritesInsertQueryDelete() {
        FavoriteDatabase favorites = FavoriteDatabase.getInstance();
        assertNull(favorites.queryById("f1"));
        favorites.insert(item("f1"));
        RecipeListObj.Item found = favorites.queryById("f1");
        assertNotNull(found);
        assertEquals("菜f1", found.getDetail().getName());
        favorites.deleteById("f1");
        assertNull(favorites.queryById("f1"));
    }

    @Test
    public void adConfigValidity() {
        assertFalse(AdConfigHelper.isSplashAdValid(null));
        assertFalse(AdConfigHelper.isSplashAdValid(new SplashAdConfig(null, "1", "2")));
        assertFalse(AdConfigHelper.isSplashAdValid(new SplashAdConfig(AdSupplier.TT, "", "2")));
        assertTrue(AdConfigHelper.isSplashAdValid(new SplashAdConfig(AdSupplier.GDT, "1", "2")));
        assertNull(AdConfigHelper.supplierOf(3));

        assertNull(AdConfigHelper.loadRewardAdConfig());
        ConfigStore.setRewardSource(1);
        ConfigStore.setRewardAppId("1");
        ConfigStore.setRewardAdId("2");
        RewardAdConfig gdtReward = AdConfigHelper.loadRewardAdConfig();
        assertFalse(AdConfigHelper.isRewardAdValid(gdtReward)); // reward videos come from TT only
        ConfigStore.setRewardSource(2);
        assertTrue(AdConfigHelper.isRewardAdValid(AdConfigHelper.loadRewardAdConfig()));
        ConfigStore.setRewardAdId(null);
        assertFalse(AdConfigHelper.isRewardAdValid(AdConfigHelper.loadRewardAdConfig()));
    }

    @Test
    public void imageUrlsUseConfiguredPrefixOrDefault() throws Exception {
        Field loaded = AdConfigHelper.class.getDeclaredField("configLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        assertEquals("http://images.example/web/a.jpg!m720", AdConfigHelper.listImageUrl("a"));
        assertEquals("http://images.example/web/a.jpg!m4", AdConfigHelper.detailImageUrl("a"));
        ConfigStore.setListImagePrefix("http://host/i/");
        ConfigStore.setDetailImagePrefix("http://host/i/");
        loaded.set(null, false);
        assertEquals("http://host/i/a.jpg", AdConfigHelper.listImageUrl("a"));
        assertEquals("http://host/i/a.jpg", AdConfigHelper.detailImageUrl("a"));
    }
}
