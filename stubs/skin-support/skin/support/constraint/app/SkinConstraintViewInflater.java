/*
 * Stand-in for the skin-support library, which no registry here serves: only the members this app
 * calls. With only the default skin a skinnable ConstraintLayout widget is the plain one, so this
 * inflater declines every tag and AppCompat's own view creation makes the view.
 */
package skin.support.constraint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
