/*
 * Draws a text view's background as a rounded bar split at a percentage, with the left part in the
 * complete color, the rest in the uncomplete color, and the text on top. The split is recomputed
 * from the measured width on every draw, and setPercent triggers a redraw.
 */
package com.app.pm.ads.tool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.app.pm.ads.R;

//按百分比用两种颜色绘制圆角背景的TextView
public class PercentTextView extends AppCompatTextView {
	/**
	 * Progress on a 0 to 100 scale; at or beyond either end, the whole bar is drawn in a single
	 * color.
	 */
	private float percent = 0;
	private int completeColor;
	private int uncompleteColor;
	private float cornerRadius;
	private Paint paint;
	private Path path;
	private RectF bounds;

	public PercentTextView(Context context) {
		this(context, null);
	}

	public PercentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentTextView);
		completeColor = a.getColor(R.styleable.PercentTextView_completeColor, 0xffffffff);
		uncompleteColor = a.getColor(R.styleable.PercentTextView_uncomleteColor, 0xffffffff);
		cornerRadius = a.getDimension(R.styleable.PercentTextView_cusotm_radius, 0);
		percent = a.getFloat(R.styleable.PercentTextView_percent, 0);
		a.recycle();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		path = new Path();
		bounds = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cuttingX = getCuttingX();
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		boolean isComplete = cuttingX >= width;
		boolean isEmpty = cuttingX <= 0;

		float leftDstRadius = cornerRadius;
		float rightDstRadius = cornerRadius;

		// Between the two ends, the edge at the cut is square, and cuttingX is clamped into
		// [radius, width - radius] so that neither rounded end is narrower than its corner. For
		// example, width 200, radius 10 and percent 2 give 4, which is moved up to 10.
		if (!isComplete && !isEmpty) {
			rightDstRadius = 0;
			if (cuttingX < leftDstRadius) {
				cuttingX = leftDstRadius;
			}
			if (cuttingX > width - leftDstRadius) {
				cuttingX = width - leftDstRadius;
			}
		}

		if(!isEmpty) {
			path.reset();
			// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
			// this part rounds its left corners, and its right corners too when complete.
			float[] leftFillets = new float[]{leftDstRadius, leftDstRadius, rightDstRadius, rightDstRadius, rightDstRadius, rightDstRadius, leftDstRadius, leftDstRadius};
			paint.setColor(completeColor);
			bounds.set(0, 0, cuttingX, height);
			path.addRoundRect(bounds, leftFillets, Path.Direction.CW);
			canvas.drawPath(path, paint);
			canvas.save();
			canvas.restore();
		}

		if (!isComplete) {
			path.reset();
			// Mirror of the left array: right corners rounded, left corners square unless nothing
			// is complete, in which case all four are rounded.
			float[] rightFillets = new float[]{rightDstRadius, rightDstRadius, leftDstRadius, leftDstRadius, leftDstRadius, leftDstRadius, rightDstRadius, rightDstRadius};
			paint.setColor(uncompleteColor);
			bounds.set(cuttingX, 0, width, height);
			path.addRoundRect(bounds, rightFillets, Path.Direction.CW);
			canvas.drawPath(path, paint);
			canvas.save();
			canvas.restore();
		}

		// Called last so the text is painted over both colored parts.
		super.onDraw(canvas);
	}

	private int getCuttingX() {
		// Truncates to whole pixels; for example, width 200 and percent 37.5 give 75.
		return (int) (getMeasuredWidth() * percent / (float) 100);
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}
}
