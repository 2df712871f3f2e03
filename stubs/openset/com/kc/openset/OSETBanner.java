/*
 * Stand-in for the OpenSet ad SDK, which no registry here serves: only the members this app calls.
 * A plain stand-in: no ads are fetched or shown. show() leaves the container empty and reports onShow on
 * the main thread.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public final class OSETBanner {
    private static final OSETBanner INSTANCE = new OSETBanner();

    private OSETBanner() {
    }

    public static OSETBanner getInstance() {
        return INSTANCE;
    }

    /**
     * posId is ignored; onError and onClick never fire.
     */
    public void show(Activity activity, String posId, ViewGroup container, OSETListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onShow);
    }
}
