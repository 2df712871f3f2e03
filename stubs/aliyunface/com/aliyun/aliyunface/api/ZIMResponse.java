/* Stand-in for the Aliyun real-person face SDK (see ZIMFacade): a capture's outcome, 1000 = done. */
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
    public String msg;
}
