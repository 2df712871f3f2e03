/*
 * Stand-in for the OpenSet ad SDK, which no registry here serves: only the members this app calls.
 * A plain stand-in: no ads are fetched or shown. Callbacks of an interstitial or banner ad.
 */
package com.kc.openset;

public interface OSETListener {
    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);
}
