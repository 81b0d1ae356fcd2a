/*
 * Loads an image from a URL either into a view or into a bitmap callback.
 */
package com.app.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {


    void load(Context c, String url, ImageView v);

    void load(Context c, String url, BitmapCallback callback);

}
