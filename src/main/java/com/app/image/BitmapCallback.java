/*
 * Fixes the result type of ResultCallback to Bitmap for bitmap loads.
 */
package com.app.image;

import android.graphics.Bitmap;

public interface BitmapCallback extends ResultCallback<Bitmap> {
}
