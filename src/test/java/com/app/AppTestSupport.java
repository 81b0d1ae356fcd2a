package com.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/** Shared by the tests and the start command: the local stand-in server, waiting, screenshots. */
public class AppTestSupport {
    private static LocalServer server;

    /** Starts the config/image server once and points the app's config.server setting at it. */
    public static synchronized LocalServer server() throws Exception {
        if (server == null) {
            server = LocalServer.start(0, new File("stubs/server/data"));
        }
        System.setProperty("config.server", "127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper, in step with real time, until the condition holds (or fails after the timeout). */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            idle(50);
        }
    }

    /** Lets the given real and looper time pass. */
    public static void idle(long ms) throws Exception {
        Thread.sleep(ms);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Draws the view at phone size into target/screens/NAME.png. */
    public static File screenshot(View view, String name) throws Exception {
        int width = 720;
        int height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
