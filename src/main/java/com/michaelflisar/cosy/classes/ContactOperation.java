/*
 * Bundles a phone contact, its content-provider operations and a lookup key. execute applies the
 * operations at most once through PhoneContactUtil, and assignKey copies the key onto the contact.
 */
package com.michaelflisar.cosy.classes;

import android.content.ContentProviderOperation;

import com.michaelflisar.cosy.utils.PhoneContactUtil;

import java.util.ArrayList;

public class ContactOperation
{
    public LoadedPhoneContact contact;
    public String key;
    public ArrayList<ContentProviderOperation> operations;
    public boolean done;

    public ContactOperation(LoadedPhoneContact c, ArrayList<ContentProviderOperation> operations, String key)
    {
        this.contact = c;
        this.operations = operations;
        this.key = key;
        done = false;
    }

    public void execute()
    {
        // done is set before applying, so a second call does nothing, even if the first
        // application threw.
        if (done) return;
        done = true;

        // A null or empty list is marked done without calling PhoneContactUtil.
        if (operations != null && operations.size() > 0)
            PhoneContactUtil.applyOperation(this);
    }

    /**
     * Does not check done, so it can run before or without execute.
     */
    public void assignKey()
    {
        contact.setLookupKey(key);
    }
}
