/*
 * Subclasses RequestOptions so that each option call returns GlideRequestOptions and chains stay
 * typed; GlideRequestManager wraps any plain options into this type. Each method forwards to the
 * superclass and casts the result. The cast holds only while the superclass returns this object or
 * a clone of it; any other RequestOptions would throw ClassCastException. The methods mirror those
 * of GlideRequestBuilder, but fitCenter and optionalFitCenter appear only here.
 */
package com.app.image.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestOptions dontAnimate(boolean b) {
        // The flag goes to useAnimationPool unchanged, so true enables the animation pool.
        return (GlideRequestOptions) super.useAnimationPool(b);
    }

    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public GlideRequestOptions placeholder(int i) {
        return (GlideRequestOptions) super.placeholder(i);
    }

    public GlideRequestOptions error(int i) {
        return (GlideRequestOptions) super.error(i);
    }

    public GlideRequestOptions skipCache(boolean b) {
        // Forwards to skipMemoryCache; disk caching stays under diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(b);
    }

    public GlideRequestOptions override(int l, int l1) {
        return (GlideRequestOptions) super.override(l, l1);
    }

    public GlideRequestOptions signature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    public GlideRequestOptions copy() {
        // Object.clone keeps the runtime class, so the cast back to this type holds.
        return (GlideRequestOptions) super.clone();
    }

    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public GlideRequestOptions resourceClass(Class<?> c) {
        // Forwards to decode, which sets the class that resources are decoded as.
        return (GlideRequestOptions) super.decode(c);
    }

    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // Settings made in options replace the matching ones here; GlideRequestManager relies on
        // this to convert plain RequestOptions.
        return (GlideRequestOptions) super.apply(options);
    }

    public GlideRequestOptions optionalFitCenter() {
        // fitCenter and optionalFitCenter have no counterpart on GlideRequestBuilder, so builders
        // get them through apply.
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }
}
