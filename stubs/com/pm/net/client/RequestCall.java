// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement over OkHttp; not the original library.
package com.pm.net.client;

import okhttp3.Call;

public class RequestCall {
    private final Call call;

    RequestCall(Call call) {
        this.call = call;
    }
}
