/*
 * Stand-in for the skin-support library, which no registry here serves: only the members this app
 * calls. Only the default skin exists, so drawables (vectors included) come from the app's own
 * resources.
 */
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public final class SkinCompatVectorResources {
    private SkinCompatVectorResources() {
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
