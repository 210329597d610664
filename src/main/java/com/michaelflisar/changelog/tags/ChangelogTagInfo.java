package com.michaelflisar.changelog.tags;

import android.content.Context;

/**
 * Info rows get no prefix, and the text is returned unchanged.
 */
public class ChangelogTagInfo implements IChangelogTag
{
    @Override
    public String formatText(Context context, String text)
    {
        return text;
    }

    @Override
    public String getTagName() {
        return "info";
    }
}
