package com.sysarel.appcore.utils;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Refuses GIFs smaller than minWidth x minHeight pixels or larger than maxSizeInBytes. Other image
 * types always pass.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public String filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        // Unknown dimensions (0) count as too small.
        if (item.width < mMinWidth || item.height < mMinHeight || item.size > mMaxSize) {
            return String.format(Locale.ROOT, "GIF 图片尺寸需不小于 %dx%d，大小不超过 %.1fM",
                    mMinWidth, mMinHeight, mMaxSize / (float) (Filter.K * Filter.K));
        }
        return null;
    }
}
