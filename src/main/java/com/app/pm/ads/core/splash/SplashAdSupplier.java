/*
 * A splash ad source that is started by a single load call.
 */
package com.app.pm.ads.core.splash;

public interface SplashAdSupplier {
    void load();
}
