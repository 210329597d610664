package com.michaelflisar.changelog.tags;

import android.content.Context;

import com.michaelflisar.changelog.R;

/**
 * Puts the localized bug-fix string in front of the row text and leaves the text itself unchanged.
 */
public class ChangelogTagBugfix implements IChangelogTag
{
    @Override
    public String formatText(Context context, String text)
    {
        // replace [, ] - u.A. wichtig für HTML <>
        String bugFix = context.getResources().getString(R.string.changelog_bug_prefix).replaceAll("\\[", "<").replaceAll("\\]", ">");
        return bugFix  + text;
    }

    @Override
    public String getTagName() {
        return "bugfix";
    }
}
