// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement; not the original library.
package com.pm.net.handler;

import android.content.Context;
import android.os.Handler;

import com.pm.net.client.Response;

public abstract class ResponseHandler<T> {
    protected Context context;

    public void bindContext(Context context) {
        this.context = context;
    }

    /** Called on a background thread; handler posts to the main thread. */
    public abstract T parse(Response response, Handler handler);

    /** Main thread; id is the HTTP status code. */
    public abstract void onSuccess(String url, T result, int id);

    /** Main thread; id is the HTTP status code, or -1 when no response came. */
    public abstract void onFailure(String result, int id);
}
