/*
 * Stand-in for the skin-support library, which no registry here serves: only the members this app
 * calls. An AppCompat delegate whose view creation first asks the inflaters registered with
 * SkinCompatManager, in order, and falls back to AppCompat's own when all of them return null.
 * It lives in AppCompat's package because it extends AppCompat's package-private delegate.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.app.SkinLayoutInflater;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    /** Activities call getDelegate() often, so each gets one delegate, dropped in onDestroy. */
    private static final Map<AppCompatActivity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();
    private final AppCompatActivity activity;

    private SkinAppCompatDelegateImpl(AppCompatActivity activity, AppCompatCallback callback) {
        super(activity, callback);
        this.activity = activity;
    }

    public static AppCompatDelegate get(AppCompatActivity activity, AppCompatCallback callback) {
        synchronized (DELEGATES) {
            AppCompatDelegate delegate = DELEGATES.get(activity);
            if (delegate == null) {
                delegate = new SkinAppCompatDelegateImpl(activity, callback);
                DELEGATES.put(activity, delegate);
            }
            return delegate;
        }
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager != null) {
            for (SkinLayoutInflater inflater : manager.getInflaters()) {
                View view = inflater.createView(context, name, attrs);
                if (view != null) return view;
            }
        }
        return super.createView(parent, name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (DELEGATES) {
            DELEGATES.remove(activity);
        }
    }
}
