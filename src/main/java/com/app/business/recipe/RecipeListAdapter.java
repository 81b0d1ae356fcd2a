/*
 * Binds recipe items to one of four row layouts, chosen by a single adapter-wide viewType. Every
 * row shows the image and title, and types 2 to 4 also show the materials text. Tapping a row
 * opens the recipe detail screen. The exception is when a stored counter modulo 3 equals 2 and a
 * valid reward ad config exists: then a confirmation dialog comes first, and the detail opens only
 * after the reward video reports reward verification. Type 4 rows also carry a favorite checkbox
 * that reads from and writes to the favorites database.
 */
package com.app.business.recipe;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.RecipeListObj.Item;
import com.app.bean.custom.RewardAdConfig;
import com.app.business.detail.RecipeDetailActivity;
import com.app.business.food.db.FavoriteDatabase;
import com.app.dialog.TwoButtonListener;
import com.app.pm.ads.load.callback.AdCallback;
import com.app.pm.ads.model.error.AdError;
import com.app.pm.ads.core.reward.AdItem;
import com.app.pm.ads.core.reward.AdItemListener;
import com.app.pm.ads.core.reward.RewardAd;
import com.app.pm.ads.supplier.AdSupplier;
import com.app.pm.ads.supplier.toutiao.reward.ToutiaoRewardAd;
import com.app.util.AppInfoUtil;
import com.app.util.DensityUtil;
import com.app.util.helper.AdConfigHelper;
import com.app.util.helper.ConfigStore;
import com.app.util.helper.DialogUtil;
import com.app.util.helper.ImageHelper;
import com.app.util.helper.ToastUtil;
import com.app.view.LoadingDialog;
import com.app.view.adapter.BaseRecyclerAdapter;
import com.app.view.adapter.BaseViewHolder;
import com.demo.mjb.R;

import java.util.HashMap;
import java.util.List;

public class RecipeListAdapter extends BaseRecyclerAdapter {

    /**
     * Applies to all rows at once. Setting it through setViewType notifies nothing, so it must be
     * set before the adapter is attached.
     */
    private int viewType = 1;
    /**
     * Held by reference. The owner adds to or clears this same list and then calls the adapter's
     * notify methods itself.
     */
    protected final List<Item> items;

    public RecipeListAdapter(Activity activity, List<Item> items) {
        super(activity);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than a crash.
        return items == null ? 0 : items.size();
    }

    @Override
    protected int resolveViewType(int position) {
        // Values 1, 2 and 3 map to their own layouts, and any other value falls back to the
        // fourth. A value such as 5 gets layout 4, but bindHolder has no branch for it, so only
        // the title and click handler are set.
        if(viewType == 1)
            return R.layout.item_recipe_typ1;
        else if(viewType == 2)
            return R.layout.item_recipe_typ2;
        else if(viewType == 3)
            return R.layout.item_recipe_typ3;
        return R.layout.item_recipe_typ4;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // Assumes position is inside the list. A subclass that reports extra rows must skip
        // binding them.
        final Item item = items.get(position);
        ImageView ivImage = (ImageView) holder.findView(R.id.ivImage);
        TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);

        String url = AdConfigHelper.detailImageUrl(item.getImageid());
        tvTitle.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // every third opening may ask for a reward video first
                int index = ConfigStore.getDetailShowTime(0);
                // Counter values 2, 5, 8 and so on take this branch. When the config is invalid,
                // execution falls through and opens the detail directly.
                if(index % 3 == 2) {
                    final RewardAdConfig config = AdConfigHelper.loadRewardAdConfig();
                    if(AdConfigHelper.isRewardAdValid(config)) {
                        Dialog dialog = DialogUtil.createAlertDialog(activity, null, R.string.reward_video_ad_tip, R.string.goon, R.string.cancel, false, new TwoButtonListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        // Starts the ad flow. The detail is opened later from the
                                        // reward callback, not here.
                                        showRewardAd(config, item);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                        // Returning here keeps the detail from opening before the ad has been
                        // watched.
                        return;
                    }
                }
                openDetail(item);
            }
        });
        if(viewType == 1) {
            ImageHelper.display(activity, url, ivImage);
        }
        else if(viewType == 2) {
            TextView tvMaterial = (TextView) holder.findView(R.id.tvMaterial);
            ImageHelper.display(activity, url, ivImage);
            tvMaterial.setText(item.getMaterials());
        }
        else if(viewType == 3) {
            View vgImage = holder.findView(R.id.vgImage);
            ViewGroup.LayoutParams lp = vgImage.getLayoutParams();
            // Positions 0, 3, 6 and so on get a 150dp image area, and all others get 180dp. This
            // gives rows uneven heights, which the staggered grid used for type 3 lays out.
            if(position % 3 == 0)
                lp.height = DensityUtil.dpToPx(activity, 150);
            else
                lp.height = DensityUtil.dpToPx(activity, 180);

            TextView tvMaterial = (TextView) holder.findView(R.id.tvMaterial);
            ImageHelper.display(activity, url, ivImage);
            tvMaterial.setText(item.getMaterials());
        }
        else if(viewType == 4) {
            TextView tvMaterial = (TextView) holder.findView(R.id.tvMaterial);
            ImageHelper.display(activity, url, ivImage);
            tvMaterial.setText(item.getMaterials());

            final CheckBox checkBox = (CheckBox) holder.findView(R.id.cbFavorite);
            // Clears the listener a recycled holder may still carry. Without this, setChecked
            // below would fire it and insert or delete the previously bound item.
            checkBox.setOnCheckedChangeListener(null);
            // The checked state reflects whether the favorites database holds a row with this
            // item's id.
            Item favoriteItem = FavoriteDatabase.getInstance().queryById(item.getId());
            checkBox.setChecked(favoriteItem != null);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Checking stores the whole item, and unchecking deletes it by id.
                    if(isChecked)
                        FavoriteDatabase.getInstance().insert(item);
                    else
                        FavoriteDatabase.getInstance().deleteById(item.getId());
                }
            });
        }
    }

    private void openDetail(Item item) {
        RecipeDetailActivity.start(activity, item);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    /**
     * Builds a Toutiao reward ad from the config's app and ad ids. It passes a zero reward amount,
     * a fixed reward name and the package name as user id. Loading happens only when the config's
     * source is AdSupplier.TT; for any other source nothing is shown and the detail does not open.
     */
    private void showRewardAd(final RewardAdConfig config, final Item item) {
        String appId = config.appId;
        String adId = config.adId;
        RewardAd rewardAd = new ToutiaoRewardAd(activity, appId, adId);
        HashMap<String, String> params = new HashMap<>();
        params.put("rewardAmount", "0");
        params.put("rewardName", "金币");
        params.put("userId", activity.getPackageName());
        if(config.source == AdSupplier.TT) {
            // The loading dialog stays up until load reports success or error.
            final LoadingDialog alertDialog = new LoadingDialog(activity);
            alertDialog.show();
            rewardAd.load(new AdCallback<AdItem>() {
                @Override
                public void onSuccess(int i, List<AdItem> list) {
                    // Skips all UI work when the activity is no longer alive, since the callback
                    // may arrive after it finished.
                    if(AppInfoUtil.isAlive(activity)) {
                        alertDialog.dismiss();
                        // Only the first returned ad is used. The detail opens only on reward
                        // verification, so closing the video early leaves the user on the list.
                        list.get(0).setListener(new AdItemListener() {
                            @Override
                            public void onRewardVerify(AdItem adItem) {
                                openDetail(item);
                            }

                            @Override
                            public void onAdShow(AdItem adItem) {

                            }

                            @Override
                            public void onAdClick(AdItem adItem) {

                            }

                            @Override
                            public void onAdClose(AdItem adItem) {

                            }

                            @Override
                            public void onVideoError(AdItem adItem, boolean is7DaysReject, int videoDuration, String licenseUrl) {

                            }
                        });
                        list.get(0).show(activity);
                    }
                }

                @Override
                public void onError(int i, AdError adError) {
                    if(AppInfoUtil.isAlive(activity)) {
                        alertDialog.dismiss();
                        // On load failure the detail is not opened; only a network error toast is
                        // shown.
                        ToastUtil.showNetworkError();
                    }
                }
            }, params);
        }
    }
}
