/*
 * Exercises the main screen and its recipe features under Robolectric: the four bottom tabs, the
 * breakfast channel strip and pager, recipe lists paged from the bundled database, the detail
 * screen with favourites, the reward-video gate before a detail opens, the favourites tab with its
 * menu, and feedback submission. Static helpers build MainActivity, find tab fragments by the
 * string form of their radio-button id, wait for a channel's first list to bind rows, and simulate
 * pull gestures and network loss. Tests read results back through views, the toast view held by
 * ToastUtil, the started-activity queue and FavoriteDatabase. ConfigStore values set before main()
 * control detail image prefixes and the reward gate.
 */
package com.app.recipe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.AppTestSupport;
import com.app.app.MyApplication;
import com.app.bean.RecipeListObj.Item;
import com.app.business.detail.RecipeDetailActivity;
import com.app.business.feedback.FeedbackActivity;
import com.app.business.food.FavoriteFragment;
import com.app.business.food.MorningTeaFragment;
import com.app.business.food.SnackFragment;
import com.app.business.food.db.FavoriteDatabase;
import com.app.business.main.MainActivity;
import com.app.business.web.WebActivity;
import com.app.util.helper.AdConfigHelper;
import com.app.util.helper.ConfigStore;
import com.app.util.helper.ToastUtil;
import com.app.view.LoadingDialog;
import com.demo.mjb.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LocalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeJobsTest {

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fragments are looked up by the decimal text of their radio-button id, for example tab(a,
     * R.id.rb2); the result is null if that tab's fragment has not been added yet.
     */
    static Fragment tab(FragmentActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentByTag("" + id);
    }

    /**
     * Clicks the i-th radio button in the tab bar (0 to 3), then lets queued work run for 50 ms so
     * the fragment switch takes effect.
     */
    static void check(Activity a, int i) throws Exception {
        ((RadioGroup) a.findViewById(R.id.rgTabController)).getChildAt(i).performClick();
        AppTestSupport.idle(50);
    }

    // first channel's list of a food tab, once it has rows
    static RecyclerView channel(FragmentActivity a, int tabId) throws Exception {
        // Takes the fragment of pager item 0, the first channel, and its pull-to-refresh list. It
        // waits up to 10 s for at least one row and for position 0 to be bound, because row()
        // dereferences that holder.
        ViewPager p = tab(a, tabId).getView().findViewById(R.id.viewPager);
        RecyclerView rv = ((PullToRefreshRecyclerView) ((FragmentPagerAdapter) p.getAdapter()).getItem(0)
                .getView().findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        AppTestSupport.idleUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null, 10000);
        return rv;
    }

    static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Sends down, move and up (actions 0, 2 and 1) to the pull-to-refresh wrapper, starting at y
     * 200 and ending at 200 + dy; positive dy drags down to refresh and negative dy drags up to
     * load more.
     */
    static void pull(RecyclerView rv, int dy) {
        View p = (View) rv.getParent();
        for (int act : new int[]{0, 2, 1}) {
            p.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 100, act == 0 ? 200 : 200 + dy, 0));
        }
    }

    static String toast() {
        // Reads the latest toast text from the custom view held by ToastUtil.toast rather than
        // from the shadow toast.
        return ((TextView) ToastUtil.toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Replaces the active network info and returns the previous one so a test can restore it;
     * passing null makes the app see no network.
     */
    static NetworkInfo net(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo old = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return old;
    }

    @Test
    public void mainShowsFourTabsAndSwitchesFragments() throws Exception {
        MainActivity a = main();
        RadioGroup g = a.findViewById(R.id.rgTabController);
        // Tab order and labels are fixed, each button has a top drawable, and only the first is
        // checked at start.
        String[] labels = {"早餐", "正餐", "小食", "收藏"};
        assertEquals(4, g.getChildCount());
        for (int i = 0; i < 4; i++) {
            RadioButton b = (RadioButton) g.getChildAt(i);
            assertEquals(labels[i], b.getText().toString());
            assertNotNull(b.getCompoundDrawables()[1]);
            assertEquals(i == 0, b.isChecked());
        }
        Fragment first = tab(a, R.id.rb0);
        assertTrue(first instanceof MorningTeaFragment);
        assertTrue(first.isVisible());
        // Switching to the third tab shows the snack fragment and hides the first one rather than
        // removing it.
        check(a, 2);
        Fragment snack = tab(a, R.id.rb2);
        assertTrue(snack instanceof SnackFragment);
        assertTrue(snack.isVisible());
        assertTrue(first.isHidden());
    }

    @Test
    public void breakfastChannelStripDrivesPager() throws Exception {
        View root = tab(main(), R.id.rb0).getView();
        // The strip's first child holds one title view per channel; clicking the second title
        // moves the pager to page 1.
        ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.stb)).getChildAt(0);
        ViewPager pager = root.findViewById(R.id.viewPager);
        String[] titles = {"精选", "点心", "粥品", "早茶"};
        assertEquals(4, strip.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(0, pager.getCurrentItem());
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void recipeListPagesFromDbAndLaysOutByType() throws Exception {
        MainActivity a;
        // Exceptions thrown on any thread during start-up are collected here instead of ending the
        // run, and the list must stay empty.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            synchronized (MyApplication.getInstance()) { // holds the database copy: a pull comes before the database
                a = main();
                // The pull on the tab's outer list is sent while the lock is held; the 200 ms idle
                // gives any failure it triggers time to surface.
                pull(((PullToRefreshRecyclerView) tab(a, R.id.rb0).getView().findViewById(R.id.ptrRecyclerView)).getRefreshableView(), 200);
                AppTestSupport.idle(200);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertEquals("[]", crashes.toString());
        RecyclerView rv = channel(a, R.id.rb0);
        // The first page has 10 rows on a staggered grid.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(rv.getLayoutManager() instanceof StaggeredGridLayoutManager);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("all.db").getPath(), null, 0);
        // The first row's title must equal the name in the newest row of table t_7136465, matched
        // with LIKE as a JSON name field.
        assertEquals(1, DatabaseUtils.longForQuery(db, "select count(*) from (select data from t_7136465 order by rowid desc limit 1) where data like ?",
                new String[]{"%\"name\":\"" + title(row(rv, 0)) + "\"%"}));
        // Scrolls to the end and drags up to load more, so 10 rows become 13; scrolling back and
        // pulling down refreshes to 10 again.
        rv.scrollBy(0, 100000);
        pull(rv, -200);
        AppTestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 13, 5000);
        rv.scrollBy(0, -100000);
        pull(rv, 200);
        AppTestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 10, 5000);

        check(a, 1);
        RecyclerView dinner = channel(a, R.id.rb1);
        // Dinner lists use a plain linear layout and show material text; the snack tab's list uses
        // a grid.
        assertEquals(LinearLayoutManager.class, dinner.getLayoutManager().getClass());
        assertTrue(((TextView) row(dinner, 0).findViewById(R.id.tvMaterial)).getText().length() > 0);
        check(a, 2);
        assertEquals(GridLayoutManager.class, channel(a, R.id.rb2).getLayoutManager().getClass());
    }

    @Test
    public void detailShowsRecipeImagesAndFavourite() throws Exception {
        LocalServer s = AppTestSupport.server();
        // Both image prefixes point at the local server's /images/ path so the header and step
        // images can load.
        ConfigStore.setListImagePrefix(s.baseUrl() + "/images/");
        ConfigStore.setDetailImagePrefix(s.baseUrl() + "/images/");
        // Resets the private static configLoaded flag of AdConfigHelper to false by reflection.
        Field loaded = AdConfigHelper.class.getDeclaredField("configLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);

        MainActivity a = main();
        row(channel(a, R.id.rb0), 1).performClick(); // a recipe with an undosed material
        Intent intent = next(a);
        assertEquals(RecipeDetailActivity.class.getName(), intent.getComponent().getClassName());
        Item item = (Item) intent.getSerializableExtra("item");
        String name = item.getDetail().getName();
        int steps = item.getDetail().getStepList().size();
        // Counts materials with a non-empty dosage; row 1 is chosen so that at least one material
        // has none.
        long dosed = item.getDetail().getMaterialList().stream().filter(m -> m.getDosage() != null && !m.getDosage().isEmpty()).count();
        assertTrue(dosed < item.getDetail().getMaterialList().size());

        RecipeDetailActivity d = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) d.findViewById(R.id.tvName)).getText().toString());
        // Only dosed materials get a view, and step labels are numbered from 1.
        assertEquals(dosed, ((ViewGroup) d.findViewById(R.id.vgMaterial)).getChildCount());
        ViewGroup vgSteps = d.findViewById(R.id.vgSteps);
        assertEquals(steps, vgSteps.getChildCount());
        for (int i = 0; i < steps; i++) {
            assertEquals("" + (i + 1), ((TextView) vgSteps.getChildAt(i).findViewById(R.id.tvStep)).getText().toString());
        }
        // After this single opening, the stored detail count reads 1.
        assertEquals(1, ConfigStore.getDetailShowTime(0));

        CheckBox cb = d.findViewById(R.id.cbFavorite);
        assertFalse(cb.isChecked());
        // Each tick toggles the database row: checking inserts the item by id and unchecking
        // deletes it.
        cb.performClick();
        assertNotNull(FavoriteDatabase.getInstance().queryById(item.getId()));
        cb.performClick();
        assertNull(FavoriteDatabase.getInstance().queryById(item.getId()));

        ImageView header = d.findViewById(R.id.ivHeaderImage);
        ImageView stepImage = vgSteps.getChildAt(0).findViewById(R.id.ivImage);
        int width = d.getResources().getDisplayMetrics().widthPixels;
        // The header height is 48/64 of the screen width, so a width of 320 px gives 240 px, and
        // the first step image must load from the server.
        AppTestSupport.idleUntil(() -> header.getLayoutParams().height == width * 48 / 64 && stepImage.getDrawable() != null, 10000);

        // An item with only an id and a name has no detail, so the screen must show the data-error
        // toast and finish.
        RecipeDetailActivity.start(a, new Gson().fromJson("{\"id\":\"x\",\"name\":\"n\"}", Item.class));
        Activity broken = Robolectric.buildActivity(RecipeDetailActivity.class, next(a)).setup().get();
        assertEquals("数据异常", toast());
        assertTrue(broken.isFinishing());
    }

    /**
     * Sets the detail count to 2 plus a reward source and ids; the tests show that the next
     * opening is gated only when the source is 2.
     */
    static void thirdOpeningWithReward(int source) {
        ConfigStore.setDetailShowTime(2);
        ConfigStore.setRewardSource(source);
        ConfigStore.setRewardAppId("app");
        ConfigStore.setRewardAdId("ad");
    }

    @Test
    public void rewardGateShowsVideoThenOpensDetail() throws Exception {
        thirdOpeningWithReward(2);
        MainActivity a = main();
        View row = row(channel(a, R.id.rb0), 0);
        row.performClick();
        // The click starts nothing and shows a question dialog instead.
        assertNull(next(a));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tvDialogPositive).performClick();
        assertFalse(ask.isShowing());
        // Accepting replaces the question with a loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        ViewGroup content = a.findViewById(android.R.id.content);
        int n = content.getChildCount();
        AppTestSupport.idle(100);
        // Within 100 ms the loading dialog is gone and one view has been added to the activity
        // content.
        assertFalse("no reward video for a live activity", loading.isShowing());
        assertEquals(n + 1, content.getChildCount());
        assertNull(next(a));
        // After about 3.1 s more, that view is removed and only then does the detail open for the
        // clicked row.
        AppTestSupport.idle(3100);
        assertEquals(n, content.getChildCount());
        Intent intent = next(a);
        assertEquals(RecipeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title(row), ((Item) intent.getSerializableExtra("item")).getName());
    }

    @Test
    public void rewardGateSkipsInvalidConfigCancelsAndToastsLoadError() throws Exception {
        thirdOpeningWithReward(1);
        MainActivity a = main();
        View row = row(channel(a, R.id.rb0), 0);
        row.performClick();
        // Source 1 does not gate: no dialog appears and the detail opens directly.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(RecipeDetailActivity.class.getName(), next(a).getComponent().getClassName());

        ConfigStore.setRewardSource(2);
        row.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Declining the question starts nothing.
        ask.findViewById(R.id.tvDialogNegative).performClick();
        assertFalse(ask.isShowing());
        AppTestSupport.idle(100);
        assertNull(next(a));

        // With no network, accepting hides the loading dialog and shows the network-error string
        // as a toast.
        net(null);
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        AppTestSupport.idle(100);
        assertFalse(loading.isShowing());
        assertEquals(a.getString(R.string.network_error), toast());
        assertNull(next(a));
    }

    @Test
    public void favoritesListUntickAndMenu() throws Exception {
        FavoriteDatabase fav = FavoriteDatabase.getInstance();
        // Deletes any favourites stored by earlier tests so that the tab starts empty.
        List<Item> old = fav.queryPage(0, 1000);
        if (old != null) old.forEach(i -> fav.deleteById(i.getId()));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        check(a, 3);
        Fragment f = tab(a, R.id.rb3);
        assertTrue(f instanceof FavoriteFragment && f.isVisible());
        RecyclerView rv = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        AppTestSupport.idle(200);
        // An empty favourites list shows one placeholder row of the empty layout type.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(R.layout.item_empty_favorite, rv.getAdapter().getItemViewType(0));

        Item item = new Gson().fromJson("{\"id\":\"fav1\",\"name\":\"收藏菜\",\"imageid\":\"img_red\",\"materials\":\"盐\"}", Item.class);
        fav.insert(item);
        // Pausing and then resuming makes the tab reload from the database.
        c.pause().resume();
        AppTestSupport.idleUntil(() -> rv.getAdapter().getItemViewType(0) == R.layout.item_recipe_typ4
                && rv.findViewHolderForAdapterPosition(0) != null, 5000);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("收藏菜", title(row(rv, 0)));
        CheckBox cb = row(rv, 0).findViewById(R.id.cbFavorite);
        assertTrue(cb.isChecked());
        // Unticking a favourite row deletes it at once; the next resume brings back the
        // placeholder.
        cb.performClick();
        assertNull(fav.queryById("fav1"));
        c.pause().resume();
        AppTestSupport.idleUntil(() -> rv.getAdapter().getItemViewType(0) == R.layout.item_empty_favorite, 5000);

        String[] menu = {"用户服务协议", "隐私保护政策", "意见反馈"};
        // The menu shows three entries in fixed order; item 0 opens the service-terms web page and
        // item 2 opens feedback.
        ListView lv = openMenu(f);
        assertEquals(3, lv.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(menu[i], ((MenuItem) lv.getAdapter().getItem(i)).getTitle().toString());
        }
        lv.performItemClick(null, 0, 0);
        Intent web = next(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/service_protocol.html", web.getStringExtra("url"));
        assertEquals("用户服务协议", web.getStringExtra("title"));
        openMenu(f).performItemClick(null, 2, 2);
        assertEquals(FeedbackActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Clicks the protocol view and returns the list inside the latest popup window.
     */
    static ListView openMenu(Fragment f) {
        f.getView().findViewById(R.id.tvProtocol).performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void feedbackChecksInputsAndNetwork() throws Exception {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = a.findViewById(R.id.tvSubmit);
        // Checks run in order: empty content, then empty contact, then network, each with its own
        // toast; the network failure shows no loading dialog.
        submit.performClick();
        assertEquals("请填写您的反馈内容", toast());
        ((EditText) a.findViewById(R.id.etInput)).setText("好用");
        submit.performClick();
        assertEquals("请填写您的联系方式", toast());
        ((EditText) a.findViewById(R.id.etContact)).setText("qq 123");
        NetworkInfo on = net(null);
        submit.performClick();
        assertEquals("网络链接异常", toast());
        assertNull(ShadowDialog.getLatestDialog());

        net(on);
        // With the network restored, submitting shows a loading dialog, and within 5 s the
        // activity finishes with the thank-you toast.
        submit.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppTestSupport.idleUntil(a::isFinishing, 5000);
        assertFalse(loading.isShowing());
        assertEquals("您的返回我们已收到，祝您使用愉快", toast());
    }
}
