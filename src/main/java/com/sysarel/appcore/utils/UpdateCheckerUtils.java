/*
 * Downloads an APK from the configured URL into the app's external "apk" directory by starting
 * DownloadService, and turns the service's progress reports into updates on a progress dialog.
 * setCheckUrl must be called before downLoadApk. The apkFile field is shared between them:
 * downLoadApk sets it, and the nested receiver reads it when progress reaches 100. The receiver
 * closes the dialog on failure or completion. It then hands the error text or the file to the
 * listener, or, with no listener set, shows a toast or starts installation.
 */
package com.sysarel.appcore.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.sysarel.appcore.R;
import com.sysarel.appcore.dialog.ProgressDialog;
import com.sysarel.appcore.service.DownloadService;

import java.io.File;

public class UpdateCheckerUtils {

    private static final String TAG = "UpdateChecker";

    private Context mContext;
    private String mCheckUrl;
    private ProgressDialog mProgressDialog;
    /**
     * Null until the first downLoadApk call; the receiver passes this exact file on completion.
     */
    private File apkFile;

    /**
     * When null, the receiver falls back to a toast on failure and to AppInstall on completion.
     */
    private OnDownloadListener onDownloadListener;

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }


    /**
     * No check is made here; the value goes into the service intent unchanged.
     */
    public void setCheckUrl(String mCheckUrl) {
        this.mCheckUrl = mCheckUrl;
    }

    /**
     * The dialog is built once and reused for every download; it can't be cancelled, and it is
     * determinate so setProgress values show.
     */
    public UpdateCheckerUtils(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitleText(mContext.getString(R.string.str_downloading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);
    }


    public void downLoadApk() {
        String url = mCheckUrl;


        Log.i(TAG, "!!!!!!!!!!!!!!!!!!!!!!" + mCheckUrl);

        //删除旧包文件
        File file = mContext.getExternalFilesDir("apk");
        String dir = file.getAbsolutePath();
        // Clearing the whole directory removes any earlier download before the new one starts.
        if (file.exists() && file.isDirectory()) {
            FileUtils.deleteAllInDir(dir);
        } else {
            file.mkdirs();
        }

        //文件存放路径
        String apkPath = dir + "/D_HBU.apk";
        // A failed delete is only printed; the download still targets the same path.
        if (FileUtils.isFileExists(apkPath)) {
            try {
                FileUtils.delete(apkPath);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        apkFile = new File(apkPath);
        Log.i(TAG,"此时的文件路径"+apkPath);

        //显示进度
        mProgressDialog.show();

        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("dest", apkPath);
        // new Handler() binds to the calling thread's Looper, so this method must run on a Looper
        // thread, and results arrive on that thread.
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        mContext.startService(intent);

    }

    class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Any result code other than UPDATE_PROGRESS is ignored.
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                int progress = resultData.getInt("progress");
                // -1 marks a failed download rather than a percentage.
                if (progress == -1) {
                    //下载失败
                    mProgressDialog.dismiss();
                    if (onDownloadListener!=null){
                        onDownloadListener.onError(mContext.getString(R.string.str_net_wrong));
                    }else{
                        Toast.makeText(mContext, mContext.getString(R.string.str_net_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Completion depends on a report of exactly 100; a value such as 42 only moves
                    // the dialog to 42.
                    mProgressDialog.setProgress(progress);
                    if (progress == 100) {
                        try {
                            // A failing dismiss is printed and doesn't stop the hand-off below.
                            mProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (onDownloadListener!=null){
                            onDownloadListener.onComplete(apkFile);
                        }else{
                            AppInstall.Companion.install(mContext, apkFile);
                        }
                    }
                }
            }
        }
    }
    /**
     * Both methods are called on the thread whose Handler was captured in downLoadApk.
     */
    public interface OnDownloadListener {
        void onError(String msg);
        void onComplete(File apkFile);
    }

}
