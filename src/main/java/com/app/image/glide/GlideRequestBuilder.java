/*
 * Extends Glide's RequestBuilder so that each chained call returns GlideRequestBuilder instead of
 * the base type, keeping chains typed. Each method forwards to the superclass and casts the
 * result. The cast holds only while the superclass returns this builder or a clone of it; any
 * other builder type would throw ClassCastException. Instances come from GlideRequestManager.as,
 * because the constructor is package-private. Four methods have names that differ from the calls
 * they make: dontAnimate, skipCache, resourceClass and copy forward to useAnimationPool,
 * skipMemoryCache, decode and clone.
 */
package com.app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Unchecked casts are expected throughout, because the raw resource class and the generic return
 * types cannot be checked at compile time.
 */
@SuppressWarnings({"unchecked", "checkstyle:all"})
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // A raw Class is accepted so that GlideRequestManager.as can pass any resource type through.
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate(boolean b) {
        // The flag goes to useAnimationPool unchanged, so true enables the animation pool.
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(b);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int i) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(i);
    }

    public GlideRequestBuilder<TranscodeType> error(int i) {
        return (GlideRequestBuilder<TranscodeType>) super.error(i);
    }

    public GlideRequestBuilder<TranscodeType> skipCache(boolean b) {
        // Forwards to skipMemoryCache, where true bypasses only the memory cache; disk caching
        // stays under diskCacheStrategy.
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    public GlideRequestBuilder<TranscodeType> override(int l, int l1) {
        // Width and height are target pixel sizes, passed straight to override.
        return (GlideRequestBuilder<TranscodeType>) super.override(l, l1);
    }

    public GlideRequestBuilder<TranscodeType> signature(Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> c) {
        // Forwards to decode, which sets the class the resource is decoded as.
        return (GlideRequestBuilder<TranscodeType>) super.decode(c);
    }

    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Settings present in options replace the builder's matching ones, and all other settings
        // are kept.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(options);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail request runs alongside the main one and is shown until the full image is
        // ready.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    public GlideRequestBuilder<TranscodeType> load(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    public GlideRequestBuilder<TranscodeType> load(String s) {
        return (GlideRequestBuilder<TranscodeType>) super.load(s);
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        // Object.clone keeps the runtime class, so the clone can be cast back to this type.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
