/*
 * Static holder read and written across the app; MyApplication keeps it current.
 */
package com.app.app;

public class AppStatus {
    // 是否有页面处于前台
    public static boolean foreground;
}
