/*
 * Stand-in for the captcha SDK (com.dx.mobile.captcha), which no registry here serves: only the
 * members this app calls. A plain stand-in: there is no verification service behind it.
 * Receives a captcha's outcome; on success data holds the "token".
 */
package com.dx.mobile.captcha;

import android.webkit.WebView;

import java.util.Map;

public interface DXCaptchaListener {
    void handleEvent(WebView view, DXCaptchaEvent event, Map<String, String> data);
}
