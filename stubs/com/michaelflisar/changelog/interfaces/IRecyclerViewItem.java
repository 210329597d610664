package com.michaelflisar.changelog.interfaces;

import com.michaelflisar.changelog.internal.ChangelogRecyclerViewAdapter;

/**
 * Replacement written for this project (the maker's changelog library is only partly in the
 * tree): an entry of the changelog list.
 */
public interface IRecyclerViewItem
{
    ChangelogRecyclerViewAdapter.Type getType();
}
