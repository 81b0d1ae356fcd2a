/*
 * Sends HTTP requests through the network library. Before each request it binds the caller's
 * context to the response handler. A static client with a 10-second timeout and a NetInterceptor
 * is also built once when the class loads.
 */
package com.app.util.helper;

import android.content.Context;

import com.app.response.JsonResponseHandler;
import com.pm.net.client.HttpClient;
import com.pm.net.client.HttpClientBuilder;
import com.pm.net.client.RequestCall;
import com.pm.net.client.RequestParams;
import com.pm.net.handler.ResponseHandler;
import com.pm.net.interceptor.NetInterceptor;

import java.util.concurrent.TimeUnit;

public class NetworkHelper {
    private static HttpClient client;

    static {
        HttpClientBuilder builder = new HttpClientBuilder();
        // 10 * 1000 ms gives a 10-second timeout.
        builder.setTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new NetInterceptor());
        client = HttpClient.create(builder);
    }

    public static RequestCall request(HttpClient client, Context context, RequestParams params, String url, ResponseHandler handler) {
        // The context is bound to the handler before the request is sent, so the handler already
        // has it when responses arrive.
        handler.bindContext(context);
        return client.request(context, params, url, handler);
    }

    public static RequestCall requestDefault(HttpClient client, Context context, String url, JsonResponseHandler handler) {
        // Sends the request with null params.
        return request(client, context, null, url, handler);
    }
}
