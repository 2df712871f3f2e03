/*
 * Stand-in for the captcha SDK (com.dx.mobile.captcha), which no registry here serves: only the
 * members this app calls. A plain stand-in: there is no verification service behind it. The
 * outcomes a captcha reports to its listener.
 */
package com.dx.mobile.captcha;

public enum DXCaptchaEvent {
    DXCAPTCHA_SUCCESS,
    DXCAPTCHA_FAIL
}
