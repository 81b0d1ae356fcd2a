package com.app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.f;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

public class GlideRequestManager extends l {

    @Override
    public k b(Class cls) {
        return as(cls);
    }

    @Override
    public k b(String s) {
        return load(s);
    }

    @Override
    public k c() {
        return asDrawable();
    }

    @Override
    public k d() {
        return asBitmap();
    }

    public GlideRequestManager(e_2 glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options are always kept as GlideRequestOptions so the typed builder methods keep working
    @Override
    protected void a(f f) {
        if (f instanceof GlideRequestOptions) {
            super.a(f);
        } else {
            super.a(new GlideRequestOptions().merge(f));
        }
    }

    @SuppressWarnings({"unchecked", "checkstyle:all"})
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        return new GlideRequestBuilder<>(a, this, resourceType, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.d();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.c();
    }

    public GlideRequestBuilder<Drawable> load(String s) {
        return (GlideRequestBuilder<Drawable>) super.b(s);
    }

}
