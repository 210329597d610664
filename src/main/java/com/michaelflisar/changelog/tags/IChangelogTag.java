package com.michaelflisar.changelog.tags;

import android.content.Context;

public interface IChangelogTag
{
    /**
     * ItemRow passes its text here after turning square brackets into angle brackets.
     */
    String formatText(Context context, String text);
    String getTagName();
}
