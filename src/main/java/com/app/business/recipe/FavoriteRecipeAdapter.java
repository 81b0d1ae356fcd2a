/*
 * Extends the recipe list adapter so that an empty favorites list still shows one row. The count
 * reports that row, its view type becomes the empty-favorite layout, and binding skips it.
 * Skipping is needed because the parent's binding reads items.get(position), and there is no item
 * to read.
 */
package com.app.business.recipe;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.app.bean.RecipeListObj.Item;
import com.app.util.CollectionUtil;
import com.app.view.adapter.BaseViewHolder;
import com.demo.mjb.R;

import java.util.List;

public class FavoriteRecipeAdapter extends RecipeListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public FavoriteRecipeAdapter(Activity activity, List<Item> items) {
        super(activity, items);
    }

    @Override
    public int getItemCount() {
        // a single placeholder row when there are no favorites
        return CollectionUtil.isEmpty(items) ? 1 : super.getItemCount();
    }

    @Override
    protected int resolveViewType(int position) {
        if(CollectionUtil.isEmpty(items))
            return R.layout.item_empty_favorite;
        return super.resolveViewType(position);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // Compares against the layout id because resolveViewType returns layout ids as view types,
        // so this identifies the placeholder row.
        if(holder.getViewType() == R.layout.item_empty_favorite)
            return;
        super.bindHolder(holder, position);
    }
}
