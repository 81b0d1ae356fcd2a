package com.app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;
import com.bumptech.glide.m;

@SuppressWarnings({"unchecked", "checkstyle:all"})
public class GlideRequestBuilder<TranscodeType> extends k implements Cloneable {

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
        return apply(a);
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
    public k e() {
        return copy();
    }

    @Override
    public com.bumptech.glide.f.a_2 i() {
        return centerCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 j() {
        return centerInside();
    }

    @Override
    public com.bumptech.glide.f.a_2 k() {
        return optionalCenterInside();
    }

    @Override
    public com.bumptech.glide.f.a_2 l() {
        return copy();
    }

    @Override
    public k b(e thumbnailRequest) {
        return thumbnail(thumbnailRequest);
    }

    @Override
    public k b(m m) {
        return transition(m);
    }

    @Override
    public k b(Object o) {
        return load(o);
    }

    @Override
    public k b(String s) {
        return load(s);
    }

    @Override
    public k c(com.bumptech.glide.f.a_2 a) {
        return apply(a);
    }

    GlideRequestBuilder(e_2 glide, com.bumptech.glide.l requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.b(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate(boolean b) {
        return (GlideRequestBuilder<TranscodeType>) super.d(b);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(j j) {
        return (GlideRequestBuilder<TranscodeType>) super.b(j);
    }

    public GlideRequestBuilder<TranscodeType> priority(i i) {
        return (GlideRequestBuilder<TranscodeType>) super.b(i);
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int i) {
        return (GlideRequestBuilder<TranscodeType>) super.d(i);
    }

    public GlideRequestBuilder<TranscodeType> error(int i) {
        return (GlideRequestBuilder<TranscodeType>) super.c(i);
    }

    public GlideRequestBuilder<TranscodeType> skipCache(boolean b) {
        return (GlideRequestBuilder<TranscodeType>) super.c(b);
    }

    public GlideRequestBuilder<TranscodeType> override(int l, int l1) {
        return (GlideRequestBuilder<TranscodeType>) super.b(l, l1);
    }

    public GlideRequestBuilder<TranscodeType> encodeOption(g c) {
        return (GlideRequestBuilder<TranscodeType>) super.b(c);
    }

    public <Y> GlideRequestBuilder<TranscodeType> setOption(h<Y> h, Y y) {
        return (GlideRequestBuilder<TranscodeType>) super.b(h, y);
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> c) {
        return (GlideRequestBuilder<TranscodeType>) super.b(c);
    }

    public GlideRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.d.a.j j) {
        return (GlideRequestBuilder<TranscodeType>) super.b(j);
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.j();
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.i();
    }

    public GlideRequestBuilder<TranscodeType> transform(l<Bitmap> l) {
        return (GlideRequestBuilder<TranscodeType>) super.b(l);
    }

    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.f.a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.c(options);
    }

    public GlideRequestBuilder<TranscodeType> transition(m<?, ? super TranscodeType> m) {
        return (GlideRequestBuilder<TranscodeType>) super.b(m);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(e<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.b(thumbnailRequest);
    }

    public GlideRequestBuilder<TranscodeType> load(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.b(o);
    }

    public GlideRequestBuilder<TranscodeType> load(String s) {
        return (GlideRequestBuilder<TranscodeType>) super.b(s);
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }
}
