/*
 * Adapter base where the view type doubles as a layout resource id. A subclass returns a layout id
 * from resolveViewType. createHolder inflates that layout and wraps it in a BaseViewHolder that
 * remembers the type. Binding is forwarded to the subclass's bindHolder.
 */
package com.app.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as every holder comes from createHolder.
        this.bindHolder((BaseViewHolder) holder,
                position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    protected final Activity activity;

    public BaseRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 将viewType关联到布局的ID上
     */
    public BaseViewHolder createHolder(ViewGroup parent,
                                       int viewType) {
        View itemView = this.inflateItemView(parent, viewType);
        BaseViewHolder holder = new BaseViewHolder(itemView,
                this.activity, viewType);
        return holder;
    }

    /**
     * Passes false for attaching because the RecyclerView attaches item views itself. The parent
     * is still used for layout parameters.
     */
    protected View inflateItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(this.activity)
                .inflate(viewType, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * 这个就是getViewItemType（）要实现的了
     */
    protected abstract int resolveViewType(int position);

    public abstract void bindHolder(BaseViewHolder holder, int position);
}
