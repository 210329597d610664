package de.devland.esperandro;

/** Replacement written for this project (esperandro is not served here): the file mode of a preference file. */
public enum SharedPreferenceMode {
    PRIVATE
}
