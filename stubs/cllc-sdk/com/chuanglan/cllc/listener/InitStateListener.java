/* Stand-in for the Chuanglan liveness SDK (see CLLCSDKManager): the outcome of init, 1000 = ready. */
package com.chuanglan.cllc.listener;

public interface InitStateListener {
    void getInitStatus(int code, String msg);
}
