/*
 * Carries a selected list item together with its section and position; the type argument passed to
 * the constructor is not stored.
 */
package com.michaelflisar.cosy.events;

import com.michaelflisar.cosy.activities.ListActivity;
import com.mikepenz.fastadapter.IItem;

public class ListItemSelected
{
    public int section;
    public int position;
    public IItem item;

    public ListItemSelected(int section, ListActivity.Type type, int position, IItem item)
    {
        this.section = section;
        this.position = position;
        this.item = item;
    }

    /**
     * Unchecked cast: the caller chooses T, and a wrong choice fails with ClassCastException only
     * where the result is used.
     */
    public <T extends IItem> T getItem()
    {
        return (T)item;
    }
}
