package com.michaelflisar.changelog.interfaces;

/**
 * Replacement written for this project: the head entry of a release.
 */
public interface IHeader extends IChangelogEntry
{
}
