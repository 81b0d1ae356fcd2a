package com.app.util;

import android.content.Context;
import android.widget.TextView;

public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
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
