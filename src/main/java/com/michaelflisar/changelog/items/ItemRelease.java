package com.michaelflisar.changelog.items;

import com.michaelflisar.changelog.interfaces.IHeader;
import com.michaelflisar.changelog.internal.ChangelogRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Header entry for one release. Its rows are collected through addRow, in the order they are
 * added.
 */
public class ItemRelease implements IHeader {

    private final String title;
    private final String subtitle;
    private final int position;
    private final String filter;
    private final List<ItemRow> rows = new ArrayList<>();

    public ItemRelease(String title, int releaseVersionCode, String subtitle, String filter) {
        this.title = title;
        // The release version code serves as the position, so this header and all its rows report
        // the same value.
        position = releaseVersionCode;
        this.subtitle = subtitle;
        this.filter = filter;
    }

    @Override
    public final ChangelogRecyclerViewAdapter.Type getType() {
        return ChangelogRecyclerViewAdapter.Type.Header;
    }

    @Override
    public final int getPosition() {
        return position;
    }

    public void addRow(ItemRow row) {
        this.rows.add(row);
    }

    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the live list, so changes made by callers affect this release.
     */
    public final List<ItemRow> getRows() {
        return rows;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final String getFilter()
    {
        return filter;
    }
}
