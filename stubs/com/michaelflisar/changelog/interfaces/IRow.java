package com.michaelflisar.changelog.interfaces;

/**
 * Replacement written for this project: a row of a release; isEnabled is true for the release's
 * info rows.
 */
public interface IRow extends IChangelogEntry
{
    boolean isEnabled();
}
