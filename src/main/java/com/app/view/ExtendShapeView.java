/*
 * A plain View that paints per-corner shapes from XML attributes: a fill color placed only in the
 * corner pieces outside each rounded curve, and an optional stroke tracing the rounded outline.
 * Radii and colors are read once in the constructor, and onDraw reuses one Path for both passes.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.demo.mjb.R;

public class ExtendShapeView extends View {

	/**
	 * Corner radii in whole pixels; 0 leaves that corner square.
	 */
	private int topLeftRadius, topRightRadius;
	private int bottomLeftRadius, bottomRightRadius;
	private int strokeColor, fillColor;
	private Paint paint;
	private Path path;

	public ExtendShapeView(Context context) {
		this(context, null);
	}

	public ExtendShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//获得所有自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendShapeView);
		// 读取四个角半径, 优先统一圆角, 否则分别读取四个角
		if(typedArray.hasValue(R.styleable.ExtendShapeView_es_radius)) {
			// Truncated to int, so for example a 10.6 px dimension becomes 10.
			topLeftRadius =  (int) typedArray.getDimension(R.styleable.ExtendShapeView_es_radius, 0);
			topRightRadius = topLeftRadius;
			bottomLeftRadius = topLeftRadius;
			bottomRightRadius = topLeftRadius;
		} else {
			topLeftRadius =  (int) typedArray.getDimension(R.styleable.ExtendShapeView_es_topLeftRadius, 0);
			topRightRadius =  (int) typedArray.getDimension(R.styleable.ExtendShapeView_es_topRightRadius, 0);
			bottomLeftRadius =  (int) typedArray.getDimension(R.styleable.ExtendShapeView_es_bottomLeftRadius, 0);
			bottomRightRadius =  (int) typedArray.getDimension(R.styleable.ExtendShapeView_es_bottomRightRadius, 0);
		}
		//获得边框和填充色
		strokeColor = typedArray.getColor(R.styleable.ExtendShapeView_es_strokeColor, Color.TRANSPARENT);
		// Both colors default to transparent; a transparent stroke color also turns off the
		// outline pass in onDraw.
		fillColor = typedArray.getColor(R.styleable.ExtendShapeView_es_fillColor, Color.TRANSPARENT);

		typedArray.recycle();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);

		int h = getHeight();
		int w = getWidth();
		// Each corner adds a closed sliver. It runs from the corner point along one edge by the
		// radius, curves back to the other edge with the corner as the quadratic control point,
		// then returns to the corner, so only the area outside the arc gets the fill color.
		if(topLeftRadius > 0) {
			path.moveTo(0, 0);
			path.lineTo(topLeftRadius, 0);
			path.quadTo(0, 0, 0, topLeftRadius);
			path.lineTo(0, 0);
		}
		if(bottomLeftRadius > 0) {
			path.moveTo(0, h);
			path.lineTo(0, h - bottomLeftRadius);
			path.quadTo(0, h, bottomLeftRadius, h);
			path.lineTo(0, h);
		}
		if(bottomRightRadius > 0) {
			path.moveTo(w, h);
			path.lineTo(w - bottomRightRadius, h);
			path.quadTo(w, h, w, h - bottomRightRadius);
			path.lineTo(w, h);
		}
		if(topRightRadius > 0) {
			path.moveTo(w, 0);
			path.lineTo(w, topRightRadius);
			path.quadTo(w, 0, w - topRightRadius, 0);
			path.lineTo(w, 0);
		}
		// With all radii at 0 the path is empty and nothing is filled.
		canvas.drawPath(path, paint);

		if(strokeColor != Color.TRANSPARENT) {
			path.reset();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);

			// The outline starts at the top-left curve and runs down the left edge, along the
			// bottom and up the right edge; close then draws the top edge back to the start, and
			// square corners simply pass through the corner point.
			if (topLeftRadius > 0) {
				path.moveTo(topLeftRadius, 0);
				path.quadTo(0, 0, 0, topLeftRadius);
			} else {
				path.moveTo(0, 0);
			}
			if (bottomLeftRadius > 0) {
				path.lineTo(0, h - bottomLeftRadius);
				path.quadTo(0, h, bottomLeftRadius, h);
			} else {
				path.lineTo(0, h);
			}
			if (bottomRightRadius > 0) {
				path.lineTo(w - bottomRightRadius, h);
				path.quadTo(w, h, w, h - bottomRightRadius);
			} else {
				path.lineTo(w, h);
			}
			if (topRightRadius > 0) {
				path.lineTo(w, topRightRadius);
				path.quadTo(w, 0, w - topRightRadius, 0);
			} else {
				path.lineTo(w, 0);
			}
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
