/*
 * Shows a success or failure result screen and reports the outcome back to the caller. The caller
 * passes the outcome as Intent extras and waits for a result under request code 888. On success,
 * every exit returns RESULT_OK. On failure, the close button returns -200 and the other exits set
 * no result. getDelegate supplies the skin-aware delegate.
 */
package com.sysarel.cllc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.sysarel.cllc.R;

/**
 * 提交结果Activity
 */
public class ResultActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private Button bt_close;
    private ImageView iv_r;
    private TextView tv_r;
    private TextView tv_msg;

    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * The hint is only stored on failure, because onCreate reads it only in that case.
     */
    public static void startResultActivity(Activity activity, boolean isSuccess, String msg, String hint) {
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("result", isSuccess);
        intent.putExtra("msg",msg);
        if (!isSuccess){
            intent.putExtra("hint",hint);
        }

        // The caller receives the outcome in onActivityResult with request code 888.
        activity.startActivityForResult(intent, 888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        rl_back = findViewById(R.id.rl_back);
        bt_close = findViewById(R.id.bt_close);

        // A missing "result" extra defaults to false, so the failure layout is shown.
        boolean isSuccess = getIntent().getBooleanExtra("result", false);
        String msg = getIntent().getStringExtra("msg");
        iv_r = findViewById(R.id.iv_r);
        tv_r = findViewById(R.id.tv_r);
        tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        // On success the layout's own icon, texts and button label stay as they are.
        if (!isSuccess){
            iv_r.setImageResource(R.mipmap.icon_failed);
            tv_r.setText(getIntent().getStringExtra("hint"));
            bt_close.setText("重新认证");
        }
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure no result is set, so the caller gets RESULT_CANCELED.
                if (isSuccess) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning -200 lets the caller tell "重新认证" (retry) apart from simply leaving.
                setResult(isSuccess ? RESULT_OK : -200);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reads the extra again with the same false default and applies the same rule as rl_back.
        if (getIntent().getBooleanExtra("result", false)) {
            setResult(RESULT_OK);
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
