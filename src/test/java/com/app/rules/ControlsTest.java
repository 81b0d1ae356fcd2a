/*
 * Robolectric tests that pin down the app's own views and helpers: a stopwatch, a logger gated on
 * the foreground flag, PageView and ContainerView child switching, XML attributes read by
 * TitleBar, a band layout and ExtendShapeView, and the dialog, toast and scroll-observer helpers.
 * Each test builds its subjects itself, through a Robolectric activity, the application context or
 * layout inflation, and then checks child order, text, colours or drawn pixels. The logger test
 * writes the static AppStatus.foreground flag and reads Robolectric's shared ShadowLog buffer. The
 * toast check reads the static ToastUtil.toast field, so these results depend on state that lives
 * outside the test method.
 */
package com.app.rules;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.app.AppStatus;
import com.app.business.feedback.FeedbackActivity;
import com.app.dialog.TwoButtonListener;
import com.app.util.helper.DialogUtil;
import com.app.util.helper.ToastUtil;
import com.app.view.ExtendShapeView;
import com.app.view.LoadingDialog;
import com.app.view.ScrollObservableScrollView;
import com.app.view.TitleBar;
import com.demo.mjb.R;
import com.app.timer.Stopwatch;
import com.app.util.Logger;
import com.app.view.ContainerView;
import com.app.view.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Robolectric runs the tests on a simulated Android framework, so activities, resources and views
 * work on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void stopwatchCountsFromStartUntilCleared() throws Exception {
        Stopwatch stopwatch = new Stopwatch();
        assertEquals(0, stopwatch.getElapsed(TimeUnit.MILLISECONDS));
        stopwatch.start();
        // Sleep only guarantees a minimum delay, so the check below takes 60 ms as a floor and
        // 5000 ms as a loose ceiling for slow machines.
        Thread.sleep(60);
        stopwatch.start(); // already running: the first start counts
        long elapsed = stopwatch.getElapsed(TimeUnit.MILLISECONDS);
        assertTrue(elapsed >= 60 && elapsed < 5000);
        assertFalse(stopwatch.isPaused());
        // clear both stops the watch, so it reports paused, and resets the elapsed time to zero.
        stopwatch.clear();
        assertTrue(stopwatch.isPaused());
        assertEquals(0, stopwatch.getElapsed(TimeUnit.MILLISECONDS));
    }

    @Test
    public void loggerLogsOnlyInForeground() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Building the activity may already have written log lines; clearing the buffer here makes
        // the empty check count only the Logger calls that follow.
        ShadowLog.clear();
        AppStatus.foreground = false;
        // With foreground false, neither the plain debug call nor the lifecycle call may log
        // anything.
        Logger.d("tag", "hidden");
        Logger.logLife(activity, "hidden");
        assertTrue(ShadowLog.getLogs().isEmpty());
        AppStatus.foreground = true;
        Logger.d("tag", "shown");
        Logger.logLife(activity, "onCreate");
        // Two entries in call order: Logger.d under the caller's tag, then logLife under the fixed
        // tag __life_act at DEBUG level.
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
        // Each show call swaps the previous state's view out, so the page never holds more than
        // one child; the three views must be set before any show call.
        page.showLoading();
        assertEquals(1, page.getChildCount());
        assertSame(loading, page.getChildAt(0));
        page.showFailure();
        assertEquals(1, page.getChildCount());
        assertSame(failure, page.getChildAt(0));
        page.showNormal();
        assertSame(normal, page.getChildAt(0));
        try {
            // A fresh PageView has no normal view set, so showNormal must throw
            // IllegalStateException rather than show nothing.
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
        // Switching to a second overlay replaces the first rather than stacking it, so the main
        // view stays at index 0 with one overlay above it.
        container.switchTo(second);
        assertEquals(2, container.getChildCount());
        assertSame(main, container.getChildAt(0));
        assertSame(second, container.getChildAt(1));
        // Switching to the main view itself drops the overlay and keeps only the main view.
        container.switchTo(main);
        assertEquals(1, container.getChildCount());
        container.switchTo(first);
        // restore keeps the overlay from the last switchTo in place above the main view.
        container.restore();
        assertEquals(2, container.getChildCount());
        assertSame(first, container.getChildAt(1));
    }

    @Test
    public void titleBarAndBandViewTakeLayoutAttributes() {
        // setup drives FeedbackActivity through its lifecycle, so its layout is inflated and the
        // TitleBar has read its XML attributes.
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.titleBar);
        assertEquals("意见反馈", titleBar.getTvTitleCenter().getText().toString());
        assertEquals(activity.getResources().getColor(R.color.black_text_1), titleBar.getTvTitleCenter().getCurrentTextColor());
        View band = LayoutInflater.from(activity).inflate(R.layout.fragment_favorite, null);
        assertEquals("我的收藏", ((TextView) band.findViewById(R.id.tvBandTitle)).getText().toString());
        // A click on the back icon must finish the host activity.
        titleBar.getIvBack().performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * NATIVE graphics mode makes Robolectric really rasterise onto the bitmap; without it the
     * pixel checks would see an untouched bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void extendShapeViewFillsRoundedCorners() {
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_recipe_typ1, null);
        ViewGroup frame = (ViewGroup) item.findViewById(R.id.ivImage).getParent();
        ExtendShapeView shape = null;
        // Takes the ExtendShapeView that shares a parent with ivImage in the recipe item layout;
        // if there are several, the last one wins.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ExtendShapeView) {
                shape = (ExtendShapeView) frame.getChildAt(i);
            }
        }
        // Measuring and laying out at 100 × 100 gives the view the size its drawing uses; a view
        // never laid out has zero width and height.
        shape.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        shape.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        shape.draw(new Canvas(bitmap));
        // With the layout's attributes the view paints the rounded-off corners white and leaves
        // the middle clear: (0,0) and (99,99) lie in corners, (50,50) in the open centre.
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
        assertEquals(Color.WHITE, bitmap.getPixel(99, 99));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));

        // Built in code with only a stroke colour; layout alone gives it its 100 × 100 bounds.
        ExtendShapeView framed = new ExtendShapeView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.es_strokeColor, "#FF0000").build());
        framed.layout(0, 0, 100, 100);
        // The bitmap is reused, so it is wiped first to keep the earlier white corners out of
        // these checks.
        bitmap.eraseColor(Color.TRANSPARENT);
        framed.draw(new Canvas(bitmap));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
        // OR-ing in full alpha compares only the colour channels, so an edge pixel drawn partly
        // transparent by anti-aliasing still matches red.
        assertEquals(Color.RED, bitmap.getPixel(0, 50) | 0xFF000000); // left edge
        assertEquals(Color.RED, bitmap.getPixel(50, 99) | 0xFF000000); // bottom edge
        assertEquals(Color.RED, bitmap.getPixel(99, 50) | 0xFF000000); // right edge
    }

    @Test
    public void dialogsToastAndScrollObserver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // The title is null, the message and positive label are string resources and the negative
        // label is plain text.
        Dialog dialog = DialogUtil.createAlertDialog(activity, null, R.string.reward_video_ad_tip, R.string.goon, "不了", false, new TwoButtonListener() {
            public void onPositiveClick(Dialog dialog) {
                clicks.add("ok");
            }

            public void onNegativeClick(Dialog dialog) {
                clicks.add("cancel");
            }
        });
        dialog.show();
        // A null title hides the title view instead of showing it empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvDialogTitle).getVisibility());
        assertEquals(activity.getString(R.string.reward_video_ad_tip), ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        assertEquals("不了", ((TextView) dialog.findViewById(R.id.tvDialogNegative)).getText().toString());
        // Both buttons report to the listener, and the list shows the calls in click order,
        // positive then negative.
        dialog.findViewById(R.id.tvDialogPositive).performClick();
        dialog.findViewById(R.id.tvDialogNegative).performClick();
        assertEquals("[ok, cancel]", clicks.toString());
        // The loading view's ivLoading must already carry an animation when the view is created.
        assertTrue(DialogUtil.createLoadingView(activity).findViewById(R.id.ivLoading).getAnimation() != null);

        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());
        loading.dismiss();
        assertFalse(loading.isShowing());

        // showNetworkError takes no context; the toast it shows is read back through the static
        // ToastUtil.toast field and its tv_toast text view.
        ToastUtil.showNetworkError();
        assertEquals(activity.getString(R.string.network_error), ((TextView) ToastUtil.toast.getView().findViewById(R.id.tv_toast)).getText().toString());

        ScrollObservableScrollView scrollView = new ScrollObservableScrollView(activity);
        // A one-element array lets the anonymous observer store a value the test can read, since
        // captured locals must be final.
        final int[] scrolledTo = new int[1];
        scrollView.setObserver(new ScrollObservableScrollView.ScrollObserver() {
            public void onScrolled(int l, int t, int oldl, int oldt) {
                scrolledTo[0] = t;
            }
        });
        View content = new View(activity);
        // The content is far taller than the 100-pixel viewport; ScrollView clamps scrollTo to the
        // scrollable range, so a short child would keep the position at 0.
        content.setMinimumHeight(1000);
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 100);
        scrollView.scrollTo(0, 40);
        // The observer receives the new top offset t, here 40.
        assertEquals(40, scrolledTo[0]);
    }
}
