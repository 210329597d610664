/*
 * Changelog filter that shows entries without a filter tag, and entries whose tag matches the
 * current setup's changelog filter ignoring case. It is Parcelable but has no state, so a parcel
 * round trip just builds a new instance.
 */
package com.michaelflisar.cosy.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.michaelflisar.changelog.interfaces.IChangelogEntry;
import com.michaelflisar.changelog.interfaces.IChangelogFilter;
import com.michaelflisar.changelog.interfaces.IRecyclerViewItem;
import com.michaelflisar.cosy.implementations.NetworkManager;

public class MyChangelogFilter implements IChangelogFilter, Parcelable
{
    public static final Parcelable.Creator<MyChangelogFilter> CREATOR = new Parcelable.Creator<MyChangelogFilter>()
    {
        @Override
        public MyChangelogFilter createFromParcel(Parcel source)
        {
            MyChangelogFilter target = new MyChangelogFilter();
            // The helper reads nothing, so the new filter has nothing to restore.
            MyChangelogFilterParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public MyChangelogFilter[] newArray(int size)
        {
            return new MyChangelogFilter[size];
        }
    };

    @Override
    public boolean accepts(IRecyclerViewItem item) {
        // Items that are not IChangelogEntry get a null filter and are always accepted.
        final String filter = item instanceof IChangelogEntry ? ((IChangelogEntry)item).getFilter() : null;
        // The setup filter is read on each call. For example, an entry tagged "pro" passes when
        // the setup filter is "PRO".
        return filter == null || filter.equalsIgnoreCase(NetworkManager.INSTANCE.getSetup().getChangelogFilter());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        MyChangelogFilterParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
