/*
 * Shows one table of a local SQLite database as a pull-to-refresh list. The layout manager and the
 * row layout both follow the "type" argument. On creation a background thread copies the bundled
 * database out of the assets if it is absent. The main thread then opens table "t_" plus the id
 * and loads the first page. Each page is read on a worker thread and delivered on the main thread
 * through a JsonResponseHandler. A request at offset 0 replaces the list, and later offsets append
 * to it.
 */
package com.app.business.recipe;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.app.MyApplication;
import com.app.base.BasePageFragment;
import com.app.bean.RecipeListObj;
import com.app.bean.RecipeListObj.Item;
import com.app.business.food.db.RecipeTable;
import com.app.response.JsonResponseHandler;
import com.app.util.CollectionUtil;
import com.demo.mjb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RecipeListFragment extends BasePageFragment {

    private PullToRefreshRecyclerView refreshView;
    private RecipeListAdapter adapter;
    private String recipeId;
    private int listType;
    /**
     * Passed as the first argument of queryPage. It starts at 0 and grows by pageSize after each
     * non-empty result: 0, 10, 20.
     */
    private int page;
    private int pageSize = 10;
    /**
     * The same list instance the adapter reads. It is mutated only here, followed by an adapter
     * notify call.
     */
    private List<Item> recipes = new ArrayList<Item>();
    /**
     * Null until the background copy finishes and the main thread opens the database; loadRecipes
     * checks for this.
     */
    private RecipeTable recipeDb;

    public static RecipeListFragment newInstance(String id, int type) {
        RecipeListFragment fragment = new RecipeListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup root, Bundle state) {
        // readArguments and findViews must run before setupRecyclerView, which reads listType and
        // refreshView.
        setContentLayout(R.layout.fragment_recipe_list);
        readArguments();
        findViews(root);
        setupRecyclerView();
        showContent();
        initDatabase();
    }

    private void initDatabase() {
        showContent();
        // The asset copy may be large, so it runs off the main thread. Opening and querying resume
        // on the main looper afterwards.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Handler handler = new Handler(Looper.getMainLooper());
                final File dbFile = MyApplication.getInstance().getApplicationContext().getDatabasePath("all.db");
                RecipeListFragment.copyAssetDatabase(dbFile.getAbsolutePath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, id "12" opens table "t_12".
                        recipeDb = new RecipeTable("t_" + recipeId,
                                SQLiteDatabase.openOrCreateDatabase(dbFile, null));
                        page = 0;
                        loadRecipes();
                    }
                });
            }
        }.start();
    }

    // copies the bundled database out of the assets on first use
    private static void copyAssetDatabase(String path) {
        // Locks on the application instance so that several fragments starting at once do not
        // write the same file together. A later caller then sees the finished file and skips the
        // copy.
        synchronized (MyApplication.getInstance()) {
            File file = new File(path);
            // Copies only when the file is missing, so an existing database is never replaced by
            // the asset version.
            if (!file.exists()) {
                File dir = file.getParentFile();
                dir.mkdirs();
                AssetManager assetManager = MyApplication.getInstance().getAssets();
                try (InputStream is = assetManager.open("all.db");
                     FileOutputStream fos = new FileOutputStream(file.getAbsolutePath())) {
                    byte[] buffer = new byte[1024];
                    int count;
                    // Reads 1024-byte chunks until read returns -1 at end of stream.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch(Exception e) {
                    file.delete(); // a partial copy must not pass for the database next time
                }
            }
        }
    }

    private void setupRecyclerView() {
        // Pulling down reloads from offset 0, and pulling up loads the next offset.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        RecyclerView.LayoutManager layoutManager;
        // Type 1 gives a two-column grid, type 2 a single list, and any other value a two-column
        // vertical staggered grid.
        if(listType == 1)
            layoutManager = new GridLayoutManager(getContext(), 2);
        else if(listType == 2)
            layoutManager = new LinearLayoutManager(getContext());
        else
            layoutManager = new StaggeredGridLayoutManager(2, 1);
        refreshView.getRefreshableView().setLayoutManager(layoutManager);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 0;
                loadRecipes();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadRecipes();
            }
        });
        adapter = new RecipeListAdapter(getActivity(), recipes);
        // The same type number picks the row layout, so the row layouts line up with the layout
        // manager chosen above.
        adapter.setViewType(listType);
        refreshView.getRefreshableView().setAdapter(adapter);
    }

    /**
     * Runs queryPage on a new thread, then calls the handler's onSuccess on the main thread with a
     * null url and status 200.
     */
    private void loadPage(final JsonResponseHandler<RecipeListObj> handler, final int page, final int pageSize) {
        new Thread() {
            @Override
            public void run() {
                final List<Item> items = recipeDb.queryPage(page, pageSize);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RecipeListObj obj = new RecipeListObj();
                        obj.setList(items);
                        handler.onSuccess(null, obj, 200);
                    }
                });
            }
        }.start();
    }

    private void loadRecipes() {
        // Pulling before the database opens just ends the refresh animation.
        if (recipeDb == null) { // database not open yet: its first page loads once it is
            refreshView.onRefreshComplete();
            return;
        }
        // Captured because page changes in the callback and may be reset by a pull-down in the
        // meantime. For example, a request sent at offset 20 still appends even if page was reset
        // to 0 before it returned.
        final int currentPage = page;
        loadPage(new JsonResponseHandler<RecipeListObj>(RecipeListObj.class) {
            @Override
            public void onSuccess(String url, RecipeListObj result, int statusCode) {
                showContent();
                refreshView.onRefreshComplete();
                // An empty result leaves page and the list unchanged, so pulling up past the last
                // row only ends the refresh.
                if(result != null && !CollectionUtil.isEmpty(result.getList())) {
                    page += pageSize;
                    if(currentPage == 0) {
                        recipes.clear();
                        recipes.addAll(result.getList());
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        // The start index is taken before adding. With 10 rows shown and 10 new
                        // ones, this notifies the insert of 10 rows at index 10.
                        int start = recipes.size();
                        recipes.addAll(result.getList());
                        adapter.notifyItemRangeInserted(start, result.getList().size());
                    }
                }
            }

            @Override
            public void onFailure(String m, int code) {
                refreshView.onRefreshComplete();
                showError();
            }
        }, currentPage, pageSize);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry restarts from the first page, which then replaces whatever the list held.
        page = 0;
        showContent();
        loadRecipes();
    }

    private void readArguments() {
        // Without a "type" argument the list defaults to type 1, the two-column grid.
        recipeId = getArguments().getString("id", null);
        listType = getArguments().getInt("type", 1);
    }

    private void findViews(ViewGroup root) {
        refreshView = (PullToRefreshRecyclerView) root.findViewById(R.id.ptrRecyclerView);
    }
}
