/*
 * Stand-in for the Luban library, which no registry here serves: only the members this app calls.
 * Called on the main thread: onStart once, then onSuccess or onError for each loaded image.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
