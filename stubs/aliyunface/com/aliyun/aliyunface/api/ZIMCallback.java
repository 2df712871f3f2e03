/* Stand-in for the Aliyun real-person face SDK (see ZIMFacade): receives the capture's outcome. */
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
