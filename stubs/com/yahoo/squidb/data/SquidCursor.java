package com.yahoo.squidb.data;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.yahoo.squidb.sql.Property;

/** Replacement written for this project (SquiDB is not served here): a query's rows, read by property. */
public class SquidCursor<T extends AbstractModel> extends CursorWrapper {
    private final Property<?>[] fields;

    public SquidCursor(Cursor cursor, Property<?>[] fields) {
        super(cursor);
        this.fields = fields;
    }

    public Property<?>[] getFields() {
        return fields;
    }

    public <P> P get(Property<P> property) {
        return property.read(getWrappedCursor(), getColumnIndexOrThrow(property.getName()));
    }
}
