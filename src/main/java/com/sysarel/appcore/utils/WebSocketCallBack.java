/*
 * Callbacks for a WebSocket connection's open, close, message and error events.
 */
package com.sysarel.appcore.utils;

public interface WebSocketCallBack {


    void onOpen();
    void onClose();
    void onMessage(String text);
    void onConnectError(Throwable t);
}
