package com.michaelflisar.changelog;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.changelog.classes.DefaultAutoVersionNameFormatter;
import com.michaelflisar.changelog.interfaces.IChangelogFilter;
import com.michaelflisar.changelog.interfaces.IRecyclerViewItem;
import com.michaelflisar.changelog.internal.ChangelogDialog;
import com.michaelflisar.changelog.items.ItemMore;
import com.michaelflisar.changelog.items.ItemRelease;
import com.michaelflisar.changelog.items.ItemRow;
import com.michaelflisar.changelog.tags.ChangelogTagBugfix;
import com.michaelflisar.changelog.tags.ChangelogTagInfo;
import com.michaelflisar.changelog.tags.ChangelogTagNew;
import com.michaelflisar.changelog.tags.IChangelogTag;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement written for this project (the maker's changelog library is only partly in the
 * tree): reads res/xml/changelog.xml (release elements with versionCode, optional versionName,
 * date and filter attributes, holding rows named after the tags: new, bugfix, info, each with an
 * optional filter) and shows it in a dialog (showAsDialog).
 * Options: withBullets rows get bullets, withMinVersionToShow the lowest version code shown, withSummary older
 * releases stay reachable behind a "more" entry instead of being left out, withFilter the filter,
 * withVersionNameFormatter names versions without a name.
 */
public class ChangelogBuilder implements Parcelable
{
    private boolean bullets = false;
    private int minVersion = 0;
    private boolean summary = false;
    private IChangelogFilter filter = null;
    private DefaultAutoVersionNameFormatter formatter = null;

    public ChangelogBuilder()
    {
    }

    public ChangelogBuilder withFilter(IChangelogFilter filter)
    {
        this.filter = filter;
        return this;
    }

    public ChangelogBuilder withMinVersionToShow(int minVersion)
    {
        this.minVersion = minVersion;
        return this;
    }

    public ChangelogBuilder withSummary(boolean summary)
    {
        this.summary = summary;
        return this;
    }

    public ChangelogBuilder withBullets(boolean bullets)
    {
        this.bullets = bullets;
        return this;
    }

    public ChangelogBuilder withVersionNameFormatter(DefaultAutoVersionNameFormatter formatter)
    {
        this.formatter = formatter;
        return this;
    }

    // shows the changelog dialog
    public void showAsDialog(AppCompatActivity activity, boolean darkTheme)
    {
        ChangelogDialog.show(activity, this, darkTheme);
    }

    public boolean useBullets()
    {
        return bullets;
    }

    public List<IRecyclerViewItem> buildItems(Context context) throws Exception
    {
        IChangelogTag[] tags = {new ChangelogTagNew(), new ChangelogTagBugfix(), new ChangelogTagInfo()};
        List<IRecyclerViewItem> items = new ArrayList<>();
        List<IRecyclerViewItem> older = new ArrayList<>();
        List<IRecyclerViewItem> target = null;
        ItemRelease release = null;
        XmlResourceParser parser = context.getResources().getXml(R.xml.changelog);
        try
        {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event != XmlPullParser.START_TAG)
                    continue;
                String name = parser.getName();
                if (name.equals("release"))
                {
                    int code = Integer.parseInt(parser.getAttributeValue(null, "versionCode"));
                    String versionName = parser.getAttributeValue(null, "versionName");
                    if (versionName == null)
                        versionName = formatter != null ? formatter.deriveVersionName(code) : String.valueOf(code);
                    release = new ItemRelease(context.getString(R.string.changelog_version_title, versionName), code,
                            parser.getAttributeValue(null, "date"), parser.getAttributeValue(null, "filter"));
                    target = filter != null && !filter.accepts(release) ? null : code >= minVersion ? items : summary ? older : null;
                    if (target != null)
                        target.add(release);
                }
                else if (release != null && target != null)
                {
                    for (IChangelogTag tag : tags)
                    {
                        if (!tag.getTagName().equals(name))
                            continue;
                        String rowFilter = parser.getAttributeValue(null, "filter");
                        ItemRow row = new ItemRow(release, tag, name, parser.nextText().trim(), rowFilter, tag instanceof ChangelogTagInfo);
                        if (filter == null || filter.accepts(row))
                        {
                            release.addRow(row);
                            target.add(row);
                        }
                    }
                }
            }
        }
        finally
        {
            parser.close();
        }
        if (!older.isEmpty())
            items.add(new ItemMore(older));
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(bullets ? 1 : 0);
        dest.writeInt(minVersion);
        dest.writeInt(summary ? 1 : 0);
        dest.writeParcelable(filter, flags);
        dest.writeParcelable(formatter, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<ChangelogBuilder> CREATOR = new Creator<ChangelogBuilder>()
    {
        @Override
        public ChangelogBuilder createFromParcel(Parcel in)
        {
            ClassLoader loader = ChangelogBuilder.class.getClassLoader();
            return new ChangelogBuilder().withBullets(in.readInt() == 1).withMinVersionToShow(in.readInt())
                    .withSummary(in.readInt() == 1).withFilter(in.readParcelable(loader))
                    .withVersionNameFormatter(in.readParcelable(loader));
        }

        @Override
        public ChangelogBuilder[] newArray(int size)
        {
            return new ChangelogBuilder[size];
        }
    };
}
