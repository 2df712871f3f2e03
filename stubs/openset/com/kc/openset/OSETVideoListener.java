/*
 * Stand-in for the OpenSet ad SDK, which no registry here serves: only the members this app calls.
 * A plain stand-in: no ads are fetched or shown. Callbacks of a rewarded video ad; key identifies the
 * reward for server-side checks.
 */
package com.kc.openset;

public interface OSETVideoListener {
    void onLoad();

    void onShow();

    void onVideoStart();

    void onReward(String key);

    void onVideoEnd(String key);

    void onClick();

    void onClose(String key);

    void onError(String code, String message);
}
