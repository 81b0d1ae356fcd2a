/*
 * Shares one OkHttpClient across an asynchronous and a synchronous GET helper, both setting a
 * User-Agent header. The client is built once in a static block with a 20-second connect timeout
 * and 10-second read and write timeouts. enqueueGet takes the agent from the context and returns
 * at once. executeGet blocks and returns the Response to its caller.
 */
package com.app.pm.ads.tool.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import com.app.pm.ads.tool.util.AppUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 简易网络请求
 */

public class HttpRequester {

    private static OkHttpClient httpClient;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    static {
        // 超时设置（秒）
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(20, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(10, TimeUnit.SECONDS);
        okhttpBuilder.writeTimeout(10, TimeUnit.SECONDS);
        httpClient = okhttpBuilder.build();
    }

    /**
     * 异步get请求
     */
    public static void enqueueGet(Context context, String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", AppUtils.getUserAgent(context))
                .get()
                .build();
        Call call = httpClient.newCall(request);
        // The callback runs on an OkHttp worker thread, not the main thread.
        call.enqueue(callback);
    }

    /**
     * 同步get请求
     */
    public static Response executeGet(String userAgent, String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .get()
                .build();
        Call call = httpClient.newCall(request);
        // Blocks the calling thread and throws IOException on network failure; the caller owns the
        // returned Response and must close it.
        return call.execute();
    }

}
