// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement over OkHttp; not the original library.
package com.pm.net.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and its status. */
public class NetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.d("NetInterceptor", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
