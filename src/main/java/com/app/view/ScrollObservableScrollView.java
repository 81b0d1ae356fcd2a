/*
 * A ScrollView that reports every scroll position change to one optional observer.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollObservableScrollView extends ScrollView {
	private ScrollObserver observer;

	public ScrollObservableScrollView(Context context) {
		super(context);
	}

	public ScrollObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first so the view's own scroll handling is done before the observer sees the
		// new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if(observer != null) {
			// l and t are the new horizontal and vertical offsets; oldl and oldt are the previous
			// ones.
			observer.onScrolled(l, t, oldl, oldt);
		}
	}

	/**
	 * Replaces any previous observer; null stops the callbacks.
	 */
	public void setObserver(ScrollObserver observer) {
		this.observer = observer;
	}

	public interface ScrollObserver {
		public void onScrolled(int l, int t, int oldl, int oldt);
	}
}
