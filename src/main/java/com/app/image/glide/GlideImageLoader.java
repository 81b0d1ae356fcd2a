package com.app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.image.BitmapCallback;
import com.app.image.ImageLoader;
import com.app.util.AppInfoUtil;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.f;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.j;

public class GlideImageLoader implements ImageLoader {


    // Loading is skipped when there is no context or target, or the context can no longer be used
    private static boolean isUnusable(Context context, ImageView view) {
        return context == null || view == null || AppInfoUtil.isDestroyed(context);
    }

    @Override
    public void load(Context context, String url, ImageView view) {
        loadWithOptions(context, url, view, -1, -1, -1, -1, -1);
    }

    // -1 leaves the respective option unset
    private void loadWithOptions(Context context, String url, ImageView view, int placeHolderId, int errorHolderId, int transformRadius, int width, int height) {
        if (isUnusable(context, view)) return;
        f options = new f().b(j.a);
        if (placeHolderId != -1) {
            options = options.d(placeHolderId);
        }
        if (errorHolderId != -1 ) {
            options = options.c(errorHolderId);
        }
        if (width != -1 && height != -1) {
            options = options.b(width, height);
        }
        k build = e_2.b(context).b(url).c(options);

        if (transformRadius != -1) {
            build.b(d_2.a(transformRadius));
        }

        build.a(view);
    }

    @Override
    public void load(Context context, final String url, final BitmapCallback callback) {
        if (AppInfoUtil.isDestroyed(context)) {
            return;
        }

        f options = new f().b(j.a);
        e_2.b(context)
                .d()
                .b(url)
                .c(options)
                .a(new com.bumptech.glide.f.a.f<Bitmap>() {
                    @Override
                    public void a(Bitmap bitmap, com.bumptech.glide.f.b.b_2<? super Bitmap> transition) {
                        callback.onResourceReady(url, bitmap);
                    }

                    @Override
                    public void a(Drawable errorDrawable) {
                        callback.onError(null, url);
                    }
                });
    }
}
