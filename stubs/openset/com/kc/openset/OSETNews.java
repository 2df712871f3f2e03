/*
 * Stand-in for the OpenSet ad SDK, which no registry here serves: only the members this app calls.
 * A plain stand-in: no ads are fetched or shown. showNews() shows nothing and reports onTimeOver
 * (with a random key when verification is on, else null) and then onClose on the main thread.
 * getNewsFragment() returns a plain fragment that only shows the text 资讯.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.UUID;

public final class OSETNews {
    private static final OSETNews INSTANCE = new OSETNews();
    private boolean verify;

    private OSETNews() {
    }

    public static OSETNews getInstance() {
        return INSTANCE;
    }

    /** When on, onTimeOver gets a key the server can check. */
    public void setVerfiy(boolean verify) {
        this.verify = verify;
    }

    /** No ads are shown between the news, so the id is not kept. */
    public void setInsertId(String insertId) {
    }

    /** No ads are shown between the news, so the id is not kept. */
    public void setBannerId(String bannerId) {
    }

    /**
     * seconds, count, posId and userId are ignored; onTimeOver comes right after the call, not
     * after any reading time.
     */
    public void showNews(Activity activity, String posId, String userId, int seconds, int count,
                         OSETNewsListener listener) {
        String key = verify ? UUID.randomUUID().toString() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onTimeOver(key);
            listener.onClose();
        });
    }

    /**
     * Every argument is ignored; each call returns a new fragment.
     */
    public Fragment getNewsFragment(Activity activity, String posId, String userId, int count,
                                    String insertId, String bannerId) {
        return new NewsFragment();
    }

    public static class NewsFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView text = new TextView(inflater.getContext());
            text.setText("资讯");
            text.setGravity(Gravity.CENTER);
            return text;
        }
    }
}
