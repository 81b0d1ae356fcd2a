/*
 * Shows a web page inside the app's page frame. The caller's intent supplies the text for the
 * title bar under the "title" extra and the page address under the "url" extra.
 */
package com.app.business.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.app.base.BasePageActivity;
import com.app.view.TitleBar;
import com.demo.mjb.R;

public class WebActivity extends BasePageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Both extras must come from the launching intent, because the activity stores no defaults
        // of its own.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
