/*
 * Stand-in for the Alipay SDK's authorization (a sign-in service no registry here serves): only the
 * members this app calls. A plain stand-in: nothing is asked of Alipay, every call answers that the
 * user cancelled (6001), unless a test's own call has set the next answer in grant.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    /** The next answer (resultStatus, result, memo), set only by a test; used once. */
    public static volatile Map<String, String> grant;

    public AuthTask(Activity activity) {
    }

    /**
     * Both arguments are ignored, unlike Alipay's authV2, which signs in with them.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> answer = grant;
        grant = null;
        return answer != null ? answer : PayTask.cancelled();
    }
}
