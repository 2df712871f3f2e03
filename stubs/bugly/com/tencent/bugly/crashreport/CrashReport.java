/*
 * Stand-in for the Bugly crash-report SDK: its service can't be reached from here, so crashes are
 * only written to the log (tag "CrashReport") and then handed to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    /**
     * appId reaches only the log line and isDebug is ignored, while Bugly uses isDebug to switch
     * its own debug logging.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashReport", "crash in " + thread.getName() + " (app " + appId + ")", e);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }
}
