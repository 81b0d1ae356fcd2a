/*
 * Reads the app's version code and checks whether an activity can still be used.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    public static String getVersionCode(Context context, String def) {
        try {
            // Returns def only when the package manager cannot find this package.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    // 页面仍可使用：未结束也未销毁
    public static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isDestroyed(Context context) {
        // Any context that is not an activity counts as not destroyed.
        return context instanceof Activity && !isAlive((Activity) context);
    }
}
