/*
 * Base fragment that wraps every page in a PageView holding a loading view, a tap-to-retry error
 * view and the subclass's content. The show methods switch among these three states.
 */
package com.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.view.PageView;
import com.demo.mjb.R;

public abstract class BasePageFragment extends Fragment {
    private PageView pageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageView = new PageView(getContext());
        pageView.setLoadingView(R.layout.common_loading_progress);
        TextView errorView = new TextView(getContext());
        errorView.setText(R.string.page_error_retry);
        errorView.setGravity(android.view.Gravity.CENTER);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the error text go to the subclass's onRetry, which does nothing by
                // default.
                onRetry();
            }
        });
        pageView.setFailureView(errorView);
        // Subclasses build their content here, normally through setContentLayout. pageView already
        // exists at this point, so its switch methods can be called.
        onCreateContent(inflater, pageView, savedInstanceState);
        return pageView;
    }

    protected abstract void onCreateContent(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    // 页面内容布局，随即显示以便查找其中的控件
    protected void setContentLayout(int layoutId) {
        pageView.setNormalView(layoutId);
        pageView.showNormal();
    }

    /**
     * These switchers need onCreateView to have run first, since pageView is null before it.
     */
    protected void showContent() {
        pageView.showNormal();
    }

    protected void showLoading() {
        pageView.showLoading();
    }

    protected void showError() {
        pageView.showFailure();
    }

    protected void onRetry() {
    }
}
