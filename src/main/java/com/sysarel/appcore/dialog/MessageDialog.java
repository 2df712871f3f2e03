package com.sysarel.appcore.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.sysarel.appcore.R;
import com.sysarel.appcore.dialog.base.BaseDialog;
import com.sysarel.appcore.dialog.base.BaseDialogFragment;

/**
 * 消息对话框: title, message, and cancel/confirm buttons.
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> {
        private OnCancelListener mCancelListener;
        private OnConfirmListener mConfirmListener;
        private boolean mAutoDismiss = true;
        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final View mLineView;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_message);
            setAnimStyle(BaseDialog.AnimStyle.IOS);
            setGravity(Gravity.CENTER);
            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            mLineView = findViewById(R.id.v_message_line);
            mCancelView.setOnClickListener(v -> {
                if (mAutoDismiss) dismiss();
                if (mCancelListener != null) mCancelListener.onCancel(getDialog());
            });
            mConfirmView.setOnClickListener(v -> {
                if (mAutoDismiss) dismiss();
                if (mConfirmListener != null) mConfirmListener.onConfirm(getDialog());
            });
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(String message) {
            mMessageView.setText(message);
            return this;
        }

        public Builder setCancel(String text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setConfirm(String text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder showCancel(boolean show) {
            mCancelView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLineView.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setCancelListener(OnCancelListener listener) {
            mCancelListener = listener;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener listener) {
            mConfirmListener = listener;
            return this;
        }
    }

    public interface OnCancelListener {
        void onCancel(Dialog dialog);
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
