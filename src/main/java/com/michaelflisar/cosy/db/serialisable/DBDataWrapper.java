/*
 * Turns a DBPhoneContact into a serialisable list of name, type and value entries, and rebuilds a
 * contact from that list. The constructor walks DBPhoneContact.properties in order, and toContact
 * walks the list by the same index, so the two stay in step only while both use that array order.
 */
package com.michaelflisar.cosy.db.serialisable;

import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.yahoo.squidb.sql.Property;

import java.io.Serializable;
import java.util.ArrayList;

public class DBDataWrapper implements Serializable
{
    /**
     * One column value with its column name and boxed Java type; toContact picks the typed setter
     * from clazz, not from name.
     */
    public static class FieldWrapper<T> implements Serializable
    {
        public String name;
        public Class<T> clazz;
        public T value;

        public FieldWrapper(Class<T> clazz, String name, T value)
        {
            this.clazz = clazz;
            this.name = name;
            this.value = value;
        }
    }

    public ArrayList<FieldWrapper> data;

    public DBDataWrapper(DBPhoneContact contact)
    {
        data = new ArrayList<>();
        for (int i = 0; i < DBPhoneContact.properties.length; i++)
        {
            Property p = DBPhoneContact.properties[i];
            // Every DBPhoneContact property is a String, Long or Integer property, so each adds
            // exactly one entry and the list ends with 13 entries.
            if (p instanceof Property.StringProperty)
                data.add(new FieldWrapper<String>(String.class, p.getName(), (String) contact.get((Property.StringProperty) p)));
            else if (p instanceof Property.LongProperty)
                data.add(new FieldWrapper<Long>(Long.class, p.getName(), (Long) contact.get((Property.LongProperty) p)));
            else if (p instanceof Property.IntegerProperty)
                data.add(new FieldWrapper<Integer>(Integer.class, p.getName(), (Integer) contact.get((Property.IntegerProperty) p)));
        }
    }

    public DBPhoneContact toContact()
    {
        DBPhoneContact contact = new DBPhoneContact();
        for (int i = 0; i < data.size(); i++)
        {
            DBDataWrapper.FieldWrapper f = data.get(i);
            // Entry i is paired with properties[i] by position, so a list reordered or shortened
            // after construction would put values into the wrong columns.
            Property p = DBPhoneContact.properties[i];
            if (f.clazz.equals(String.class))
                contact.set((Property.StringProperty) p, (String) f.value);
            else if (f.clazz.equals(Long.class))
                contact.set((Property.LongProperty) p, (Long) f.value);
            else if (f.clazz.equals(Integer.class))
                contact.set((Property.IntegerProperty) p, (Integer) f.value);
        }
        return contact;
    }
}
