/*
 * Stand-in for the Matisse library, which no registry here serves: only the members this app
 * calls. The image types the picker can list.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mimeType;
    private final String[] extensions;

    MimeType(String mimeType, String... extensions) {
        this.mimeType = mimeType;
        this.extensions = extensions;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    /**
     * Matisse's ofImage names these same five types; allOf matches it only because this enum,
     * unlike Matisse's, has no video types.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }

    /** True when the mime type, or failing that the path's extension, is this type. */
    public boolean checkType(String mime, String path) {
        if (mime != null) return mimeType.equalsIgnoreCase(mime);
        String lower = path == null ? "" : path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) if (lower.endsWith("." + extension)) return true;
        return false;
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
