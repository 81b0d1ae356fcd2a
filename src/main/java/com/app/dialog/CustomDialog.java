/*
 * Builds a two-button dialog from the dialog_custom layout. The Builder collects the title,
 * message and button texts as strings or string resource ids. create inflates the layout, fills
 * the texts through DensityUtil.setText and optionally moves the positive button first. It then
 * wires both buttons to one TwoButtonListener and applies cancelability.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.DensityUtil;
import com.demo.mjb.R;

public class CustomDialog extends Dialog {

    /**
     * The given view becomes the whole content, and theme is passed straight to Dialog.
     */
    public CustomDialog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        /**
         * Texts are typed Object so a caller can pass a String or an Integer resource id. null
         * clears the view's text.
         */
        private Object title;
        private Object message;
        private Object positiveText;
        private Object negativeText;
        /**
         * The default false keeps the layout's own button order.
         */
        private boolean positiveFirst;
        private boolean titleVisible = true;
        private boolean cancelable = true;
        private TwoButtonListener listener;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setTitle(Object title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(Object message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(Object positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(Object negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        // 确定按钮在前（左侧）
        public Builder setPositiveFirst(boolean positiveFirst) {
            this.positiveFirst = positiveFirst;
            return this;
        }

        /**
         * Writes the same flag as setPositiveFirst, inverted, so whichever of the two is called
         * last wins.
         */
        public Builder setNegativeFirst(boolean negativeFirst) {
            this.positiveFirst = !negativeFirst;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        // 能否通过返回键或点击外部取消
        public Builder setCancelVisible(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTwoButtonListener(TwoButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh view and returns a new dialog, so the builder can be reused.
         */
        public CustomDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null, false);
            final CustomDialog dialog = new CustomDialog(context, theme, view);
            TextView titleText = (TextView) view.findViewById(R.id.tvDialogTitle);
            TextView positiveButton = (TextView) view.findViewById(R.id.tvDialogPositive);
            TextView negativeButton = (TextView) view.findViewById(R.id.tvDialogNegative);
            // Hiding uses GONE, so the hidden title takes no space.
            titleText.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
            DensityUtil.setText(titleText, title);
            DensityUtil.setText((TextView) view.findViewById(R.id.tvDialogMessage), message);
            DensityUtil.setText(positiveButton, positiveText);
            DensityUtil.setText(negativeButton, negativeText);
            // Removing the positive button and re-adding it at index 0 places it before its
            // siblings in their shared parent.
            if (positiveFirst) {
                ViewGroup buttons = (ViewGroup) positiveButton.getParent();
                buttons.removeView(positiveButton);
                buttons.addView(positiveButton, 0);
            }
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks never dismiss the dialog by themselves, and with no listener both
                    // buttons do nothing. The listener field is read at click time, so a later
                    // setTwoButtonListener call on this builder still takes effect.
                    if (listener != null) {
                        listener.onPositiveClick(dialog);
                    }
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNegativeClick(dialog);
                    }
                }
            });
            // Applied last, on the dialog that is returned.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
