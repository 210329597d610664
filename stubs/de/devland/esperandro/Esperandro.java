package de.devland.esperandro;

import android.content.Context;

/**
 * Replacement written for this project: esperandro is not served here. Hands out the project's own
 * implementation class of a preference interface (its name + "$$Impl", built with a Context).
 */
public final class Esperandro {
    private Esperandro() {}

    public static <T> T getPreferences(Class<T> preferenceClass, Context context) {
        try {
            Class<?> impl = Class.forName(preferenceClass.getName() + "$$Impl", true, preferenceClass.getClassLoader());
            return preferenceClass.cast(impl.getConstructor(Context.class).newInstance(context));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("No implementation for " + preferenceClass.getName(), e);
        }
    }
}
