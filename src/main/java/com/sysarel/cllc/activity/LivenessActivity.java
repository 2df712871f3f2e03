/*
 * Runs an on-screen face liveness check driven by a motion sequence passed in the launching
 * Intent, then shows the verification outcome on ResultActivity. onCreate observes the
 * VerifiedViewModel's push-auth result and calls initView. initView turns the space-separated
 * motion names into codes 0 to 3, hands them and the other extras to the SDK singleton, and
 * registers a listener whose callbacks drive the hint text, the animation, the progress dots and
 * the voice prompts. Interruptions stop the detector and show a dialog whose button restarts it. A
 * verify status of 1000 sends the JSON reply through dataAnalysis, and onActivityResult passes
 * ResultActivity's reply back before finishing.
 */
package com.sysarel.cllc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.modle.CLLCParameter;
import com.sysarel.appcore.constant.Constant;
import com.sysarel.appcore.manager.UserManager;
import com.sysarel.cllc.R;
import com.sysarel.cllc.bean.Constants;
import com.sysarel.cllc.fragment.CameraOverlapFragment;
import com.sysarel.cllc.listener.OcrAlertDialogListener;
import com.sysarel.cllc.utils.OcrMediaPlayer;
import com.sysarel.cllc.view.LFGifView;
import com.sysarel.cllc.view.OcrAlertDialog;
import com.sysarel.cllc.vm.VerifiedViewModel;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mDetectList is filled once in initView and then read by the dot, sound, dialog and restart code,
 * so initView must run before any SDK callback reaches these methods.
 */
public class LivenessActivity extends AppCompatActivity {
    /**
     * 动作序列，动作字符串使用空格分隔，如：BLINK NOD
     */
    public final static String EXTRA_MOTION_SEQUENCE = "com.linkface.liveness.motionSequence";
    /**
     * Intent extra keys read in initView. SOUND_NOTICE is read without a default, so an absent
     * extra gives false and no voice prompts; IS_HACK is read with an explicit false default.
     */
    public static final String SOUND_NOTICE = "soundNotice";
    public static final String OUTTYPE = "outType";
    public static final String COMPLEXITY = "complexity";
    public static final String NAME = "name";
    public static final String IS_HACK = "isHack";
    /**
     * Endpoint handed to the SDK together with the listener. It is formatted once, when the
     * activity instance is constructed, so it carries whatever token UserManager held at that
     * moment.
     */
    private final String FACE_URL = String.format("%s/api/extra/rxzh?token=%s",
            Constant.INSTANCE.getBASE_URL(), UserManager.INSTANCE.getToken());
    /**
     * Key for the card number extra. It is read for the SDK parameter and forwarded to
     * ResultActivity under the key "car_no".
     */
    public static final String CAR_NO = "cardNo";
    private LFGifView mGvView;
    private ViewGroup mVGBottomDots;
    /**
     * Motion codes in requested order: 0 blink, 1 nod, 2 mouth, 3 yaw. A name matching none of
     * these stays 0, because a new int array starts zeroed.
     */
    private int[] mDetectList = null;
    private String[] mMotionList = null;

    /**
     * Gates every voice prompt in playSoundNotice; the dots and animations are shown regardless.
     */
    private boolean mSoundNoticeOrNot = true;
    private OcrMediaPlayer mMediaPlayer = new OcrMediaPlayer();

    private Context mContext;


    /**
     * The current interruption dialog. It is kept so that isDialogShowing can update its text
     * instead of stacking a second one, and it is nulled in ocrAlertDialogClose.
     */
    private OcrAlertDialog ocrAlertDialog;
    private TextView mNoteTextView;
    /**
     * Sentinel id that startAnimation treats as "keep the animation already playing".
     */
    private static final int CURRENT_ANIMATION = -1;

    private RelativeLayout rl_back;
    private CameraOverlapFragment cameraOverlapFragment;
    private ImageView iv_test;
    private ProgressDialog m_Dialog;
    private VerifiedViewModel viewModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveness);
        mContext = this;
        // The view model is scoped to this activity. Its LiveData observer below only fires while
        // the activity is at least started.
        viewModel = new ViewModelProvider(this).get(VerifiedViewModel.class);
        viewModel.getResultPushAuth().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any emitted value counts as success; the string itself is not read.
                skipResultActivity(true, "", "认证成功");
            }
        });
        // initView looks up views, so it must follow setContentView.
        initView();
    }

    private void initView() {
        mGvView = findViewById(R.id.id_gv_play_action);
        mNoteTextView = findViewById(R.id.noteText);
        rl_back = findViewById(R.id.rl_back);
        iv_test = findViewById(R.id.iv_test);

        // The fragment comes from the layout, so it is looked up rather than created;
        // setLivenessState tolerates it being null.
        cameraOverlapFragment = (CameraOverlapFragment)
                getSupportFragmentManager().findFragmentById(R.id.overlapFragment);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //动作序列不能为空
        Bundle extras = getIntent().getExtras();
        // Extras must hold a non-null motion sequence, otherwise this line throws. Splitting on
        // runs of whitespace turns "BLINK  NOD" into two entries, but a leading space yields an
        // empty first entry, which later maps to code 0.
        mMotionList = extras.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");

        //获取动作序列数组
        String[] motions = extras.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");
        // Matching against the Constants names is case-insensitive, so "blink" and "BLINK" both
        // give 0.
        mDetectList = new int[motions.length];
        for (int i = 0; i < motions.length; i++) {
            //BLINK
            if (motions[i].equalsIgnoreCase(Constants.BLINK)) {
                mDetectList[i] = 0;
            } else if (motions[i].equalsIgnoreCase(Constants.NOD)) {
                //NOD
                mDetectList[i] = 1;
            } else if (motions[i].equalsIgnoreCase(Constants.MOUTH)) {
                //张嘴
                mDetectList[i] = 2;
            } else if (motions[i].equalsIgnoreCase(Constants.YAW)) {
                //摇头
                mDetectList[i] = 3;
            }
        }

        // Read without a default, so a missing extra turns sound prompts off.
        mSoundNoticeOrNot = extras.getBoolean(SOUND_NOTICE);

        //设置活体检测参数
        CLLCParameter param = new CLLCParameter();
        param.setMotionList(mDetectList);
        param.setOutputType(extras.getString(OUTTYPE));
        param.setComplexity(extras.getString(COMPLEXITY));
        param.setTime(10);
        //相关验证信息设置
        param.setName(getIntent().getStringExtra(NAME));
        param.setCardNo(getIntent().getStringExtra(CAR_NO));
        param.setHack(extras.getBoolean(IS_HACK, false));
        CLLCSDKManager.getInstance().setCLLCParameter(param);
        //注册活体检测的回调
        CLLCSDKManager.getInstance().setLivenessListener(new LivenessListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onLivenessDetect(int codeType, int step, CLLCImageResult[] imageResults) {
                LivenessActivity.this.onLivenessDetectCallBack(codeType, step, imageResults);
            }

            @Override
            public void startVerify() {
                showProgressDialog();
            }

            @Override
            public void verifyResult(int status, String result) {
                // The progress dialog is closed before branching, so it never stays over
                // ResultActivity.
                dismissDialog();
                Log.i("========" + status, result);
                // Any other status skips parsing and passes the raw result as both hint and
                // message.
                if (status == 1000) {//status为1000时解析校验结果
                    dataAnalysis(result);
                } else {
                    skipResultActivity(false, result, result);
                }
            }

            @Override
            public void detectTimeout() {
                // Goes through showDialog, which stops the detector and re-enables every dot
                // before asking the user to retry.
                showDialog("动作超时");
            }

            @Override
            public void detectInterrupt(int codeType) {
                // Only interrupt codes 0 and 1 show a dialog; other codes are ignored.
                if (codeType == 0) {
                    showDialog("请勿移出框外，并连续完成检测动作");
                } else if (codeType == 1) {
                    showDialog("检测到多个人脸，请重新尝试检测");
                }
            }
        }, FACE_URL);


        //初始化底部圆点
        mVGBottomDots = findViewById(R.id.viewGroup);
        // One dot is added per motion: 6dp square with a 6dp left margin, converted by
        // AutoSizeUtils. An enabled dot marks a pending step; updateUi disables dots as steps
        // pass.
        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                TextView dotView = new TextView(this);
                dotView.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);
                dotView.setEnabled(true);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(AutoSizeUtils.dp2px(this, 6), AutoSizeUtils.dp2px(this, 6));
                params.leftMargin = AutoSizeUtils.dp2px(this, 6);
                mVGBottomDots.addView(dotView, params);
            }
        }
    }


    /**
     * Swaps the GIF view to the given raw resource unless given the CURRENT_ANIMATION sentinel.
     */
    private void startAnimation(int resId) {
        if (resId == CURRENT_ANIMATION) {
            return;
        }

        mGvView.setMovieResource(resId);
        if (isDialogShowing(null)) {
        }
    }

    /**
     * step is the one-based position of the motion now prompted, and a resId of 0 keeps the
     * current animation. Example: SDK step 1 arrives as step 2, so pos 0 disables the first dot
     * and playSoundNotice(2) plays the prompt for mDetectList[1]. At step 1, pos is -1 and no dot
     * changes.
     */
    private void updateUi(int id, int resId, int step) {
        mNoteTextView.setText(getStringWithID(id));

        if (resId != 0) {
            startAnimation(resId);
        }
        int pos = step - 2;
        if (pos >= 0) {
            // Dots are only ever disabled here; showDialog re-enables all of them.
            mVGBottomDots.getChildAt(pos).setEnabled(false);
        }
        playSoundNotice(step);
    }

    /**
     * 播放活体检测语音提示
     */
    private void playSoundNotice(int index) {
        // index is one-based, so mDetectList[index - 1] is the motion now prompted. Values of zero
        // or below play nothing, as does a code outside 0 to 3.
        if (index <= 0) {
            return;
        }
        if (mDetectList[index - 1] == 0) {
            if (mSoundNoticeOrNot) {
                mMediaPlayer.setMediaSource(mContext, "notice_blink.mp3", true);
            }
        } else if (mDetectList[index - 1] == 1) {
            if (mSoundNoticeOrNot) {
                mMediaPlayer.setMediaSource(mContext, "notice_nod.mp3", true);
            }
        } else if (mDetectList[index - 1] == 2) {
            if (mSoundNoticeOrNot) {
                mMediaPlayer.setMediaSource(mContext, "notice_mouth.mp3", true);
            }
        } else if (mDetectList[index - 1] == 3) {
            if (mSoundNoticeOrNot) {
                mMediaPlayer.setMediaSource(mContext, "notice_yaw.mp3", true);
            }
        }
    }

    private String getStringWithID(int id) {
        return getResources().getString(id);
    }


    /**
     * Reports whether the interruption dialog is up and, when msg is non-null, replaces its text,
     * so repeated interruptions reuse one dialog.
     */
    private boolean isDialogShowing(String msg) {
        if (ocrAlertDialog != null && ocrAlertDialog.isShowing()) {
            if (msg != null) {
                ocrAlertDialog.setMsg(msg);
            }
            return true;
        }
        return false;
    }

    /**
     * 活体检测过程回调
     */
    private void onLivenessDetectCallBack(int codeType, int step, CLLCImageResult[] imageResults) {
        if (codeType == 0) {
            updateUi(R.string.note_blink, R.raw.raw_detect_blink, step + 1);
        } else if (codeType == 1) {
            updateUi(R.string.note_nod, R.raw.raw_detect_nod, step + 1);
        } else if (codeType == 2) {
            updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, step + 1);
        } else if (codeType == 3) {
            updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, step + 1);
        } else if (codeType == 4) {
            //全部完成
            updateTheLastStepUI(mVGBottomDots);
        } else if (codeType == 5) {
            //目标丢失
            showDialog("追踪目标丢失");
        } else if (codeType == 6) {
            //动作超时
        } else if (codeType == 7) {
            //多张人脸
        } else if (codeType == 8) {
            //填充动画
            removeDetectWaitUI();
        } else if (codeType == -1000) { //错误，step为errorCode
            // Codes 1002 to 1005 get specific toast texts; any other code keeps the generic text.
            String msg = "未知异常";
            switch (step) {
                case 1002:
                    msg = "未获取到图片数据";
                    break;
                case 1003:
                    msg = "内部错误";
                    break;
                case 1004:
                    msg = "包名绑定错误";
                    break;
                case 1005:
                    msg = "sdk初始化失败,模型加载失败";
                    break;
                default:
                    break;
            }
            // The application context lets the toast outlive this activity, which finishes on the
            // next line.
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            onErrorHappen();

        }
    }


    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED.
     */
    public void onErrorHappen() {
        LivenessActivity.this.finish();
    }

    /**
     * 最后一步操作
     */
    private void updateTheLastStepUI(ViewGroup viewGroup) {
        mMediaPlayer.release();

        hideIndicateView();
    }

    /**
     * Hides the GIF, the dots and the note text; each view is null-checked. showIndicateView below
     * is the inverse and runs when the dialog button restarts detection.
     */
    private void hideIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.GONE);
        }
        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.GONE);
        }
        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.GONE);
        }
    }

    private void showIndicateView() {
        if (mGvView != null) {
            mGvView.setVisibility(View.VISIBLE);
        }
        if (mVGBottomDots != null) {
            mVGBottomDots.setVisibility(View.VISIBLE);
        }
        if (mNoteTextView != null) {
            mNoteTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the screen comes back with a dialog still up, audio is stopped so no prompt plays
     * behind it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isDialogShowing(null)) {
            mMediaPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any prompt stops whenever the screen leaves the foreground.
        mMediaPlayer.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK keeps the listener, and through it this screen, until it is removed.
        CLLCSDKManager.getInstance().remove();
        // Both dialogs are closed here, so neither outlives the activity's window.
        cameraOverlapFragment = null;
        ocrAlertDialogClose();
        dismissDialog();

    }


    /**
     * The detector is stopped first, even when a dialog is already up; in that case only the
     * dialog's text changes. Otherwise all dots are re-enabled, the guidance is hidden, and a new
     * dialog is built whose button restores the views, rewinds the UI to the first motion and
     * resets the detector.
     */
    private void showDialog(String msg) {
        setLivenessState(true);
        if (isDialogShowing(msg)) {
            return;
        }


        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                View childView = mVGBottomDots.getChildAt(i);
                if (childView != null) {
                    childView.setEnabled(true);
                }
            }
        }
        hideIndicateView();

        ocrAlertDialog = new OcrAlertDialog(mContext, msg, new OcrAlertDialogListener() {
            @Override
            public void onClick(View view) {
                showIndicateView();

                restartAnimationAndLiveness();
                setLivenessState(false);
            }
        });
        // No dialog is shown over a finishing activity, whose window is going away; the player is
        // released only when the dialog is actually shown.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        ocrAlertDialog.show();
        mMediaPlayer.release();
    }

    /**
     * Dismisses the dialog if visible and always drops the reference, so isDialogShowing reports
     * false afterwards.
     */
    public void ocrAlertDialogClose() {
        if (ocrAlertDialog != null) {
            if (ocrAlertDialog.isShowing()) {
                ocrAlertDialog.dismiss();
            }
            ocrAlertDialog = null;
        }
    }

    /**
     * Resets the detector, disables the first dot, silences the player and replays the first
     * motion's prompt through removeDetectWaitUI. mDetectList always has at least one entry, so
     * child 0 exists.
     */
    private void restartAnimationAndLiveness() {
        setLivenessState(false);

        if (mDetectList.length >= 1) {
            mVGBottomDots.getChildAt(0).setEnabled(false);
        }

        mMediaPlayer.release();

        removeDetectWaitUI();
    }


    /**
     * true stops the fragment's detector and false resets it; when the fragment is null, nothing
     * happens.
     */
    private void setLivenessState(boolean isTrueStop) {
        if (isTrueStop) {
            if (cameraOverlapFragment != null) {
                cameraOverlapFragment.stopDetector();
            }
        } else {
            if (cameraOverlapFragment != null) {
                cameraOverlapFragment.resetDetector();
            }
        }
    }

    /**
     * Calls the SDK's remove first, as onDestroy does. It then forwards the name and the card
     * number (under "car_no") and adds the hint only on failure. Request code 888 ties the reply
     * to onActivityResult.
     */
    private void skipResultActivity(boolean isSuccess, String hint, String msg) {
        CLLCSDKManager.getInstance().remove();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result", isSuccess);
        intent.putExtra("msg", msg);
        intent.putExtra("name", getIntent().getStringExtra(NAME));
        intent.putExtra("car_no", getIntent().getStringExtra(CAR_NO));
        if (!isSuccess) intent.putExtra("hint", hint);
        startActivityForResult(intent, 888);
    }


    public void saveFinalEncrytFile(final byte[] bestFace, final byte[] bestCardFace, final CLLCImageResult[] imageResults) {

    }


    /**
     * 对齐动作UI
     */
    private void removeDetectWaitUI() {
        switch (mDetectList[0]) {
            case 0:
                updateUi(R.string.note_blink, R.raw.raw_detect_blink, 1);
                break;
            case 1:
                updateUi(R.string.note_nod, R.raw.raw_detect_nod, 1);
                break;
            case 2:
                updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, 1);
                break;
            case 3:
                updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, 1);
                break;
        }
    }

    /**
     * Any data from ResultActivity is returned as RESULT_OK whatever its code. Without data, -200
     * and RESULT_OK are passed on as is. The activity finishes in every case, including for other
     * request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && data != null) {
            setResult(RESULT_OK, data); // 将ResultActivity返回的结果数据传回上一个Activity
        } else if (requestCode == 888 && resultCode == -200) {
            setResult(-200);
        } else if (requestCode == 888 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        finish();
    }

    SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Success needs code "200000", data.status "OK", identity.validity true, and data.confidence
     * above 0.7. A confidence of exactly 0.7 fails, while 0.71 passes. Each failed check sends its
     * own hint to ResultActivity.
     */
    private void dataAnalysis(String result) {
        Log.e("UUU", "face result: " + result);
        String errorMsg = "";
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if (code.equals("200000")) {
                JSONObject data = json.getJSONObject("data");
                String status = data.getString("status");
                if (status.equals("OK")) {
                    JSONObject identity = data.getJSONObject("identity");
                    if (identity.getBoolean("validity")) {
                        // Without a confidence field, the identity's reason is translated by
                        // getErrorMsg instead.
                        if (data.has("confidence")) {
                            if (data.getDouble("confidence") > 0.7) {

                                // viewModel is set in onCreate, so success normally goes through
                                // presentPushAuth, and the result screen opens when the observer
                                // registered in onCreate fires.
                                if (viewModel != null) {
                                    String name = getIntent().getStringExtra(NAME);
                                    String cardNo = getIntent().getStringExtra(CAR_NO);
                                    viewModel.presentPushAuth(name, cardNo);
                                } else {
                                    skipResultActivity(true, "认证成功", result);
                                }
                            } else {
                                skipResultActivity(false, "活体照片与身份证照片置信度过低", result);
                            }
                        } else {
                            errorMsg = identity.getString("reason");
                            skipResultActivity(false, getErrorMsg(errorMsg), result);
                        }
                    } else {
                        skipResultActivity(false, "姓名与身份证号不匹配", result);
                    }
                } else {
                    // Status names map to indexes 0 to 11 for the second switch. An unknown status
                    // stays at -1 and falls to the default message.
                    int errorIndex = -1;
                    switch (status) {
                        case "PHOTO_SERVICE_ERROR":
                            errorIndex = 0;
                            break;
                        case "INVALID_ARGUMENT":
                            errorIndex = 1;
                            break;
                        case "ENCODING_ERROR":
                            errorIndex = 2;
                            break;
                        case "IMAGE_ID_NOT_EXIST":
                            errorIndex = 3;
                            break;
                        case "IMAGE_FILE_SIZE_TOO_BIG":
                            errorIndex = 4;
                            break;
                        case "NO_FACE_DETECTED":
                            errorIndex = 5;
                            break;
                        case "CORRUPT_IMAGE":
                            errorIndex = 6;
                            break;
                        case "INVALID_IMAGE_FORMAT_OR_SIZE":
                            errorIndex = 7;
                            break;
                        case "RATE_LIMIT_EXCEEDED":
                            errorIndex = 8;
                            break;
                        case "OUT_OF_QUOTA":
                            errorIndex = 9;
                            break;
                        case "NOT_FOUND":
                            errorIndex = 10;
                            break;
                        case "INTERNAL_ERROR":
                            errorIndex = 11;
                            break;
                    }
                    switch (errorIndex) {
                        case 0:
                        case 1:
                            // Only the first two statuses read a reason from data, and getErrorMsg
                            // translates it.
                            errorMsg = data.getString("reason");
                            skipResultActivity(false, getErrorMsg(errorMsg), result);
                            break;
                        case 2:
                            skipResultActivity(false, "参数非UTF-8编码", result);
                            break;
                        case 3:
                            skipResultActivity(false, "图片不存在", result);
                            break;
                        case 4:
                            skipResultActivity(false, "图片体积过大", result);
                            break;
                        case 5:
                            skipResultActivity(false, "上传图片未检测出人脸", result);
                            break;
                        case 6:
                            skipResultActivity(false, "不是图片文件或图片文件已经损坏", result);
                            break;
                        case 7:
                            skipResultActivity(false, "图片大小或者格式不符合要求", result);
                            break;
                        case 8:
                            skipResultActivity(false, "调用频率超出限额", result);
                            break;
                        case 9:
                            skipResultActivity(false, "调用次数超出限额", result);
                            break;
                        case 10:
                            skipResultActivity(false, "请求路径错误", result);
                            break;
                        case 11:
                            skipResultActivity(false, "服务器内部错误", result);
                            break;
                        default:
                            skipResultActivity(false, "数据源服务服务出错", result);
                            break;
                    }
                }
            } else {
                // For any code other than "200000", the server's own msg becomes the hint.
                errorMsg = json.getString("msg");
                skipResultActivity(false, errorMsg, result);
            }
        } catch (JSONException e) {
            skipResultActivity(false, e.toString(), result);
        }
    }

    /**
     * Matching is exact and case-sensitive, including the curly apostrophe in two of the reasons.
     * Anything else, including an empty reason, gives the generic failure text.
     */
    private String getErrorMsg(String errorMsg) {
        // Invalid idcard number, Invalid name, Gongan photo doesn’t exist, Name and idcard number doesn’t match,
        // Gongan service timeout, Gongan service is unavailable temporarily, Network error.
        String showMsg = "";
        switch (errorMsg) {
            case "Invalid idcard number":
                showMsg = "查无此身份证号";
                break;
            case "Invalid name":
                showMsg = "身份证姓名有误";
                break;
            case "Gongan photo doesn’t exist":
                showMsg = "姓名和身份证号匹配，近照不存在";
                break;
            case "Name and idcard number doesn’t match":
                showMsg = "姓名与身份证号不匹配";
                break;
            case "Gongan service timeout":
                showMsg = "接口获取超时";
                break;
            case "Gongan service is unavailable temporarily":
                showMsg = "服务不可用";
                break;
            case "Network error":
                showMsg = "网络错误";
                break;
            default:
                showMsg = "认证失败";
                break;
        }
        return showMsg;
    }

    /**
     * Creates the indeterminate dialog once and leaves a showing one untouched. A held dialog that
     * is no longer showing is dropped and recreated by recursion, which goes only one level deep
     * because the field is then null.
     */
    private void showProgressDialog() {
        if (m_Dialog == null) {
            m_Dialog = ProgressDialog.show(LivenessActivity.this, "请等待...",
                    "正在校验...", true);
        } else if (!m_Dialog.isShowing()) {
            m_Dialog.dismiss();
            m_Dialog = null;
            showProgressDialog();
        }
    }

    /**
     * Clearing the field lets the next showProgressDialog create a fresh dialog.
     */
    private void dismissDialog() {
        if (m_Dialog != null) {
            m_Dialog.dismiss();
            m_Dialog = null;
        }
    }

    /**
     * Hands AppCompat the skin library's delegate in place of the default one, so views are
     * created through it.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }
}
