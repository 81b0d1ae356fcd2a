/*
 * Implements ImageLoader on top of Glide, and every request it builds uses DiskCacheStrategy.ALL.
 * The view overload passes -1 for every option to loadWithOptions. That method drops the request
 * when isUnusable holds, builds RequestOptions step by step and hands them to Glide. The callback
 * overload requests a Bitmap and forwards Glide's success or failure to the BitmapCallback,
 * tagging each with the original URL.
 */
package com.app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.image.BitmapCallback;
import com.app.image.ImageLoader;
import com.app.util.AppInfoUtil;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageLoader implements ImageLoader {


    // Loading is skipped when there is no context or target, or the context can no longer be used
    private static boolean isUnusable(Context context, ImageView view) {
        return context == null || view == null || AppInfoUtil.isDestroyed(context);
    }

    @Override
    public void load(Context context, String url, ImageView view) {
        // All five options are -1, so only the disk cache strategy applies to these requests.
        loadWithOptions(context, url, view, -1, -1, -1, -1, -1);
    }

    // -1 leaves the respective option unset
    private void loadWithOptions(Context context, String url, ImageView view, int placeHolderId, int errorHolderId, int transformRadius, int width, int height) {
        if (isUnusable(context, view)) return;
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeHolderId != -1) {
            options = options.placeholder(placeHolderId);
        }
        if (errorHolderId != -1 ) {
            options = options.error(errorHolderId);
        }
        // Size is overridden only when both values are set, so width 200 with height -1 keeps
        // Glide's own sizing.
        if (width != -1 && height != -1) {
            options = options.override(width, height);
        }
        RequestBuilder<Drawable> build = Glide.with(context).load(url).apply(options);

        // The value is passed to GenericTransitionOptions.with as the transition for this request.
        if (transformRadius != -1) {
            build.transition(GenericTransitionOptions.with(transformRadius));
        }

        build.into(view);
    }

    @Override
    public void load(Context context, final String url, final BitmapCallback callback) {
        // Returns without calling back when the context is destroyed, so the callback then gets
        // neither a result nor an error.
        if (AppInfoUtil.isDestroyed(context)) {
            return;
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        callback.onResourceReady(url, bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Glide gives no exception here, so onError always receives null and
                        // receivers must handle a null Exception.
                        callback.onError(null, url);
                    }
                });
    }
}
