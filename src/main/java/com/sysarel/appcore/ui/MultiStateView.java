package com.sysarel.appcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import com.sysarel.appcore.R;

/**
 * 多状态布局: its XML children are the content; loading, empty and error views are added on
 * demand, and a tap on the error view asks the retry listener to load again.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState { CONTENT, LOADING, ERROR, EMPTY }

    public interface OnRetryListener {
        void onRetry();
    }

    private ViewState viewState = ViewState.CONTENT;
    private View loadingView, emptyView, errorView;
    private OnRetryListener retryListener;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        if (state == ViewState.LOADING && loadingView == null) loadingView = addStateView(R.layout.layout_state_loading);
        if (state == ViewState.EMPTY && emptyView == null) emptyView = addStateView(R.layout.layout_state_empty);
        if (state == ViewState.ERROR && errorView == null) {
            errorView = addStateView(R.layout.layout_state_error);
            errorView.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onRetry();
            });
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean show;
            if (child == loadingView) show = state == ViewState.LOADING;
            else if (child == emptyView) show = state == ViewState.EMPTY;
            else if (child == errorView) show = state == ViewState.ERROR;
            else show = state == ViewState.CONTENT;
            child.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    private View addStateView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }
}
