/*
 * Pairs a phone contact with a matched friend and its match record. The contact is fixed; update
 * replaces the friend and the match together. Either may be null, as LoadedSimil.toSimil produces
 * when there are no candidates.
 */
package com.michaelflisar.cosy.classes;

import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBSimil;

public class Simil
{
    private LoadedPhoneContact contact;
    private DBFriend friend;
    private DBSimil simil;

    public Simil(LoadedPhoneContact contact, DBFriend friend, DBSimil simil)
    {
        this.contact = contact;
        this.friend = friend;
        this.simil = simil;
    }

    public LoadedPhoneContact getContact()
    {
        return contact;
    }

    public DBSimil getSimil()
    {
        return simil;
    }

    public DBFriend getFriend()
    {
        return friend;
    }

    public void update(DBFriend friend, DBSimil simil)
    {
        this.friend = friend;
        this.simil = simil;
    }
}
