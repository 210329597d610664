package com.michaelflisar.changelog.interfaces;

import android.os.Parcelable;

/**
 * Replacement written for this project: decides (accepts) which releases and rows the changelog shows.
 * Parcelable, as it travels with the changelog dialog.
 */
public interface IChangelogFilter extends Parcelable
{
    boolean accepts(IRecyclerViewItem item);
}
