/*
 * Returns the subset of the requested permissions that the context does not hold, kept in the
 * order they were asked for.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static List<String> getDeniedPermissions(Context context, String... args) {
        List<String> denied = new ArrayList<String>();
        for (String arg : args) {
            // Context.checkSelfPermission exists only from API 23. No args gives an empty list,
            // and duplicate names are kept.
            if (context.checkSelfPermission(arg) != PackageManager.PERMISSION_GRANTED) {
                denied.add(arg);
            }
        }
        return denied;
    }
}
