/*
 * Async result of an ad load: the item count with the items, or an error code.
 */
package com.app.pm.ads.load.callback;

import com.app.pm.ads.model.error.AdError;

import java.util.List;

public interface AdCallback<T> {
    void onSuccess(int count, List<T> items);

    void onError(int code, AdError adError);
}
