// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement over OkHttp; not the original library.
package com.pm.net.client;

import com.pm.net.interceptor.NetInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientBuilder {
    final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public HttpClientBuilder setTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit).readTimeout(timeout, unit).writeTimeout(timeout, unit);
        return this;
    }

    public HttpClientBuilder addInterceptor(NetInterceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }
}
