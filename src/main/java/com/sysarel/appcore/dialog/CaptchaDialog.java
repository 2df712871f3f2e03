/*
 * Plain stand-in for the captcha service's dialog: there is no verification behind it. It shows a
 * short text and a "验证" button; pressing the button reports DXCAPTCHA_SUCCESS to the listener with
 * a random "token". The dialog stays open; the listener decides when to dismiss it.
 */
package com.sysarel.appcore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx.mobile.captcha.DXCaptchaEvent;
import com.dx.mobile.captcha.DXCaptchaListener;
import com.sysarel.appcore.constant.Constant;

import java.util.Collections;
import java.util.UUID;

public class CaptchaDialog extends Dialog {

    private static final String TAG = "CaptchaDialog";

    private DXCaptchaListener mListener;
    private boolean mBuilt;

    public CaptchaDialog(Context context) {
        super(context);
    }

    public void setListener(DXCaptchaListener listener) {
        mListener = listener;
    }

    /** Builds the content; later calls do nothing. */
    public void init() {
        if (mBuilt) {
            return;
        }
        mBuilt = true;
        Log.d(TAG, "captcha appId: " + Constant.INSTANCE.getDX_APPID());
        int padding = dp(24);
        TextView hint = new TextView(getContext());
        hint.setText("请点击下方按钮完成安全验证");
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hint.setGravity(Gravity.CENTER);
        Button verify = new Button(getContext());
        verify.setText("验证");
        verify.setOnClickListener(v -> {
            if (mListener != null) {
                String token = UUID.randomUUID().toString().replace("-", "");
                mListener.handleEvent(null, DXCaptchaEvent.DXCAPTCHA_SUCCESS,
                        Collections.singletonMap("token", token));
            }
        });
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.addView(hint);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(16);
        root.addView(verify, lp);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    private int dp(int dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }
}
