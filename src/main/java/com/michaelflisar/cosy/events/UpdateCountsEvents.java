/*
 * Flags which counts to refresh. The constructor takes contacts first and friends second, the
 * reverse of the order the fields are declared in.
 */
package com.michaelflisar.cosy.events;

public class UpdateCountsEvents
{
    public boolean updateFriends, updateContacts;

    public UpdateCountsEvents(boolean updateContacts, boolean updateFriends)
    {
        this.updateFriends = updateFriends;
        this.updateContacts = updateContacts;
    }
}
