/*
 * Provides orderings for the contact list. contactComparator puts dummy contacts first, then
 * orders by lowercased name or by last update date, ascending or descending according to the
 * constant. itemComparator wraps it for list items: two contacts go through the contact
 * comparator, and headers are placed against contacts by whether the header is expandable and
 * whether the contact is a dummy. Each call returns a new comparator object bound to the constant
 * it was called on.
 */
package com.michaelflisar.cosy.enums;

import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.interfaces.IContact;
import com.michaelflisar.cosy.recyclerview.items.ItemContact;
import com.michaelflisar.cosy.recyclerview.items.ItemHeader;
import com.mikepenz.fastadapter.IItem;

import java.util.Comparator;

public enum Sort
{
    AlphaAsc(0), AlphaDesc(1), DateAsc(2), DateDesc(3);

    private int mId;

    Sort(int id)
    {
        mId = id;
    }

    public Comparator<IItem> itemComparator()
    {
        return new Comparator<IItem>()
        {
            // Built once per item comparator and reused for every contact pair it compares.
            Comparator<IContact> comparator = contactComparator();

            @Override
            public int compare(IItem item_a, IItem item_b)
            {
                // Checked across the branches below, contacts and headers end up in this order:
                // expandable header, dummy contacts, non-expandable header, other contacts.
                if ((item_a instanceof ItemContact) && (item_b instanceof ItemContact))
                    return comparator.compare(((ItemContact) item_a).getContact(), ((ItemContact) item_b).getContact());
                else if (item_a instanceof ItemHeader)
                {
                    if (item_b instanceof ItemHeader)
                    {
                        // For two headers only item_a decides: 1 when it is not expandable and -1
                        // when it is, so an expandable header goes ahead of a non-expandable one.
                        return !((ItemHeader) item_a).isExpandable() ? 1 : -1;
                    }
                    else
                    {
                        if (((ItemHeader) item_a).isExpandable())
                            return -1;
                        else
                        {
                            // Assumes that any item that is not a header is an ItemContact; any
                            // other IItem type here would throw ClassCastException.
                            if (((ItemContact) item_b).getContact().isDummy())
                                return 1;
                            else
                                return -1;
                        }
                    }
                }
                else
                {
                    if (item_b instanceof ItemHeader)
                    {
                        if (((ItemContact) item_a).getContact().isDummy())
                            return ((ItemHeader) item_b).isExpandable() ? 1 : -1;
                        else
                            return 1;
                    }
                }

                // Pairs that involve no header and are not both contacts compare as equal.
                return 0;
            }
        };
    }

    public Comparator<IContact> contactComparator()
    {
        return new Comparator<IContact>()
        {
            @Override
            public int compare(IContact data_a, IContact data_b)
            {
                // The dummy check comes before the direction, so dummy contacts stay at the top in
                // both ascending and descending sorts.
                if (data_a.isDummy() && !data_b.isDummy())
                    return -1;
                else if (!data_a.isDummy() && data_b.isDummy())
                    return 1;
                else
                {
                    // Sort.this is the enclosing constant, so the direction is fixed by the
                    // constant that built the comparator.
                    switch (Sort.this)
                    {
                        case DateAsc:
                        case DateDesc:
                            // Date order follows getLastUpdateDate(); if either contact is not a
                            // LoadedPhoneContact the pair counts as equal.
                            if (!(data_a instanceof LoadedPhoneContact) || !(data_b instanceof LoadedPhoneContact))
                                return 0;
                            // Long.compareTo cannot overflow as subtraction could. Dates 5 and 9
                            // give -1, so DateDesc returns 1.
                            int value_date = Long.valueOf(((LoadedPhoneContact) data_a).getLastUpdateDate()).compareTo(Long.valueOf(((LoadedPhoneContact) data_b).getLastUpdateDate()));
                            return Sort.this == DateAsc ? value_date : value_date * -1;

                        case AlphaAsc:
                        case AlphaDesc:
                            String name_a = data_a.getName();
                            String name_b = data_b.getName();
                            // Missing names become empty strings, so an unnamed contact comes
                            // before every named one in AlphaAsc and after every named one in
                            // AlphaDesc.
                            if (name_b == null)
                                name_b = "";
                            if (name_a == null)
                                name_a = "";
                            // Lowercasing makes the order ignore case. "Bob" and "alice" compare
                            // as "bob" and "alice", so alice comes first; a plain compareTo would
                            // put the uppercase "Bob" first.
                            int value_alpha = name_a.toLowerCase().compareTo(name_b.toLowerCase());
                            return Sort.this == AlphaAsc ? value_alpha : value_alpha * -1;
                    }
                    // Reached only if a constant has no case in this switch.
                    throw new RuntimeException("Type not handled!");
                }
            }
        };
    }

    @Override
    public String toString() {
        return String.valueOf(name());
    }
}
