/*
 * Stand-in for the Matisse library, which no registry here serves: only the members this app
 * calls. The picker screen: a grid of the device's images from MediaStore (of the chosen types,
 * newest first), an optional camera shot and an optional "original" box. A tap picks an image
 * (single choice returns at once, multiple choice toggles up to maxSelectable and returns on
 * 确定), a long press previews it. Every image must pass the filters first. The result Intent
 * carries the paths and uris read back by Matisse.obtainPathResult / obtainResult.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePickerActivity extends Activity {
    /**
     * Unlike Matisse's own screen, the result never says whether the original box was ticked, so
     * only these two lists come back.
     */
    public static final String EXTRA_PATHS = "com.zhihu.matisse.extra.RESULT_PATHS";
    public static final String EXTRA_URIS = "com.zhihu.matisse.extra.RESULT_URIS";
    private static final int REQUEST_CAPTURE = 1;
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private final List<Item> items = new ArrayList<>();
    private final List<Item> chosen = new ArrayList<>();
    private Matisse.Selection spec;
    private BaseAdapter adapter;
    private TextView confirm;
    private CheckBox original;
    private File captureFile;
    private Uri captureUri;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = Matisse.pendingSelection();
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        cellSize = spec.gridExpectedSize > 0 ? spec.gridExpectedSize : dp(120);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(button("取消", v -> finish()));
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(17);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        if (spec.capture && spec.captureStrategy != null) bar.addView(button("拍照", v -> capture()));
        confirm = button("", v -> deliver(chosen));
        confirm.setVisibility(spec.maxSelectable > 1 ? View.VISIBLE : View.GONE);
        bar.addView(confirm);

        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(cellSize);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);
        FrameLayout content = new FrameLayout(this);
        content.addView(grid);
        content.addView(empty);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, -1, dp(48));
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        if (spec.originalEnable) {
            original = new CheckBox(this);
            original.setText("原图");
            root.addView(original);
        }
        setContentView(root);

        load();
        adapter = new Thumbnails();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(items.get(position)));
        grid.setOnItemLongClickListener((parent, view, position, id) -> preview(items.get(position)));
        updateConfirm();
    }

    /**
     * Matisse loads images in the background and lets the user switch albums; this stub puts every
     * matching image in one grid and queries synchronously from onCreate.
     */
    private void load() {
        List<String> mimes = new ArrayList<>();
        for (MimeType type : spec.mimeTypes) mimes.add(type.toString());
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(mimes.size(), "?")) + ") AND "
                + MediaStore.Images.Media.SIZE + " > 0";
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor c = getContentResolver().query(IMAGES, projection, selection,
                mimes.toArray(new String[0]), MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                items.add(new Item(ContentUris.withAppendedId(IMAGES, c.getLong(0)), c.getString(1),
                        c.getString(2), c.getLong(3), c.getInt(4), c.getInt(5)));
            }
        } catch (SecurityException e) {
            toast("没有读取相册的权限");
        }
    }

    private void pick(Item item) {
        String refusal = refusal(item);
        if (refusal != null) {
            toast(refusal);
        } else if (spec.maxSelectable == 1) {
            deliver(Collections.singletonList(item));
        } else if (!chosen.remove(item) && chosen.size() >= spec.maxSelectable) {
            toast("最多只能选择 " + spec.maxSelectable + " 张");
        } else {
            if (!chosen.contains(item)) chosen.add(item);
            adapter.notifyDataSetChanged();
            updateConfirm();
        }
    }

    /** Null when every filter accepts the item, else the first refusal message. */
    private String refusal(Item item) {
        // Matisse's Item has no pixel size, so filters there measure the image themselves; here
        // the bounds are decoded once before filtering and kept on the item for the filters to
        // read.
        if (item.width <= 0 || item.height <= 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(item.uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (Exception ignored) {
            }
            item.width = bounds.outWidth;
            item.height = bounds.outHeight;
        }
        for (Filter filter : spec.filters) {
            String refusal = filter.filter(this, item);
            if (refusal != null) return refusal;
        }
        return null;
    }

    private void deliver(List<Item> picked) {
        if (picked.isEmpty()) {
            toast("请选择图片");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : picked) {
            boolean tooLarge = item.size > spec.maxOriginalSize * 1024L * 1024L;
            if (original != null && original.isChecked() && tooLarge) {
                toast("原图不能超过 " + spec.maxOriginalSize + "M");
                return;
            }
            paths.add(item.path);
            uris.add(item.uri);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, paths)
                .putParcelableArrayListExtra(EXTRA_URIS, uris));
        finish();
    }

    private void capture() {
        // Shots always go to the app's own pictures folder, even when isPublic is set; Matisse
        // puts public shots in the shared Pictures folder.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        captureFile = new File(dir != null ? dir : getFilesDir(), name);
        try {
            captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION),
                    REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            toast("无法拍照");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || captureFile == null) return;
        if (resultCode == RESULT_OK && captureFile.length() > 0) {
            String path = captureFile.getAbsolutePath();
            if (spec.captureStrategy.isPublic) {
                MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            }
            Item shot = new Item(captureUri, path, "image/jpeg", captureFile.length(), 0, 0);
            deliver(Collections.singletonList(shot));
        } else {
            captureFile.delete();
        }
    }

    private boolean preview(Item item) {
        ImageView view = new ImageView(this);
        view.setBackgroundColor(Color.BLACK);
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        view.setOnClickListener(v -> dialog.dismiss());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (spec.imageEngine != null) {
            spec.imageEngine.loadImage(this, metrics.widthPixels, metrics.heightPixels, view, item.uri);
        } else {
            view.setImageURI(item.uri);
        }
        dialog.show();
        return true;
    }

    private void updateConfirm() {
        confirm.setText("确定(" + chosen.size() + "/" + spec.maxSelectable + ")");
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextSize(15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        return button;
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Square cells; a chosen image shows a tick, or its pick order when countable. */
    private final class Thumbnails extends BaseAdapter {
        private final ColorDrawable placeholder = new ColorDrawable(0xFFDDDDDD);

        @Override public int getCount() { return items.size(); }
        @Override public Item getItem(int position) { return items.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImagePickerActivity.this);
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
                TextView mark = new TextView(ImagePickerActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF1E8AE8);
                int corner = Gravity.TOP | Gravity.END;
                cell.addView(mark, new FrameLayout.LayoutParams(dp(24), dp(24), corner));
            }
            int columnWidth = ((GridView) parent).getColumnWidth();
            int size = columnWidth > 0 ? columnWidth : cellSize;
            cell.setLayoutParams(new AbsListView.LayoutParams(-1, size));
            Item item = items.get(position);
            int index = chosen.indexOf(item);
            TextView mark = (TextView) cell.getChildAt(1);
            mark.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            mark.setText(spec.countable ? String.valueOf(index + 1) : "✓");
            ImageView image = (ImageView) cell.getChildAt(0);
            if (spec.imageEngine != null) {
                int resize = Math.max(1, (int) (size * spec.thumbnailScale));
                spec.imageEngine.loadThumbnail(ImagePickerActivity.this, resize, placeholder, image,
                        item.uri);
            } else {
                image.setImageURI(item.uri);
            }
            return cell;
        }
    }
}
