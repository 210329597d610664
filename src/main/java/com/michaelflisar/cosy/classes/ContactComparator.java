/*
 * Orders LoadedPhoneContact items by a key chosen at construction. The key is the name ignoring
 * case, the raw id or the phone id, each read from the contact's DB contact.
 */
package com.michaelflisar.cosy.classes;

import java.util.Comparator;

public class ContactComparator implements Comparator<LoadedPhoneContact>
{
    public enum Type
    {
        RawID, PhoneID, Name
    }

    private Type type;

    public ContactComparator(Type type)
    {
        this.type = type;
    }

    @Override
    public int compare(LoadedPhoneContact c1, LoadedPhoneContact c2)
    {
        if (type == Type.Name)
        {
            // A null name counts as an empty string, so unnamed contacts sort before named ones
            // and equal each other.
            String name1 = c1.getDbContact().getName() != null ? c1.getDbContact().getName() : "";
            String name2 = c2.getDbContact().getName() != null ? c2.getDbContact().getName() : "";
            return name1.compareToIgnoreCase(name2);
        }
        else if (type == Type.RawID)
            return c1.getDbContact().getRawId().compareTo(c2.getDbContact().getRawId());
        else
            return c1.getDbContact().getPhoneId().compareTo(c2.getDbContact().getPhoneId());
    }
}
