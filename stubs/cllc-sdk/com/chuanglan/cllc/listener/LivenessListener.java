/*
 * Stand-in for the Chuanglan liveness SDK (see CLLCSDKManager): what a detection reports. codeType
 * of onLivenessDetect: 0-3 the motion now asked for (step = its place in the list), 4 all done.
 */
package com.chuanglan.cllc.listener;

import com.chuanglan.cllc.modle.CLLCImageResult;

public interface LivenessListener {
    void onError(int code, String message);

    void onLivenessDetect(int codeType, int step, CLLCImageResult[] imageResults);

    void startVerify();

    void verifyResult(int status, String result);

    void detectTimeout();

    void detectInterrupt(int codeType);
}
