/*
 * Carries a changed phone contact row to subscribers in a public, mutable field that the
 * constructor sets.
 */
package com.michaelflisar.cosy.events;

import com.michaelflisar.cosy.db.tables.DBPhoneContact;

public class ContactChangedEvent
{
    public DBPhoneContact contact;

    public ContactChangedEvent(DBPhoneContact contact)
    {
        this.contact = contact;
    }
}
