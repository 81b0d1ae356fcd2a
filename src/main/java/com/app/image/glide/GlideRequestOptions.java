package com.app.image.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.f.f;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

public final class GlideRequestOptions extends f implements Cloneable {


    @Override
    public com.bumptech.glide.f.a_2 b(float c) {
        return sizeMultiplier(c);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(int l, int l2) {
        return override(l, l2);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 a) {
        return merge(a);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(i priority) {
        return priority(priority);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(j diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.load.d.a.j c) {
        return downsample(c);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(g g) {
        return encodeOption(g);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(h h, Object o) {
        return setOption(h, o);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(l l) {
        return transform(l);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(Class c) {
        return resourceClass(c);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(int i) {
        return error(i);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(boolean b) {
        return skipCache(b);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public com.bumptech.glide.f.a_2 d(int i) {
        return placeholder(i);
    }

    @Override
    public com.bumptech.glide.f.a_2 d(boolean b) {
        return dontAnimate(b);

    }

    @Override
    public com.bumptech.glide.f.a_2 g() {
        return centerInside();
    }

    @Override
    public com.bumptech.glide.f.a_2 h() {
        return optionalFitCenter();
    }

    @Override
    public com.bumptech.glide.f.a_2 i() {
        return fitCenter();
    }

    @Override
    public com.bumptech.glide.f.a_2 j() {
        return centerCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 k() {
        return optionalCenterInside();
    }

    @Override
    public com.bumptech.glide.f.a_2 l() {
        return copy();
    }

    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    public GlideRequestOptions dontAnimate(boolean b) {
        return (GlideRequestOptions) super.d(b);
    }

    public GlideRequestOptions diskCacheStrategy(j j) {
        return (GlideRequestOptions) super.b(j);
    }

    public GlideRequestOptions priority(i i) {
        return (GlideRequestOptions) super.b(i);
    }

    public GlideRequestOptions placeholder(int i) {
        return (GlideRequestOptions) super.d(i);
    }

    public GlideRequestOptions error(int i) {
        return (GlideRequestOptions) super.c(i);
    }

    public GlideRequestOptions skipCache(boolean b) {
        return (GlideRequestOptions) super.c(b);
    }

    public GlideRequestOptions override(int l, int l1) {
        return (GlideRequestOptions) super.b(l, l1);
    }

    public GlideRequestOptions encodeOption(g c) {
        return (GlideRequestOptions) super.b(c);
    }

    public GlideRequestOptions copy() {
        return (GlideRequestOptions) super.l();
    }

    public <Y> GlideRequestOptions setOption(h<Y> h, Y y) {
        return (GlideRequestOptions) super.b(h, y);
    }

    public GlideRequestOptions resourceClass(Class<?> c) {
        return (GlideRequestOptions) super.b(c);
    }

    public GlideRequestOptions downsample(com.bumptech.glide.load.d.a.j j) {
        return (GlideRequestOptions) super.b(j);
    }

    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.k();
    }

    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.j();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.i();
    }

    public GlideRequestOptions transform(l<Bitmap> l) {
        return (GlideRequestOptions) super.b(l);
    }

    public GlideRequestOptions merge(com.bumptech.glide.f.a_2<?> options) {
        return (GlideRequestOptions) super.b(options);
    }

    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.h();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.g();
    }
}
