/*
 * Shows short messages through one shared Toast with a custom layout, using the application
 * instance as context. show accepts either a String or a string resource id. Each new message
 * reuses the same Toast and replaces its text.
 */
package com.app.util.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.app.MyApplication;
import com.demo.mjb.R;

public class ToastUtil {

    /**
     * Created lazily by obtainToast and kept for the life of the process, so toasts shown later
     * reuse the one view.
     */
    public static Toast toast;

    public static void show(Object message) {
        Context context = getAppContext();
        // A String is shown as it is. Any other value is cast to int and looked up as a string
        // resource, so a non-Integer argument throws ClassCastException.
        showMessage(message instanceof String ? (String) message : context.getString(((int) message)));
    }

    public static void showNetworkError() {
        show(R.string.network_error);
    }

    public static void showMessage(String msg) {
        if (getAppContext() == null)
            return;
        showToast(msg, Toast.LENGTH_SHORT);
    }

    private static void setToast(Toast toast) {
        ToastUtil.toast = toast;
    }

    private static Toast obtainToast(Context context) {
        if (toast == null) {
            // Built with the application context so the shared toast holds on to no activity.
            toast = new Toast(context.getApplicationContext());
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View custom = inflater.inflate(R.layout.toast_main, null);
            toast.setView(custom);
            setToast(toast);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    private static void showToast(final String msg, final int length) {
        toast = obtainToast(getAppContext());
        TextView toastText = (TextView) toast.getView().findViewById(R.id.tv_toast);
        // The text is set only when the layout contains tv_toast. Otherwise the toast is shown
        // with the layout's own content.
        if (toastText != null) {
            toastText.setText(msg);
            toastText.setTypeface(Typeface.SANS_SERIF);
        }
        toast.setDuration(length);
        toast.show();
    }

    private static Context getAppContext() {
        return MyApplication.getInstance();
    }

}
