/*
 * Static helpers behind DBFriend's IContact methods, delegating to GlideUtil, NetworkManager and
 * DBManager so the model class holds only column access.
 */
package com.michaelflisar.cosy.db.tables;

import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;
import com.michaelflisar.cosy.classes.GlobalManager;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.networks.INetworkFriendsManager;

public class DBFriendEntrySpec
{
    public static void loadImage(DBFriend friend, ImageView imageView, boolean appBarPics)
    {
        GlideUtil.loadFriend(friend, imageView, appBarPics, null);
    }

    public static String getProfileUrl(DBFriend friend)
    {
        return NetworkManager.INSTANCE.getProfileUrl(friend);
    }

    public static Key getGlideKey(DBFriend friend)
    {
        // Mixing in the global timestamp means a change to either it or the image key gives Glide
        // a new signature; a friend with no image key yields "null|" followed by the timestamp,
        // e.g. "null|100".
        return new ObjectKey(friend.getImageKey() + "|" + String.valueOf(GlobalManager.getInstance().getTimestamp()));
    }

    public static boolean isSynced(DBFriend contact)
    {
        return NetworkManager.INSTANCE.isSynced(contact);
    }

    public static boolean isFiltered(DBFriend contact)
    {
        return false;
    }

    public static boolean isLinked(DBFriend friend)
    {
        // Linked means DBManager returns at least one contact id for this friend's id.
        return !DBManager.getLinkedContactIds(friend.getId()).isEmpty();
    }

    public static String getImageUrl(DBFriend friend)
    {
        // Null when the network has no friends manager.
        INetworkFriendsManager manager = NetworkManager.INSTANCE.getFriendsManager();
        return manager == null ? null : manager.getProfileImageUrl(friend);
    }
}
