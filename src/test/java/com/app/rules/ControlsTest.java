package com.app.rules;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.app.AppStatus;
import com.app.timer.Stopwatch;
import com.app.util.Logger;
import com.app.view.ContainerView;
import com.app.view.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void stopwatchCountsFromStartUntilCleared() throws Exception {
        Stopwatch stopwatch = new Stopwatch();
        assertEquals(0, stopwatch.getElapsed(TimeUnit.MILLISECONDS));
        stopwatch.start();
        Thread.sleep(60);
        stopwatch.start(); // already running: the first start counts
        long elapsed = stopwatch.getElapsed(TimeUnit.MILLISECONDS);
        assertTrue(elapsed >= 60 && elapsed < 5000);
        assertFalse(stopwatch.isPaused());
        stopwatch.clear();
        assertTrue(stopwatch.isPaused());
        assertEquals(0, stopwatch.getElapsed(TimeUnit.MILLISECONDS));
    }

    @Test
    public void loggerLogsOnlyInForeground() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ShadowLog.clear();
        AppStatus.foreground = false;
        Logger.d("tag", "hidden");
        Logger.logLife(activity, "hidden");
        assertTrue(ShadowLog.getLogs().isEmpty());
        AppStatus.foreground = true;
        Logger.d("tag", "shown");
        Logger.logLife(activity, "onCreate");
        assertEquals(2, ShadowLog.getLogs().size());
        assertEquals("tag", ShadowLog.getLogs().get(0).tag);
        assertEquals("__life_act", ShadowLog.getLogs().get(1).tag);
        assertEquals(Log.DEBUG, ShadowLog.getLogs().get(1).type);
    }

    @Test
    public void pageViewShowsOneStateAtATime() {
        PageView page = new PageView(RuntimeEnvironment.getApplication());
        TextView normal = new TextView(page.getContext());
        TextView failure = new TextView(page.getContext());
        TextView loading = new TextView(page.getContext());
        page.setNormalView(normal);
        page.setFailureView(failure);
        page.setLoadingView(loading);
        page.showLoading();
        assertEquals(1, page.getChildCount());
        assertSame(loading, page.getChildAt(0));
        page.showFailure();
        assertEquals(1, page.getChildCount());
        assertSame(failure, page.getChildAt(0));
        page.showNormal();
        assertSame(normal, page.getChildAt(0));
        try {
            new PageView(page.getContext()).showNormal();
            fail("a state without a view must not show");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void containerViewKeepsMainViewUnderOverlays() {
        ContainerView container = new ContainerView(RuntimeEnvironment.getApplication());
        View main = new View(container.getContext());
        View first = new View(container.getContext());
        View second = new View(container.getContext());
        container.setMainView(main);
        container.switchTo(first);
        container.switchTo(second);
        assertEquals(2, container.getChildCount());
        assertSame(main, container.getChildAt(0));
        assertSame(second, container.getChildAt(1));
        container.switchTo(main);
        assertEquals(1, container.getChildCount());
        container.switchTo(first);
        container.restore();
        assertEquals(2, container.getChildCount());
        assertSame(first, container.getChildAt(1));
    }
}
