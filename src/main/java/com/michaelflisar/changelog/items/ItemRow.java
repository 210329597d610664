package com.michaelflisar.changelog.items;

import android.content.Context;

import com.michaelflisar.changelog.interfaces.IRow;
import com.michaelflisar.changelog.internal.ChangelogRecyclerViewAdapter;
import com.michaelflisar.changelog.tags.IChangelogTag;

/**
 * One line of a release. It reports its release's position, so all rows of a release share the
 * same value.
 */
public class ItemRow implements IRow
{
    private final ItemRelease release;
    private final IChangelogTag tag;
    private String text;
    private String filter;
    private final boolean enabled;

    public ItemRow(ItemRelease release, IChangelogTag tag, String type, String text, String filter, boolean releaseInfo)
    {
        this.release = release;
        this.tag = tag;
        // Square brackets become angle brackets so rows can carry HTML tags, e.g. "[b]fix[/b]"
        // turns into "<b>fix</b>". A null text stays null.
        this.text = text != null ? text.replaceAll("\\[", "<").replaceAll("\\]", ">") : text;
        this.filter = filter;
        this.enabled = releaseInfo;
    }

    @Override
    public final ChangelogRecyclerViewAdapter.Type getType()
    {
        return ChangelogRecyclerViewAdapter.Type.Row;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public final int getPosition()
    {
        return release.getPosition();
    }

    /**
     * Without a context the raw text comes back with no tag prefix; with one, the tag formats it.
     */
    public final String getText(Context context)
    {
        if (context == null)
            return text;

        return tag.formatText(context, text);
    }

    @Override
    public final String getFilter()
    {
        return filter;
    }
}
