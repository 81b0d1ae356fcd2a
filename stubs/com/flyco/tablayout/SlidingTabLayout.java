// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout): a small working replacement; not the original library.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/** A scrolling strip of page titles for a ViewPager; the selected one is bold, in the accent colour and underlined. */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final int selectedColor;
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        TypedValue value = new TypedValue();
        int attr = getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        // The selected colour comes only from the theme's colorAccent or a fixed fallback, and
        // attrs are never read, whereas the library takes indicator and text colours from its tl_
        // attributes.
        selectedColor = attr != 0 && context.getTheme().resolveAttribute(attr, value, true) ? value.data : 0xFFFF5722;
        paint.setColor(selectedColor);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (14 * density);
        // A pager without an adapter simply yields no tabs here, whereas the library's
        // setViewPager throws IllegalStateException for a null pager or adapter.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() == position) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        viewPager.setCurrentItem(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(pageListener);
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? selectedColor : Color.GRAY);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            int inset = (int) (14 * density);
            canvas.drawRect(tab.getLeft() + inset, getHeight() - 2 * density, tab.getRight() - inset, getHeight(), paint);
        }
    }
}
