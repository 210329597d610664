package com.michaelflisar.changelog.interfaces;

/**
 * Replacement written for this project: a release or row of the changelog, with the version code
 * of its release and its filter text (null: none).
 */
public interface IChangelogEntry extends IRecyclerViewItem
{
    int getPosition();

    String getFilter();
}
