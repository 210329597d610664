package de.devland.esperandro.annotations;

import de.devland.esperandro.SharedPreferenceMode;

/** Replacement written for this project (esperandro is not served here): names a preference interface's file. */
public @interface SharedPreferences {
    SharedPreferenceMode mode();
    String name();
}
