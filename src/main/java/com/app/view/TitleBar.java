/*
 * A title bar built from XML attributes. The constructor reads text, colors, background, back icon
 * and an optional replacement layout, inflates that layout into itself, binds the child views by
 * id and wires them up in setUp. The back button finishes the hosting Activity, and the other
 * methods let callers change the title, react to the right-hand text and reach the inner views.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.DensityUtil;
import com.demo.mjb.R;

public class TitleBar extends FrameLayout {

	private TextView tvTitleRight;
	private TextView tvTitleCenter;
	private View ivRedRight;
	private ImageButton ivBack;
	private RelativeLayout rl_tb;
	private boolean visible;

	public TitleBar(final Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		visible = a.getBoolean(R.styleable.TitleBar_tb_visible, true);
		CharSequence center = a.getText(R.styleable.TitleBar_tb_centerTitle);
		CharSequence right = a.getText(R.styleable.TitleBar_tb_rightText);
		// With no tb_background set, the setUp call below falls back to a white ColorDrawable.
		Drawable backgroud = a.getDrawable(R.styleable.TitleBar_tb_background);
		int colorCenter = a.getColor(R.styleable.TitleBar_tb_centerColor, getResources().getColor(R.color.black_text_1));
		int colorRight = a.getColor(R.styleable.TitleBar_tb_rightColor, getResources().getColor(R.color.black_text_1));
		Drawable ivBack = a.getDrawable(R.styleable.TitleBar_tb_backIcon);
		// A custom tb_layout must contain rl_tb as a RelativeLayout, iv_backTb as an ImageButton
		// and the two title TextViews, since bindViews casts them and setUp uses them.
		int layoutId = a.getResourceId(R.styleable.TitleBar_tb_layout, R.layout.base_title_bar);

		if(ivBack == null) {
			ivBack = getResources().getDrawable(R.drawable.back_selector);
		}
		// Null texts stay null instead of becoming the string "null".
		String strCenter = null;
		if(center != null)
			strCenter = center.toString();
		String strRight = null;
		if(right != null)
			strRight = right.toString();
		a.recycle();

		// Inflated with this as the root, so the layout's views become children and bindViews can
		// find them by id.
		LayoutInflater.from(context).inflate(layoutId, this);
		bindViews();
		// The context is cast to Activity, so the bar must be created with an Activity context;
		// any other context throws ClassCastException.
		setUp((Activity) context, strCenter, strRight, backgroud == null ?  new ColorDrawable(Color.WHITE) : backgroud, colorCenter, colorRight, ivBack);
	}

	private void bindViews() {
		rl_tb = (RelativeLayout) findViewById(R.id.rl_tb);
		ivBack = (ImageButton) findViewById(R.id.iv_backTb);
		tvTitleRight = (TextView) findViewById(R.id.tv_titleRightTb);
		tvTitleCenter = (TextView) findViewById(R.id.tv_titleCenterTb);
		ivRedRight = findViewById(R.id.iv_redRightTb);
	}

	/**
	 * The ivBack parameter is the icon drawable and shadows the ImageButton field, so the button
	 * is reached through this.ivBack.
	 */
	private void setUp(final Activity activity, String center, String right,
	                   Drawable background, int colorCenter, int colorRight, Drawable ivBack) {
		this.ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});

		tvTitleRight.setText(right);
		tvTitleCenter.setText(center);
		rl_tb.setBackgroundDrawable(background);
		tvTitleCenter.setTextColor(colorCenter);
		tvTitleRight.setTextColor(colorRight);
		this.ivBack.setImageDrawable(ivBack);
	}

	public void setTitle(Object object) {
		DensityUtil.setText(tvTitleCenter, object);
	}

	/**
	 * Attached to the right-hand text view only; the back button keeps its own finish listener.
	 */
	public void setOnRightTextClickListener(OnClickListener listener) {
		tvTitleRight.setOnClickListener(listener);
	}

	public TextView getTvTitleCenter() {
		return tvTitleCenter;
	}

	public View getIvRedRight() {
		return ivRedRight;
	}

	public ImageButton getIvBack() {
		return ivBack;
	}
}
