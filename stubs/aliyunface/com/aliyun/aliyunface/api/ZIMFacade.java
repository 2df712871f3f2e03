/*
 * Stand-in for the Aliyun real-person face SDK (a face-verification service no registry here
 * serves): only the members this app calls. A plain stand-in: there is no camera and no face
 * service behind it; verify() reports the capture as done (1000) and leaves the verdict to the
 * app's server, which gets the ticket afterwards.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class ZIMFacade {

    ZIMFacade() {
    }

    public static void install(Context context) {
    }

    /** The device facts sent with a verification request. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE + "\",\"deviceModel\":\"" + Build.MODEL + "\"}";
    }

    /**
     * certifyId and useMsgBox are ignored here, whereas the real verify runs the face capture for
     * certifyId.
     */
    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1000;
        response.msg = "";
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
