/*
 * Header row that inflates layout_band into itself, sets its title from the bv_title attribute and
 * exposes the small button so callers can attach listeners.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.demo.mjb.R;

public class BandView extends FrameLayout {

	private TextView titleText;
	private TextView smallButton;

	/**
	 * Code-only construction skips applyAttributes, so the title keeps whatever the layout
	 * defines.
	 */
	public BandView(Context context) {
		super(context);
		bindViews();
	}

	public BandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// bindViews must come first, because applyAttributes writes into titleText, which stays
		// null until the layout is inflated.
		bindViews();
		applyAttributes(context, attrs);
	}

	public BandView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		bindViews();
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BandView);
		// A missing bv_title gives null, which is passed straight to setText.
		String title = a.getString(R.styleable.BandView_bv_title);
		titleText.setText(title);
		a.recycle();
	}

	private void bindViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_band, this);
		titleText = (TextView) findViewById(R.id.tvBandTitle);
		smallButton = (TextView) findViewById(R.id.tvButton);
	}

	public TextView getSmallButton() {
		return smallButton;
	}
}
