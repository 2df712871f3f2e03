/*
 * Stand-in for the OpenSet ad SDK, which no registry here serves: only the members this app calls.
 * A plain stand-in: no ads are fetched or shown. load() reports onLoad; showRewardAd() then plays
 * nothing and reports onShow, onVideoStart, onReward, onVideoEnd and onClose with one random key,
 * all on the main thread. destory() drops the loaded ad.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class OSETRewardVideo {
    private static final OSETRewardVideo INSTANCE = new OSETRewardVideo();
    private OSETVideoListener listener;

    private OSETRewardVideo() {
    }

    public static OSETRewardVideo getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, String posId, OSETVideoListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(listener::onLoad);
    }

    /**
     * Does nothing before load or after destory; onClick and onError never fire.
     */
    public void showRewardAd(Activity activity) {
        OSETVideoListener l = listener;
        if (l == null) return;
        String key = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onShow();
            l.onVideoStart();
            l.onReward(key);
            l.onVideoEnd(key);
            l.onClose(key);
        });
    }

    public void destory() {
        listener = null;
    }
}
