/*
 * Stand-in for the Matisse library, which no registry here serves: only the members this app
 * calls. A rule the picker checks before an image may be chosen.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Matisse's filter returns an IncapableCause; this stub returns the message String itself.
 */
public abstract class Filter {
    public static final int K = 1024;

    /** The types this filter looks at; other items always pass. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be chosen, else the message shown to the user. */
    public abstract String filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) if (type.checkType(item.mimeType, item.path)) return true;
        return false;
    }
}
