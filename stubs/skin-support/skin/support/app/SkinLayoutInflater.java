/*
 * Stand-in for the skin-support library, which no registry here serves: only the members this app
 * calls. Creates a view for a layout tag, or returns null to leave it to the next inflater.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
