/*
 * Stand-in for the CommonTitleBar library, which no registry here serves: only the members this app
 * calls. A 48dp bar with a back arrow on the left, a centered title, a right part and a bottom line.
 * It cannot use the app's R class, so the XML attributes the layouts set are read by name from the
 * AttributeSet: leftImageResource; rightText, rightImageResource, rightCustomView (layout), the first
 * declared of them shown; centerText, centerTextColor, centerCustomView (layout, shown instead of the
 * title); titleBarColor.
 */
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_CENTER_TEXT = 5;

    private static final int TEXT_COLOR = 0xFF333333;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final int barHeight;
    private final TextView leftTextView, rightTextView, centerTextView, centerSubTextView;
    private final ImageButton leftImageButton, rightImageButton;
    private final View rightCustomView, centerCustomView, buttomLine;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp(48);
        if (has(attrs, "titleBarColor") || getBackground() == null) {
            setBackgroundColor(color(attrs, "titleBarColor", Color.WHITE));
        }

        leftTextView = text(null, TEXT_COLOR, 15);
        leftImageButton = button(res(attrs, "leftImageResource"), new BackArrow(TEXT_COLOR, dp(2), dp(24)));
        place(leftTextView, false, ALIGN_PARENT_LEFT);
        place(leftImageButton, true, ALIGN_PARENT_LEFT);

        boolean rightText = has(attrs, "rightText"), rightImage = !rightText && has(attrs, "rightImageResource");
        rightTextView = text(str(attrs, "rightText"), TEXT_COLOR, 15);
        rightTextView.setPadding(dp(16), 0, dp(16), 0);
        rightImageButton = button(res(attrs, "rightImageResource"), null);
        rightCustomView = custom(res(attrs, "rightCustomView"));
        place(rightTextView, rightText, ALIGN_PARENT_RIGHT);
        place(rightImageButton, rightImage, ALIGN_PARENT_RIGHT);
        place(rightCustomView, !rightText && !rightImage, ALIGN_PARENT_RIGHT);

        boolean centerCustom = has(attrs, "centerCustomView");
        LinearLayout centerText = new LinearLayout(context);
        centerText.setOrientation(LinearLayout.VERTICAL);
        centerText.setGravity(Gravity.CENTER);
        centerTextView = text(str(attrs, "centerText"), color(attrs, "centerTextColor", TEXT_COLOR), 17);
        centerTextView.setMaxWidth(Math.max(dp(96), getResources().getDisplayMetrics().widthPixels - dp(192)));
        centerSubTextView = text(null, 0xFF666666, 11);
        centerSubTextView.setVisibility(GONE);
        centerText.addView(centerTextView);
        centerText.addView(centerSubTextView);
        centerCustomView = custom(res(attrs, "centerCustomView"));
        place(centerText, !centerCustom, CENTER_IN_PARENT);
        place(centerCustomView, centerCustom, CENTER_IN_PARENT);

        buttomLine = new View(context);
        buttomLine.setBackgroundColor(0xFFDDDDDD);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(buttomLine, lp);

        leftTextView.setOnClickListener(this);
        leftImageButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
        centerTextView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        int action = v == leftTextView ? ACTION_LEFT_TEXT : v == leftImageButton ? ACTION_LEFT_BUTTON
                : v == rightTextView ? ACTION_RIGHT_TEXT : v == rightImageButton ? ACTION_RIGHT_BUTTON
                : ACTION_CENTER_TEXT;
        listener.onClicked(v, action, null);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /** Sets the center title. */
    public void setTitleText(CharSequence text) {
        centerTextView.setText(text);
    }

    /** Switches the status bar icons between dark (for light bars) and light (for dark bars). */
    public void toggleStatusBarMode() {
        Window window = window();
        if (window == null || Build.VERSION.SDK_INT < 23) return;
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(!controller.isAppearanceLightStatusBars());
    }

    /**
     * In the library a part whose type the layout did not choose is never created, so its getter
     * gives null; this stub always gives a view, hidden when unused.
     */
    public TextView getLeftTextView() { return leftTextView; }
    public ImageButton getLeftImageButton() { return leftImageButton; }
    public TextView getRightTextView() { return rightTextView; }
    public ImageButton getRightImageButton() { return rightImageButton; }
    public View getRightCustomView() { return rightCustomView; }
    public TextView getCenterTextView() { return centerTextView; }
    public TextView getCenterSubTextView() { return centerSubTextView; }
    public View getCenterCustomView() { return centerCustomView; }
    public View getButtomLine() { return buttomLine; }

    private TextView text(String text, int color, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    private ImageButton button(int imageRes, Drawable fallback) {
        ImageButton ib = new ImageButton(getContext());
        ib.setBackgroundColor(Color.TRANSPARENT);
        ib.setMinimumWidth(barHeight);
        ib.setPadding(dp(12), 0, dp(12), 0);
        if (imageRes != 0) ib.setImageResource(imageRes);
        else ib.setImageDrawable(fallback);
        return ib;
    }

    private View custom(int layoutRes) {
        return layoutRes == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
    }

    /**
     * Adds the part if it exists, hidden unless it is of the chosen type, so the text and button
     * getters never return null. Custom views exist only when their layout is declared.
     */
    private void place(View v, boolean shown, int rule) {
        if (v == null) return;
        // Inflated custom views bring their own layout params.
        LayoutParams lp = v.getLayoutParams() instanceof LayoutParams ? (LayoutParams) v.getLayoutParams()
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        if (rule != CENTER_IN_PARENT) lp.addRule(CENTER_VERTICAL);
        v.setVisibility(shown ? VISIBLE : GONE);
        addView(v, lp);
    }

    private Window window() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? ((Activity) c).getWindow() : null;
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private static int index(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) return i;
            }
        }
        return -1;
    }

    private static boolean has(AttributeSet attrs, String name) {
        return index(attrs, name) >= 0;
    }

    private static int res(AttributeSet attrs, String name) {
        int i = index(attrs, name);
        return i < 0 ? 0 : attrs.getAttributeResourceValue(i, 0);
    }

    private static String str(AttributeSet attrs, String name) {
        int i = index(attrs, name);
        return i < 0 ? null : attrs.getAttributeValue(i);
    }

    private int color(AttributeSet attrs, String name, int fallback) {
        int id = res(attrs, name);
        if (id != 0) return ContextCompat.getColor(getContext(), id);
        String value = str(attrs, name);
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A "<" chevron drawn in code, so the back button needs no image file. */
    private static final class BackArrow extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        BackArrow(int color, float stroke, int size) {
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float half = Math.min(b.width(), b.height()) / 3f;
            float cx = b.exactCenterX(), cy = b.exactCenterY();
            path.reset();
            path.moveTo(cx + half / 2, cy - half);
            path.lineTo(cx - half / 2, cy);
            path.lineTo(cx + half / 2, cy + half);
            canvas.drawPath(path, paint);
        }

        @Override public int getIntrinsicWidth() { return size; }
        @Override public int getIntrinsicHeight() { return size; }
        @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
        @Override public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); }
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    }
}
