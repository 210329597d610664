package de.devland.esperandro;

/** Replacement written for this project (esperandro is not served here): drops cached values. */
public interface CacheActions {
    void resetCache();
}
