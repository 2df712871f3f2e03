/*
 * Stand-in for the OpenSet ad SDK, which no registry here serves: only the members this app calls.
 * A plain stand-in: no ads are fetched or shown. Callbacks of the timed news reading; key identifies the
 * finished reading for server-side checks (null unless verification is on).
 */
package com.kc.openset;

public interface OSETNewsListener {
    void onTimeOver(String key);

    void onClose();
}
