package com.app.pm.ads.tool.network;

import a.e;
import a.f;
import a.t;
import a.u;
import a.x;
import a.z;

import android.content.Context;

import com.app.pm.ads.tool.util.AppUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 简易网络请求
 */

public class HttpRequester {

    private static u httpClient;
    public static final t JSON_MEDIA_TYPE = t.a("application/json; charset=utf-8");;

    static {
        // 超时设置（秒）
        u.a_2 okhttpBuilder = new u.a_2();
        okhttpBuilder.a(20, TimeUnit.SECONDS);
        okhttpBuilder.b(10, TimeUnit.SECONDS);
        okhttpBuilder.c(10, TimeUnit.SECONDS);
        httpClient = okhttpBuilder.a();
    }

    /**
     * 异步get请求
     */
    public static void enqueueGet(Context context, String url, f callback) {
        x request = new x.a_2()
                .a(url)
                .a("User-Agent", AppUtils.getUserAgent(context))
                .a()
                .c();
        e call = httpClient.a(request);
        call.a(callback);
    }

    /**
     * 同步get请求
     */
    public static z executeGet(String userAgent, String url) throws IOException {
        x request = new x.a_2()
                .a(url)
                .a("User-Agent", userAgent)
                .a()
                .c();
        e call = httpClient.a(request);
        return call.b();
    }

}
