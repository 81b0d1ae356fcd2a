/*
 * Receives a loaded resource or an error, each tagged with its URL.
 */
package com.app.image;

public interface ResultCallback<T> {

    void onResourceReady(String url, T t);

    void onError(Exception e, String url);
}
