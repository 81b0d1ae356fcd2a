package com.app.util.helper;

import android.content.Context;
import android.widget.ImageView;

import com.app.image.BitmapCallback;
import com.app.image.ImageLoader;
import com.app.image.glide.GlideImageLoader;

/**
 * Sends image loading to one shared ImageLoader that is chosen when the class loads. Every call
 * goes through that same Glide-backed instance.
 */
public class ImageHelper {
    private static ImageLoader loader;

    static {
        loader = new GlideImageLoader();
    }

    /**
     * Loads the URL straight into the given ImageView.
     */
    public static void display(Context context, String url, ImageView container) {
        loader.load(context, url, container);
    }

    /**
     * Passes the loaded bitmap to a callback instead of a view.
     */
    public static void displayWithListener(Context context, String url, BitmapCallback listener) {
        loader.load(context, url, listener);
    }

}
