/*
 * Converts dp to pixels and sets TextView text.
 */
package com.app.util;

import android.content.Context;
import android.widget.TextView;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result. For example, 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 文字或字符串资源
    public static void setText(TextView textView, Object text) {
        if (text instanceof Integer) {
            textView.setText((Integer) text);
        } else {
            textView.setText(text == null ? null : text.toString());
        }
    }
}
