package com.michaelflisar.changelog.items;

import com.michaelflisar.changelog.interfaces.IRecyclerViewItem;
import com.michaelflisar.changelog.internal.ChangelogRecyclerViewAdapter;

import java.util.List;

/**
 * Groups further items behind a single entry of type More. The list is stored as passed, not
 * copied.
 */
public class ItemMore implements IRecyclerViewItem {

    private final List<IRecyclerViewItem> items;

    public ItemMore(List<IRecyclerViewItem> items) {
        this.items = items;
    }

    @Override
    public final ChangelogRecyclerViewAdapter.Type getType() {
        return ChangelogRecyclerViewAdapter.Type.More;
    }

    public List<IRecyclerViewItem> getItems() {
        return items;
    }
}
