// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a small working replacement; not the original library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a refreshable view. Dragging down while it is at its top calls onPullDownToRefresh, dragging up
 * while it is at its end calls onPullUpToRefresh (on release, past 40dp); none again until onRefreshComplete().
 * Mode restricts the directions.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Unlike the library's Mode, which also has MANUAL_REFRESH_ONLY, this stub offers only these
     * four values.
     */
    public enum Mode {DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH}

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float startY;
    private int pulling; // 1 down, -1 up, 0 none

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (40 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes only a Context here, whereas the library's createRefreshableView also receives the
     * AttributeSet.
     */
    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Only clears the flag, whereas the library also resets its loading view and scrolls it back.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    /** Watches every touch; once a pull starts, the refreshable view gets a cancel and the rest of the gesture is ours. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasPulling = pulling != 0;
        if (!handleTouch(ev)) {
            boolean handled = super.dispatchTouchEvent(ev);
            return handled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED);
        }
        if (!wasPulling) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    private boolean handleTouch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            pulling = 0;
        }
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0 && dy > touchSlop && mode != Mode.PULL_FROM_END
                        && !refreshableView.canScrollVertically(-1)) {
                    pulling = 1;
                } else if (pulling == 0 && dy < -touchSlop && mode != Mode.PULL_FROM_START
                        && !refreshableView.canScrollVertically(1)) {
                    pulling = -1;
                }
                if (pulling != 0) {
                    // The library scrolls in a header or footer loading view, but this stub only
                    // shifts the child by half the drag and shows nothing else.
                    refreshableView.setTranslationY(pulling * dy > 0 ? dy / 2 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasPulling = pulling != 0;
                refreshableView.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulling * dy >= threshold && listener != null) {
                    refreshing = true;
                    if (pulling > 0) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                }
                pulling = 0;
                return wasPulling;
        }
        return pulling != 0;
    }
}
