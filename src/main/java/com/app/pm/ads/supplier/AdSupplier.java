/*
 * Identifies two ad suppliers, GDT and TT.
 */
package com.app.pm.ads.supplier;

public enum AdSupplier {
    GDT, TT
}
