/*
 * Stand-in for the Matisse library, which no registry here serves: only the members this app
 * calls. Where camera shots go: authority is the app's FileProvider; public shots are also
 * handed to the media scanner so they show in the gallery.
 */
package com.zhihu.matisse.internal.entity;

public final class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
