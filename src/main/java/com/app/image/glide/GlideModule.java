package com.app.image.glide;

import android.content.Context;

import com.bumptech.glide.f_2;

/**
 * Glide 配置类
 */
public class GlideModule extends com.bumptech.glide.d.a_2 {
    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
    }
}
