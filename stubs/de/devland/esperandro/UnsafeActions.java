package de.devland.esperandro;

import android.content.Context;

/**
 * Replacement written for this project (esperandro is not served here): reads and writes a
 * preference whose key is the text of a string resource.
 */
public interface UnsafeActions {
    <T> void setValue(Context context, int keyResourceId, T value) throws UnknownKeyException;
    <T> T getValue(Context context, int keyResourceId) throws UnknownKeyException;

    class UnknownKeyException extends Exception {
        public UnknownKeyException(String key) {
            super("Unknown preference key: " + key);
        }
    }
}
