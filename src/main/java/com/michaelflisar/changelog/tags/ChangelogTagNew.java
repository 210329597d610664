package com.michaelflisar.changelog.tags;

import android.content.Context;

import com.michaelflisar.changelog.R;

/**
 * Puts the localized improvement string in front of the row text. The resource is read again on
 * every call.
 */
public class ChangelogTagNew implements IChangelogTag
{
    @Override
    public String formatText(Context context, String text)
    {
        // replace [, ] - u.A. wichtig für HTML <>
        String improvement = context.getResources().getString(R.string.changelog_bug_improvement).replaceAll("\\[", "<").replaceAll("\\]", ">");
        return improvement + text;    }

    @Override
    public String getTagName() {
        return "new";
    }
}
