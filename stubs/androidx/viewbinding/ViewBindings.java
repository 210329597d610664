package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement written for this project: androidx's view-binding runtime is not served here.
 * Finds a view among the direct and deeper children of a root, as the binding classes call it.
 */
public final class ViewBindings {
    private ViewBindings() {}

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
