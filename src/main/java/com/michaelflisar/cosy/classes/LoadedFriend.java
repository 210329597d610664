/*
 * Adapts a DBFriend to IContact by passing every display and identity call to it. It also carries
 * a set of selected ids that can be added, removed and counted.
 */
package com.michaelflisar.cosy.classes;

import android.widget.ImageView;

import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.interfaces.IContact;

import java.util.HashSet;

public class LoadedFriend implements IContact
{
    private DBFriend friend;
    /**
     * Keeps the very set passed in, so changes made here are seen by every other holder of that
     * set, and the other way round.
     */
    private HashSet<Long> selectedIds;

    public LoadedFriend(DBFriend friend, HashSet<Long> selectedIds)
    {
        this.friend = friend;
        this.selectedIds = selectedIds;
    }

    public DBFriend getFriend() {
        return friend;
    }

    /**
     * True only if the id was not yet present. removeId is true only if the id was present.
     */
    public boolean addId(long id)
    {
        return selectedIds.add(id);
    }

    public boolean removeId(long id)
    {
        return selectedIds.remove(id);
    }

    /**
     * Number of distinct ids, since the set drops duplicates.
     */
    public int getIdCount()
    {
        return selectedIds.size();
    }

    // IContact implementation - BEGIN

    @Override
    public boolean hasImage() {
        // None of the IContact methods checks for null, so friend must be non-null.
        return friend.hasImage();
    }

    @Override
    public void loadImage(ImageView imageView, boolean appBarPics) {
        friend.loadImage(imageView, appBarPics);
    }

    @Override
    public String getName() {
        return friend.getName();
    }

    @Override
    public long getId() {
        return friend.getId();
    }

    @Override
    public boolean isAssigned() {
        return friend.isAssigned();
    }

    @Override
    public String getImageUrl() {
        return friend.getImageUrl();
    }

    @Override
    public boolean isDummy() {
        return friend.isDummy();
    }

    @Override
    public String getSubtitle() {
        return friend.getSubtitle();
    }

    // IContact implementation - END


}
