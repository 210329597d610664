package androidx.viewbinding;

import android.view.View;

/**
 * Replacement written for this project: androidx's view-binding runtime is not served here.
 * What every binding class of the project implements: its root view.
 */
public interface ViewBinding {
    View getRoot();
}
