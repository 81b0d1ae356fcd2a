/*
 * Shows the user's saved favorite recipes from the local favorites table in a pull-to-refresh
 * list. Pulling down reloads from the first row, and pulling up appends the next batch. Every
 * resume also reloads from the first row. Each load queries the table on a new background thread,
 * then posts the result to the main thread. Only there are the shared item list, the adapter and
 * the offset counter changed. A popup menu opens bundled service and privacy pages in a web
 * screen, or opens the feedback screen.
 */
package com.app.business.food;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.app.bean.RecipeListObj;
import com.app.business.feedback.FeedbackActivity;
import com.app.business.food.db.FavoriteDatabase;
import com.app.business.food.db.RecipeTable;
import com.app.business.recipe.FavoriteRecipeAdapter;
import com.app.business.main.TabFragment;
import com.app.business.web.WebActivity;
import com.app.util.CollectionUtil;
import com.demo.mjb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends TabFragment {
    private PullToRefreshRecyclerView listView;
    private View protocolView;
    private FavoriteRecipeAdapter adapter;
    private List<RecipeListObj.Item> items = new ArrayList<>();
    private RecipeTable recipeTable;

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_favorite);
        initDatabase();
        bindViews(parent);
        // Runs after initDatabase and bindViews because it uses listView and protocolView, and the
        // load it triggers needs recipeTable.
        setupList();
    }

    private void setupList() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting to zero makes loadPage replace the list instead of appending to it.
                page = 0;
                loadPage(page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadPage(page, pageSize);
            }
        });

        // The adapter gets the same list object, so changing items and then notifying the adapter
        // is what updates the display.
        adapter = new FavoriteRecipeAdapter(getActivity(), items);
        adapter.setViewType(4);
        listView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        listView.getRefreshableView().setAdapter(adapter);

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocolMenu(v);
            }
        });
    }

    private void initDatabase() {
        // Uses the shared favorites table instance, the same one any other caller of getInstance
        // gets.
        recipeTable = FavoriteDatabase.getInstance();
    }

    private int pageSize = 10;
    /**
     * Despite the name, this holds the row offset for the next load. It grows by the requested
     * count, not by one: after a first load of 10 rows it is 10, so the next pull-up asks for rows
     * at offset 10.
     */
    private int page;

    private void bindViews(ViewGroup parent) {
        listView = parent.findViewById(R.id.ptrRecyclerView);
        protocolView = parent.findViewById(R.id.tvProtocol);
    }

    /**
     * Loads rows from offset up to limit. The query runs off the main thread, and all view and
     * list changes are posted back to the main looper. An offset of 0 replaces the list, and any
     * other offset appends to it.
     */
    private void loadPage(final int offset, final int limit) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<RecipeListObj.Item> list = recipeTable.queryPage(offset, limit);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the refresh indicator before any branch, so the spinner stops even
                        // when no rows come back.
                        listView.onRefreshComplete();
                        // queryPage returns null when there are no rows. An empty first batch
                        // still clears the list, so the last removed favorite disappears. An empty
                        // later batch leaves the list and the offset as they are.
                        if (CollectionUtil.isEmpty(list)) {
                            if (offset == 0) {
                                items.clear();
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Advances by limit even when fewer rows arrived. For example, 3 rows at
                        // offset 10 still move the offset to 20.
                        page += limit;
                        if (offset == 0) {
                            items.clear();
                            items.addAll(list);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // Records the old size so the insert range starts at the old end. For
                        // example, 10 existing items plus 5 new ones notifies positions 10 to 14.
                        int positionStart = items.size();
                        items.addAll(list);
                        adapter.notifyItemRangeInserted(positionStart, list.size());


                    }
                });

            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts from the first row each time the fragment resumes, so the list is rebuilt
        // rather than extended.
        page = 0;
        loadPage(page, pageSize);
    }

    /**
     * Two menu items open a web screen with a bundled asset page and a title, and the third opens
     * the feedback screen. The click handler returns true for every item, including ids it does
     * not match. The dismiss callback does nothing.
     */
    private void showProtocolMenu(View v) {
        PopupMenu menu = new PopupMenu(getActivity(), v);
        menu.getMenuInflater().inflate(R.menu.prototocol, menu.getMenu());
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.serviceProtocol) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "file:///android_asset/service_protocol.html");
                    intent.putExtra("title", "用户服务协议");
                    startActivity(intent);
                } else if (item.getItemId() == R.id.privacyProtocol) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "file:///android_asset/privacy_protocol.html");
                    intent.putExtra("title", "隐私保护政策");
                    startActivity(intent);
                } else if (item.getItemId() == R.id.feedback) {
                    startActivity(FeedbackActivity.createIntent(getActivity()));
                }
                return true;
            }
        });

        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
    }
}
