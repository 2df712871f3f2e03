/*
 * Stand-in for the Chuanglan liveness SDK (a face-verification service no registry here serves):
 * only the members this app calls. A plain stand-in: no camera, no face detection. Once the
 * camera view starts it, it reports each motion of the parameter's list as done, then sends the
 * name and ID number to the verification URL (the app's server) and hands its reply to the
 * listener: status 1000 with the body, or the HTTP status (-1 when unreachable) with the error.
 */
package com.chuanglan.cllc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.cllc.listener.InitStateListener;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.modle.CLLCParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class CLLCSDKManager {
    private static final CLLCSDKManager INSTANCE = new CLLCSDKManager();
    private CLLCParameter parameter;
    private LivenessListener listener;
    private String url;
    /** Bumped by stopDetect(), so that a stopped run reports nothing more. */
    private volatile int run;

    private CLLCSDKManager() {
    }

    public static CLLCSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, InitStateListener listener) {
        main(() -> listener.getInitStatus(1000, "success"));
    }

    public void setCLLCParameter(CLLCParameter parameter) {
        this.parameter = parameter;
    }

    public void setLivenessListener(LivenessListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    public void remove() {
        stopDetect();
        listener = null;
        parameter = null;
    }

    /** Runs one detection with the parameter and listener set last. */
    public void startDetect() {
        LivenessListener l = listener;
        CLLCParameter p = parameter;
        if (l == null || p == null) return;
        int id = ++run;
        int[] motions = p.motionList;
        for (int i = 0; i < motions.length; i++) {
            int step = i;
            main(() -> { if (id == run) l.onLivenessDetect(motions[step], step, new CLLCImageResult[0]); });
        }
        main(() -> {
            if (id != run) return;
            l.onLivenessDetect(4, motions.length, new CLLCImageResult[0]);
            l.startVerify();
            new Thread(() -> verify(id, l, p)).start();
        });
    }

    public void stopDetect() {
        run++;
    }

    private void verify(int id, LivenessListener l, CLLCParameter p) {
        int status;
        String body;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("name=" + URLEncoder.encode(p.name, "UTF-8") + "&cardNo=" + URLEncoder.encode(p.cardNo, "UTF-8")).getBytes("UTF-8"));
            }
            status = c.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
            }
            body = text.toString("UTF-8");
            if (status == 200) status = 1000;
        } catch (Exception e) {
            status = -1;
            body = e.toString();
        }
        int s = status;
        String b = body;
        main(() -> { if (id == run) l.verifyResult(s, b); });
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
