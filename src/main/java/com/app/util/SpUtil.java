/*
 * Static wrapper over a single SharedPreferences file. init must run first to fix the file name
 * and context, and then each typed getter or putter opens that file again on every call.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    // 默认存储的文件名
    private static String spName;
    private static Context appContext;

    // 设置默认的保存文件名,并指定application的context
    public static void init(String spName, Context applicationContext) {
        SpUtil.spName = spName;
        appContext = applicationContext;
    }

    public static String getString(String k, String d) {
        return getDefaultPrefs().getString(k, d);
    }

    public static void putString(String k, String v) {
        // apply writes to memory at once and saves to disk in the background, so a read that
        // follows in the same process sees the new value.
        edit().putString(k, v).apply();
    }

    public static boolean getBoolean(String k, boolean d) {
        return getDefaultPrefs().getBoolean(k, d);
    }

    public static void putBoolean(String k, boolean v) {
        edit().putBoolean(k, v).apply();
    }

    public static int getInt(String k, int d) {
        return getDefaultPrefs().getInt(k, d);
    }

    public static void putInt(String k, int v) {
        edit().putInt(k, v).apply();
    }

    private static SharedPreferences.Editor edit() {
        return getDefaultPrefs().edit();
    }

    private static SharedPreferences getDefaultPrefs() {
        return getPrefs(spName);
    }

    private static SharedPreferences getPrefs(String prefName) {
        Context context = getContext();
        // Any get or put made before init lands here and throws, rather than failing later on a
        // null context.
        if (context == null)
            throw new IllegalArgumentException("Call the init(defaultSpName,applicationContext) method before operate sharedPreference");
        return getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private static Context getContext() {
        return appContext;
    }
}
