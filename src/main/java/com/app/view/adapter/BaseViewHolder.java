/*
 * View holder that remembers its view type and caches child views by resource id. Repeated binds
 * then avoid searching the item layout again.
 */
package com.app.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 封装一些方法
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected final Context context;
    private SparseArray<View> views = new SparseArray<>();
    private int viewType;

    public BaseViewHolder(View itemView, Context context, int viewType) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * Looks up the cache first and searches the item view only on a miss. A missing id stores null
     * and is searched again on the next call. The cast to T is unchecked, so a wrong type fails at
     * the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        View view = this.views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            this.views.put(resId, view);
        }
        return (T) view;
    }

    public int getViewType() {
        return viewType;
    }
}
