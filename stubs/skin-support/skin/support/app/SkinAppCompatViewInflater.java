/*
 * Stand-in for the skin-support library, which no registry here serves: only the members this app
 * calls. With only the default skin a skinnable AppCompat widget is the plain one, so this inflater
 * declines every tag and AppCompat's own view creation makes the view.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;


public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
