/*
 * States a WebSocket connection passes through, ending closed or canceled.
 */
package com.sysarel.appcore.utils;

public enum WebSocketConnectStatus {

    /**
     * 正在连接
     */
    Connecting,
    /**
     * 已连接
     */
    Open,
    /**
     * 正在关闭连接
     */
    Closing,
    /**
     * 关闭连接
     */
    Closed,
    /**
     * 取消连接
     */
    Canceled;

}
