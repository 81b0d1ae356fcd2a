/*
 * Shows one recipe handed over in the launch intent: a header image, the name, an ingredient list
 * with dosages, numbered steps and a favorite toggle backed by FavoriteDatabase. onCreate reads
 * the item, closes the page when it has no detail, then finds the views, attaches listeners and
 * fills the content, in that order, because the later steps use the view fields. While the page
 * scrolls, the header image is moved between two frame containers, depending on whether the offset
 * has passed the header height minus the title bar height. Each successful open adds one to a
 * detail-show counter kept in ConfigStore.
 */
package com.app.business.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BasePageActivity;
import com.app.bean.DetailObj;
import com.app.bean.RecipeListObj;
import com.app.business.food.db.FavoriteDatabase;
import com.app.image.BitmapCallback;
import com.app.util.CollectionUtil;
import com.app.util.DensityUtil;
import com.app.util.ScreenUtil;
import com.app.util.helper.AdConfigHelper;
import com.app.util.helper.ConfigStore;
import com.app.util.helper.ImageHelper;
import com.app.util.helper.ToastUtil;
import com.app.view.ScrollObservableScrollView;
import com.app.view.TitleBar;
import com.demo.mjb.R;

import java.util.Iterator;

public class RecipeDetailActivity extends BasePageActivity {

    private RecipeListObj.Item item;
    private DetailObj.ListBean detail;

    private TitleBar titleBar;
    private ImageView headerImage;
    private ScrollObservableScrollView scrollView;
    private FrameLayout titleBgContainer;
    private FrameLayout scrollTitleContainer;
    private TextView nameText;
    private LinearLayout materialContainer;
    private LinearLayout stepsContainer;
    private CheckBox favoriteCheckBox;

    /**
     * The item travels as a Serializable extra under the key "item", which readArguments reads
     * back with the same key.
     */
    public static void start(final Context context, RecipeListObj.Item item) {
        Intent intent = new Intent(context, RecipeDetailActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);
        readArguments();
        // When the item carries no detail, a toast is shown and the activity finishes before any
        // view lookup, so nothing below runs.
        if (detail == null) {
            ToastUtil.showMessage("数据异常");
            finish();
            return;
        }

        initViews();
        initListeners();

        fillContent();

        // The counter is read with a default of 0, so the first successful open stores 1.
        ConfigStore.setDetailShowTime(ConfigStore.getDetailShowTime(0) + 1);
    }

    private void initListeners() {
        titleBar.getTvTitleCenter().setVisibility(View.GONE);

        // Scroll offset in pixels at which the header area has passed under the title bar; a 250dp
        // container with a 50dp bar gives the pixel value of 200dp.
        final float scrollThreshold = activity.getResources().getDimension(R.dimen.detail_image_container_height) - activity.getResources().getDimension(R.dimen.title_bar_height);
        final int appendSize = DensityUtil.dpToPx(activity, 15.0F);
        scrollView.setObserver(new ScrollObservableScrollView.ScrollObserver() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // The empty-container checks make the move happen once per crossing rather than on
                // every scroll event, and removeView must come first because a view can have only
                // one parent.
                if (t > scrollThreshold) {
                    if (titleBgContainer.getChildCount() == 0) {
                        ((ViewGroup)headerImage.getParent()).removeView(headerImage);

                        titleBgContainer.addView(headerImage);
                    }
                } else if (scrollTitleContainer.getChildCount() == 0) {
                    ((ViewGroup)headerImage.getParent()).removeView(headerImage);

                    scrollTitleContainer.addView(headerImage);
                }

                // The centered title appears only once the name text and a 15dp margin have also
                // scrolled past; with a threshold of 600px, a 60px name and 45px margin it shows
                // beyond t = 705.
                if (t > scrollThreshold + nameText.getHeight() + appendSize) {
                    titleBar.getTvTitleCenter().setVisibility(View.VISIBLE);
                } else {
                    titleBar.getTvTitleCenter().setVisibility(View.GONE);
                }
            }
        });

        // 初始化收藏显示
        favoriteCheckBox.setChecked(FavoriteDatabase.getInstance().queryById(item.getId()) != null);

        favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores the whole item; unchecking deletes by the same id that was used
                // for the initial lookup.
                if (isChecked) {
                    FavoriteDatabase.getInstance().insert(item);
                    ToastUtil.show(R.string.favorite_done);
                } else {
                    FavoriteDatabase.getInstance().deleteById(item.getId());
                }

            }
        });
    }

    private void fillContent() {
        ImageHelper.display(activity, AdConfigHelper.listImageUrl(detail.getImageid()), headerImage);

        // 显示图片的真实大小
        final int screenWidth = ScreenUtil.getScreenWidth(activity);
        // The same URL is loaded a second time as a bitmap, so the header view can be resized to
        // the image's real aspect ratio.
        ImageHelper.displayWithListener(activity, AdConfigHelper.listImageUrl(detail.getImageid()), new BitmapCallback() {
            @Override
            public void onResourceReady(String url, Bitmap bitmap) {
                // 异常处理
                if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    return;
                }

                headerImage.getLayoutParams().width = screenWidth;
                // Height keeps the bitmap's aspect ratio at full screen width: a 1080px screen and
                // an 800x600 bitmap give 1080*600/800 = 810; multiplying before dividing keeps
                // integer precision.
                headerImage.getLayoutParams().height = screenWidth * bitmap.getHeight() / bitmap.getWidth();
                headerImage.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Exception e, String url) {

            }
        });

        nameText.setText(detail.getName());
        titleBar.setTitle(detail.getName());

        // 过滤数据
        if(!CollectionUtil.isEmpty(detail.getMaterialList())) {
            Iterator<DetailObj.ListBean.MaterialListBean> ite = detail.getMaterialList().iterator();
            while (ite.hasNext()) {
                DetailObj.ListBean.MaterialListBean materialListBean = ite.next();
                if(CollectionUtil.isEmpty(materialListBean.getDosage())) {
                    ite.remove();
                }
            }
        }

        // The check runs after filtering, so a list whose entries all lacked a dosage also hides
        // the section.
        if (CollectionUtil.isEmpty(detail.getMaterialList())) {
            materialContainer.setVisibility(View.GONE);
        } else {
            materialContainer.setVisibility(View.VISIBLE);
            // Existing rows are cleared so the container holds only the rows built below.
            materialContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            for(int i = 0; i < detail.getMaterialList().size(); i++) {
                DetailObj.ListBean.MaterialListBean materialListBean = detail.getMaterialList().get(i);
                // Inflating with the container but without attaching gives the row the container's
                // layout params; addView below attaches it.
                View materialItemView = inflater.inflate(R.layout.item_material, materialContainer, false);
                TextView materialNameText = (TextView) materialItemView.findViewById(R.id.tvMaterialName);
                TextView dosageText = (TextView) materialItemView.findViewById(R.id.tvDosage);
                View dividerView = materialItemView.findViewById(R.id.dividerBottom);

                materialNameText.setText(materialListBean.getName());
                dosageText.setText(materialListBean.getDosage());
                // Only the last ingredient row shows its bottom divider.
                dividerView.setVisibility(i == detail.getMaterialList().size() - 1 ? View.VISIBLE : View.GONE);
                materialContainer.addView(materialItemView);
            }
        }

        if (CollectionUtil.isEmpty(detail.getStepList())) {
            stepsContainer.setVisibility(View.GONE);
        } else {
            stepsContainer.setVisibility(View.VISIBLE);
            stepsContainer.removeAllViews();

            // Pre-incremented at its use, so the step labels start at 1.
            int step = 0;
            LayoutInflater inflater = LayoutInflater.from(activity);
            for(DetailObj.ListBean.StepListBean listBean : detail.getStepList()) {
                View stepItemView = inflater.inflate(R.layout.item_step, stepsContainer, false);
                TextView descText = (TextView) stepItemView.findViewById(R.id.tvDesc);
                ImageView stepImage = (ImageView) stepItemView.findViewById(R.id.ivImage);
                TextView stepText = (TextView) stepItemView.findViewById(R.id.tvStep);

                descText.setText(listBean.getDetails());
                ImageHelper.display(activity, AdConfigHelper.listImageUrl(listBean.getImageid()), stepImage);
                // Concatenating with "" passes text; setText with a bare int would be read as a
                // string resource id.
                stepText.setText(++step + "");

                stepsContainer.addView(stepItemView);
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // After the base retry handling, the page switches to its loading state.
        showLoading();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        headerImage = (ImageView) findViewById(R.id.ivHeaderImage);
        scrollView = (ScrollObservableScrollView) findViewById(R.id.scrollView);
        titleBgContainer = (FrameLayout) findViewById(R.id.vgTitleBg);
        scrollTitleContainer = (FrameLayout) findViewById(R.id.vgScrollTitleImage);
        nameText = (TextView) findViewById(R.id.tvName);
        materialContainer = (LinearLayout) findViewById(R.id.vgMaterial);
        stepsContainer = (LinearLayout) findViewById(R.id.vgSteps);
        favoriteCheckBox = (CheckBox) findViewById(R.id.cbFavorite);
    }

    private void readArguments() {
        // detail is taken from the item, and onCreate checks detail for null before any view is
        // used.
        item = (RecipeListObj.Item) getIntent().getSerializableExtra("item");
        detail = item.getDetail();
    }

}
