/*
 * Modal spinner dialog: the content layout is inflated in the constructor and installed over a
 * transparent window in onCreate, and the spinner image rotates while the dialog is showing.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.demo.mjb.R;

public class LoadingDialog extends Dialog {
	private ImageView spinner;// 旋转动画控件
	private Context context;
	private View contentView;

	/**
	 * Inflating here means spinner already exists when show needs it, right after super.show.
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.LoadingProgressStyle);
		this.context = context;
		contentView = View.inflate(this.context, R.layout.common_loading_progress, null);
		spinner = (ImageView) contentView.findViewById(R.id.surround);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fully transparent so that only the layout's own drawing appears, not the theme's window
		// background.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		setContentView(contentView);
		setCancelable(true);
	}

	@Override
	public void show() {
		super.show();
		// loading动画
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotation);
		// 设置动画属性
		LinearInterpolator lin = new LinearInterpolator();
		// Linear interpolation keeps the rotation at a constant speed instead of easing in and out
		// on each cycle.
		operatingAnim.setInterpolator(lin);
		// Restarted on every show, since dismiss clears it.
		spinner.startAnimation(operatingAnim);
	}

	@Override
	public void dismiss() {
		// Dismissing a dialog that is not showing returns early, so repeated calls do nothing.
		if (!isShowing()) {
			return;
		}
		super.dismiss();
		spinner.clearAnimation();
	}
}
