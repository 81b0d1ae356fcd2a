// Stand-in for the maker's HTTP library (com.pm.net): a small working replacement; not the original library.
package com.pm.net.client;

public class Response {
    private final String body;

    public Response(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
