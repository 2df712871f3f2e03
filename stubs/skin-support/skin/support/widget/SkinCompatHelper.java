/*
 * Stand-in for the skin-support library, which no registry here serves: only the members this app
 * calls. Base of the helpers that keep a view's resource ids and re-apply them for the active skin.
 */
package skin.support.widget;

public abstract class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /** Re-resolves the kept resource ids through the active skin. */
    public abstract void applySkin();

    /** The id when it is a well-formed resource id (package and type set), else INVALID_ID. */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) != 0 && ((resId >>> 16) & 0xFF) != 0 ? resId : INVALID_ID;
    }
}
