// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement over OkHttp; not the original library.
package com.pm.net.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pm.net.handler.ResponseHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {
    private final OkHttpClient client;

    private HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public static HttpClient create(HttpClientBuilder builder) {
        return new HttpClient(builder.builder.build());
    }

    /** Asynchronous GET: parse on the background thread, results on the main thread. */
    public <T> RequestCall request(Context context, RequestParams params, final String url, final ResponseHandler<T> handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Call call = client.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(mainHandler, handler, String.valueOf(e), -1);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final int code = response.code();
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(mainHandler, handler, "HTTP " + code + " " + body, code);
                        return;
                    }
                    final T result = handler.parse(new Response(body), mainHandler);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(url, result, code);
                        }
                    });
                } catch (Exception e) {
                    fail(mainHandler, handler, String.valueOf(e), code);
                } finally {
                    response.close();
                }
            }
        });
        return new RequestCall();
    }

    private static void fail(Handler mainHandler, final ResponseHandler<?> handler, final String message, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(message, code);
            }
        });
    }
}
