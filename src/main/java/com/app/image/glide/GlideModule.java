/*
 * Registers an AppGlideModule for the app; applyOptions only calls the superclass, so the builder
 * keeps Glide's default settings.
 */
package com.app.image.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 配置类
 */
public class GlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
