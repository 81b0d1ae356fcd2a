/*
 * Builds dialogs on CustomDialog: one from a ready view, one from a theme, and a two-button alert.
 * It also builds a spinning loading view that can be passed in as a dialog's content.
 */
package com.app.util.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.app.dialog.CustomDialog;
import com.app.dialog.TwoButtonListener;
import com.demo.mjb.R;

public class DialogUtil {
    public static Dialog createDialog(Context context, View view, int themeId) {
        Dialog dialog = new CustomDialog(context, themeId, view);
        return dialog;
    }

    public static Dialog createDialogDefault(Context context, View view) {
        // Uses the same AlertDialog style that createAlertDialog applies.
        return createDialog(context, view, R.style.AlertDialog);
    }

    public static Dialog createAlertDialog(Context context, Object title, Object msg, Object okStr, Object cancelStr, boolean canCancel, TwoButtonListener listener) {
        Dialog dialog = null;
        boolean titleVisible = false;
        // The title row is shown only when a title is given. A null title hides it rather than
        // showing an empty row.
        if (title != null)
            titleVisible = true;
        dialog = new CustomDialog.Builder(context, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveFirst(true)
                .setNegativeFirst(true)
                .setTitleVisible(titleVisible)
                .setCancelVisible(canCancel)
                .setPositiveText(okStr)
                .setNegativeText(cancelStr)
                .setTwoButtonListener(listener)
                .create();
        return dialog;
    }

    public static View createLoadingView(Context context) {
        View viewLoading = LayoutInflater.from(context).inflate(R.layout.alert_loading, null, false);
        View ivLoading = viewLoading.findViewById(R.id.ivLoading);
        // Turns the view a full 360 degrees about its own centre (0.5, 0.5 relative to itself).
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.RESTART);
        // Combined with RESTART, a linear interpolator and 2000 ms, this gives one steady turn
        // every 2 s with no end. The animation is started before the view is attached.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(animation);
        return viewLoading;
    }
}
