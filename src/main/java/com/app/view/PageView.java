/*
 * A ContainerView with three fixed slots for normal, failure and loading content. Each slot is
 * filled from a View or a layout id and shown through the inherited showView, so a show call
 * throws IllegalStateException until its setter has run.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class PageView extends ContainerView {
	/**
	 * Keys into ContainerView's registry; they must stay distinct or the slots overwrite each
	 * other.
	 */
	private static final int KEY_NORMAL_VIEW = 1;
	private static final int KEY_FAILURE_VIEW = 2;
	private static final int KEY_LOADING_VIEW = 3;

	public PageView(Context context) {
		super(context);
	}

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setFailureView(View failureView) {
		putView(KEY_FAILURE_VIEW, failureView);
	}

	public void setFailureView(int layoutId) {
		putView(KEY_FAILURE_VIEW, inflateView(layoutId));
	}

	public void setNormalView(View normalView) {
		putView(KEY_NORMAL_VIEW, normalView);
	}

	public void setNormalView(int layoutId) {
		putView(KEY_NORMAL_VIEW, inflateView(layoutId));
	}

	public void setLoadingView(View loadingView) {
		putView(KEY_LOADING_VIEW, loadingView);
	}

	public void setLoadingView(int layoutId) {
		putView(KEY_LOADING_VIEW, inflateView(layoutId));
	}

	public void showNormal() {
		showView(KEY_NORMAL_VIEW);
	}

	public void showFailure() {
		showView(KEY_FAILURE_VIEW);
	}

	public void showLoading() {
		showView(KEY_LOADING_VIEW);
	}

	/**
	 * Returns null when the slot was never set.
	 */
	public View getNormalView() {
		return getView(KEY_NORMAL_VIEW);
	}

	public View getFailureView() {
		return getView(KEY_FAILURE_VIEW);
	}

	public View getLoadingView() {
		return getView(KEY_LOADING_VIEW);
	}

	private View inflateView(int layoutId) {
		// Inflated against this container for its layout params but not attached; the view joins
		// the hierarchy only when shown.
		return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
	}
}
