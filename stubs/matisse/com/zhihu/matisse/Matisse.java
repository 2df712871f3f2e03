/*
 * Stand-in for the Matisse library, which no registry here serves: only the members this app
 * calls. from(...).choose(...) collects the picker options; forResult starts ImagePickerActivity,
 * whose result Intent carries the chosen paths and uris read back by obtainPathResult/obtainResult.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.ImagePickerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Filters and engines are not parcelable, so the options of the picker being opened wait here. */
    private static Selection pending;
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.requireActivity(), fragment);
    }

    public Selection choose(Set<MimeType> mimeTypes) {
        return new Selection(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(ImagePickerActivity.EXTRA_PATHS);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(ImagePickerActivity.EXTRA_URIS);
    }

    /** The options of the picker being opened; defaults when it was not opened through forResult. */
    public static Selection pendingSelection() {
        return pending != null ? pending : new Selection(null, MimeType.ofImage());
    }

    public static final class Selection {
        private final Matisse matisse;
        public final Set<MimeType> mimeTypes;
        public final List<Filter> filters = new ArrayList<>();
        public boolean countable;
        public int maxSelectable = 1;
        public int themeId;
        public int gridExpectedSize;
        public boolean capture;
        public CaptureStrategy captureStrategy;
        public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        public float thumbnailScale = 0.5f;
        public ImageEngine imageEngine;
        public boolean originalEnable;
        public int maxOriginalSize = Integer.MAX_VALUE;

        Selection(Matisse matisse, Set<MimeType> mimeTypes) {
            this.matisse = matisse;
            this.mimeTypes = mimeTypes;
        }

        /** Numbers the chosen images in the order they were picked instead of ticking them. */
        public Selection countable(boolean countable) {
            this.countable = countable;
            return this;
        }

        public Selection maxSelectable(int maxSelectable) {
            // Values below 1 become 1, while the library throws IllegalArgumentException for them.
            this.maxSelectable = Math.max(1, maxSelectable);
            return this;
        }

        public Selection addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Selection theme(int themeId) {
            this.themeId = themeId;
            return this;
        }

        /** Expected thumbnail cell size in pixels. */
        public Selection gridExpectedSize(int size) {
            this.gridExpectedSize = size;
            return this;
        }

        /** Offers a camera shot; needs captureStrategy. */
        public Selection capture(boolean enable) {
            this.capture = enable;
            return this;
        }

        public Selection captureStrategy(CaptureStrategy strategy) {
            this.captureStrategy = strategy;
            return this;
        }

        public Selection restrictOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /** Thumbnail size as a fraction of the cell, 0 to 1. */
        public Selection thumbnailScale(float scale) {
            // Any value is kept, while the library throws IllegalArgumentException for a scale
            // outside the range above 0 up to 1.
            this.thumbnailScale = scale;
            return this;
        }

        public Selection imageEngine(ImageEngine engine) {
            this.imageEngine = engine;
            return this;
        }

        /** Shows an "original" box; while it is ticked, images over maxOriginalSize MB are refused. */
        public Selection originalEnable(boolean enable) {
            this.originalEnable = enable;
            return this;
        }

        public Selection maxOriginalSize(int megabytes) {
            this.maxOriginalSize = megabytes;
            return this;
        }

        public void forResult(int requestCode) {
            pending = this;
            // Opens this stub's own picker activity, while the library opens its MatisseActivity.
            Intent intent = new Intent(matisse.activity, ImagePickerActivity.class);
            if (matisse.fragment != null) matisse.fragment.startActivityForResult(intent, requestCode);
            else matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
