/*
 * Holds views under integer keys and shows one at a time, optionally stacked above a main view
 * kept as the bottom child. putView registers a view, and showView looks up a key and hands it to
 * switchTo, which rebuilds the children. currentView remembers the last requested view so restore
 * can rebuild the same state after clearing.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class ContainerView extends FrameLayout {
	/**
	 * Registry of switchable views; putView on an existing key replaces that entry.
	 */
	private SparseArray<View> views = new SparseArray<>();

	private View currentView;
	private View mainView;

	public ContainerView(Context context) {
		super(context);
		init();
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

	}

	public void putView(int key, View view) {
		if(view == null) {
			throw new IllegalStateException("view is null");
		}

		views.put(key, view);
	}

	public View getView(int key) {
		return views.get(key);
	}

	public void showView(int key) {
		View view = views.get(key);
		if(view == null) {
			throw new IllegalStateException("invoke putView first");
		}
		switchTo(view);
	}

	// 保留主视图, 只替换叠加在其上的视图
	public void switchTo(View view) {
		if(view == null) {
			throw new IllegalStateException("view is null");
		}
		// Recorded before the early returns so restore can find the last requested view even when
		// no re-layout happened.
		currentView = view;
		if(mainView != null) {
			if(view == mainView) {
				if(getChildCount() == 0 && getChildAt(0) == view) {
					return;
				}
			} else {
				// The main view is already at index 0 with this overlay at index 1, so there is
				// nothing to change.
				if(getChildCount() == 2 && getChildAt(0) == mainView && getChildAt(1) == view) {
					return;
				}
			}
		}
		// Walks the children removing those that are not the main view, and adds the main view
		// back if the container ended up empty.
		if(mainView != null) {
			for(int i = 0; i < getChildCount(); ++i) {
				if(getChildAt(i) != mainView) {
					removeViewAt(i);
				}
			}
			if(getChildCount() == 0) {
				addView(mainView);
			}
		} else {
			removeAllViews();
		}
		// Switching to the main view itself shows it without any overlay.
		if(mainView != view) {
			addView(view);
		}
	}

	// 清空后重新显示最后一次切换的视图
	public void restore() {
		// currentView is cleared before switchTo so the call rebuilds from an empty container.
		// With no recorded view, only the main view is shown, if one is set.
		removeAllViews();
		View temp = currentView;
		currentView = null;
		if(temp != null) {
			switchTo(temp);
		} else if(mainView != null){
			addView(mainView);
		}
	}

	public void setMainView(View view) {
		// Takes effect at the next switchTo or restore; the current children stay as they are.
		this.mainView = view;
	}
}
