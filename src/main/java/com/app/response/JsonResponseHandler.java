/*
 * Turns an HTTP response body into a value of the class the handler was built with. Subclasses
 * supply the callbacks. This class fills in parse only, which chooses among three cases: raw text,
 * a generic map, or any other class decoded by Gson.
 */
package com.app.response;

import android.os.Handler;

import com.app.util.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pm.net.client.Response;
import com.pm.net.handler.ResponseHandler;

import java.util.Map;

public abstract class JsonResponseHandler<T> extends ResponseHandler<T> {
    /**
     * Decides how the body is decoded, so it must be the same class as T.
     */
    private Class<T> clazz;

    public JsonResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(Response response, Handler handler) {
        String stringResponse = response.getBody();
        // When String is requested, the body is returned as it stands, with no JSON decoding, so
        // an empty or null body passes straight through.
        if (clazz == String.class) {
            return (T) stringResponse;
        }
        T result = null;
        if (CollectionUtil.isNotEmpty(stringResponse)) {
            // For Map, Gson is given the raw Map type taken from the TypeToken, so the declared
            // String-to-String type is not enforced on the values.
            if (clazz == Map.class)
                result = (T) new Gson().fromJson(stringResponse, new TypeToken<Map<String, String>>() {
                }.getRawType());
            else
                result = new Gson().fromJson(stringResponse, clazz);
        }
        // Stays null when the body is empty, so callers must handle a null result.
        return result;
    }
}
