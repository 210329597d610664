/*
 * Pairs a loaded friend with an added flag; the constructor sets both public, mutable fields.
 */
package com.michaelflisar.cosy.events;

import com.michaelflisar.cosy.classes.LoadedFriend;

public class FriendChangedEvent
{
    public LoadedFriend friend;
    public boolean added;

    public FriendChangedEvent(LoadedFriend friend, boolean added)
    {
        this.friend = friend;
        this.added = added;
    }
}
