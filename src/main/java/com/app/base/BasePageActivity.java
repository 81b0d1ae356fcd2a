/*
 * Base activity that runs the onInitView hook right after the layout is set, and lazily creates
 * one loading dialog that it reuses.
 */
package com.app.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.app.view.LoadingDialog;

public class BasePageActivity extends AppCompatActivity {
    protected Activity activity = this;
    protected String className = getClass().getSimpleName();
    private LoadingDialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super, so subclass hooks can already find the new views.
        onInitView();
    }

    protected void onInitView() {
    }

    protected void onRetry() {
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            // Created once and shown again on later calls.
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }
}
