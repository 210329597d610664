package de.devland.esperandro;

import android.content.SharedPreferences;

/**
 * Replacement written for this project (esperandro is not served here): the actions every
 * preference implementation offers beside its own keys.
 */
public interface SharedPreferenceActions {
    SharedPreferences get();
    boolean contains(String key);
    void remove(String key);
    void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
    void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
    void clear();
    void clearDefined();
    void initDefaults();
}
