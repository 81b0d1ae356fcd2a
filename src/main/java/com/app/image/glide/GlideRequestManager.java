/*
 * Extends RequestManager so that the requests it starts produce GlideRequestBuilder and its
 * default options are held as GlideRequestOptions. The as method builds the typed builder
 * directly. asBitmap, asDrawable and load(String) cast the superclass result, which holds only
 * while the superclass creates its builders through as.
 */
package com.app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options are always kept as GlideRequestOptions so the typed builder methods keep working
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // A plain RequestOptions is copied into a fresh GlideRequestOptions through apply, so
            // its settings carry over under the subclass type.
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @SuppressWarnings({"unchecked", "checkstyle:all"})
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        // glide and context are inherited fields of RequestManager, and this manager owns the new
        // builder.
        return new GlideRequestBuilder<>(glide, this, resourceType, context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> load(String s) {
        return (GlideRequestBuilder<Drawable>) super.load(s);
    }

}
