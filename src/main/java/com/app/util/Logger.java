/*
 * Writes debug log lines only while AppStatus.foreground is true. logLife tags lifecycle messages
 * by the kind of component that sends them.
 */
package com.app.util;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.util.Log;

import com.app.app.AppStatus;

public class Logger {
    public static void d(String tag, String msg) {
        if (AppStatus.foreground) {
            Log.d(tag, msg);
        }
    }

    public static void logLife(Object obj, String life) {
        if (AppStatus.foreground) {
            // The tag gets an "act", "fra" or "app" suffix. Any other object keeps the bare
            // prefix.
            String tag = "__life_";
            if (obj instanceof Activity)
                tag += "act";
            else if (obj instanceof Fragment || obj instanceof android.support.v4.app.Fragment)
                tag += "fra";
            else if (obj instanceof Application)
                tag += "app";
            Log.d(tag, obj.getClass().getSimpleName() + " onLife" + ":" + life);
        }
    }

}
