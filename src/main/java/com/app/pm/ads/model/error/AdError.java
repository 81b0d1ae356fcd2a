/*
 * Error value for ad failures. create leaves platform null, so suppliers set it themselves, and
 * noAd uses code -1.
 */
package com.app.pm.ads.model.error;

public class AdError {
    public String platform;
    public int code;
    public String message;

    public static AdError create(int code, String message) {
        AdError error = new AdError();
        error.code = code;
        error.message = message;
        return error;
    }

    public static AdError noAd() {
        return create(-1, "no ad");
    }
}
