package com.michaelflisar.cosy.events;

/**
 * Each flag says which count listeners should recompute; both may be set.
 */
public class UpdateCountsEvents
{
    public boolean updateFriends, updateContacts;

    public UpdateCountsEvents(boolean updateFriends, boolean updateContacts)
    {
        this.updateFriends = updateFriends;
        this.updateContacts = updateContacts;
    }
}
