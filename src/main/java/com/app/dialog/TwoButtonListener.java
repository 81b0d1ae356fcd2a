/*
 * Receives the dialog whose positive or negative button was tapped.
 */
package com.app.dialog;

import android.app.Dialog;

public interface TwoButtonListener {
    void onPositiveClick(Dialog dialog);

    void onNegativeClick(Dialog dialog);
}
