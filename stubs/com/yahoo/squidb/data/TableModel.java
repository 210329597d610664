package com.yahoo.squidb.data;

import com.yahoo.squidb.sql.Property;

/** Replacement written for this project (SquiDB is not served here): a model of a table row; row id 0 = not stored yet. */
public abstract class TableModel extends AbstractModel {
    public abstract Property.LongProperty getRowIdProperty();

    public long getRowId() {
        Long id = get(getRowIdProperty());
        return id == null ? 0 : id;
    }

    public long getId() {
        return getRowId();
    }

    public TableModel setRowId(long id) {
        set(getRowIdProperty(), id);
        return this;
    }
}
