/*
 * Holds a phone contact, a read-only list of candidate DBSimil matches and a map of friends by id,
 * with the first candidate selected when there is one. toSimil turns this into a Simil carrying
 * the selected friend and match. When the list is null or empty, the friend and match are both
 * null.
 */
package com.michaelflisar.cosy.classes;

import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBSimil;

import java.util.HashMap;
import java.util.List;

public class LoadedSimil
{
    private LoadedPhoneContact contact;
    private HashMap<Long, DBFriend> friendsById;
    private List<DBSimil> simils;
    /**
     * null means there are no candidates; otherwise it is 0, since nothing here changes it.
     */
    private Integer selectedIndex;

    public LoadedSimil(HashMap<Long, DBFriend> friendsById, LoadedPhoneContact contact, List<DBSimil> similsReadOnly)
    {
        this.friendsById = friendsById;
        this.contact = contact;
        this.simils = similsReadOnly;
        this.selectedIndex = similsReadOnly != null && similsReadOnly.size() > 0 ? 0 : null;
    }

    public DBSimil getSelectedSimil()
    {
        return selectedIndex != null ? simils.get(selectedIndex) : null;
    }

    public DBFriend getSelectedFriend()
    {
        // The friend is looked up by the selected match's friend id, so this is null if the map
        // has no entry for it.
        return selectedIndex != null ? friendsById.get(simils.get(selectedIndex).getFriendId()) : null;
    }

    public Simil toSimil()
    {
        // An empty list gives new Simil(contact, null, null) without touching selectedIndex.
        return simils == null || simils.size() == 0 ? new Simil(contact, null, null) : new Simil(contact, getSelectedFriend(), getSelectedSimil());
    }
}
