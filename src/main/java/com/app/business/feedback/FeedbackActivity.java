/*
 * Collects feedback text and a contact entry, checking that both are non-empty, feedback first.
 * When the network is available, it shows a loading dialog, then after 1.5 seconds dismisses it,
 * closes the page and shows a thank-you toast. The click handler reads the two fields only to
 * check their length.
 */
package com.app.business.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.BasePageActivity;
import com.app.pm.ads.tool.net.NetworkUtil;
import com.app.util.helper.DialogUtil;
import com.app.util.helper.ToastUtil;
import com.demo.mjb.R;

public class FeedbackActivity extends BasePageActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        final EditText contactEdit = (EditText) findViewById(R.id.etContact);
        final EditText inputEdit = (EditText) findViewById(R.id.etInput);
        TextView submitButton = (TextView) findViewById(R.id.tvSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback is checked before contact, so a fully blank form reports the missing
                // feedback first.
                if (inputEdit.getText().length() == 0) {
                    ToastUtil.showMessage("请填写您的反馈内容");
                    return;
                }

                if (contactEdit.getText().length() == 0) {
                    ToastUtil.showMessage("请填写您的联系方式");
                    return;
                }

                if (NetworkUtil.isNetworkAvailable(activity)) {
                    final Dialog dialog = DialogUtil.createDialogDefault(activity, DialogUtil.createLoadingView(activity));
                    dialog.show();
                    // A Handler created here posts to the current thread's looper; after 1500 ms
                    // the dialog is dismissed and the activity finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception from dismiss or finish is swallowed, so the
                            // confirmation toast below is still shown.
                            try {
                                dialog.dismiss();
                                finish();
                            } catch (Exception e) {

                            }
                            ToastUtil.showMessage("您的返回我们已收到，祝您使用愉快");
                        }
                    }, 1500);
                } else {
                    // Without a network only a toast is shown; the page stays open with the typed
                    // text kept.
                    ToastUtil.showMessage("网络链接异常");
                }
            }
        });
    }
}
