/*
 * Stand-in for the OpenSet ad SDK, which no registry here serves: only the members this app calls.
 * A plain stand-in: no ads are fetched or shown. show() reports onShow and then onClose on the main
 * thread, as if the interstitial were shown and closed at once.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class OSETInsert {
    private static final OSETInsert INSTANCE = new OSETInsert();

    private OSETInsert() {
    }

    public static OSETInsert getInstance() {
        return INSTANCE;
    }

    /**
     * posId is ignored; onError and onClick never fire.
     */
    public void show(Activity activity, String posId, OSETListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onShow();
            listener.onClose();
        });
    }
}
