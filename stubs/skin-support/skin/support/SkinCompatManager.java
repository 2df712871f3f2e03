/*
 * Stand-in for the skin-support library, which no registry here serves: only the members this app
 * calls. Only the default skin exists, so loading a skin means resolving every resource to the
 * app's own. The manager keeps the registered inflaters, which SkinAppCompatDelegateImpl consults
 * before AppCompat creates a view.
 */
package skin.support;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public final class SkinCompatManager {
    private static volatile SkinCompatManager instance;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();

    /** Starts a fresh manager for this application; it replaces any earlier one. */
    public static SkinCompatManager withoutActivity(Application application) {
        // The library creates its manager once and returns that same one on later calls, keeping
        // the inflaters already added, while this stub starts empty on every call.
        instance = new SkinCompatManager();
        return instance;
    }

    /** The manager made by withoutActivity, or null before that. */
    public static SkinCompatManager getInstance() {
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        if (inflater != null && !inflaters.contains(inflater)) inflaters.add(inflater);
        return this;
    }

    /** The inflaters in the order they were added. */
    public List<SkinLayoutInflater> getInflaters() {
        return Collections.unmodifiableList(inflaters);
    }

    /** Loads the saved skin, which is always the default one: resources resolve to the app's own. */
    public void loadSkin() {
    }
}
