/*
 * Declares a single callback that receives a result as an untyped Object.
 */
package com.sysarel.transaction.callback;

public interface CommCallBack {
    void onResult(Object o);
}
