package com.yahoo.squidb.sql;

import com.yahoo.squidb.data.TableModel;

/**
 * Replacement written for this project (SquiDB is not served here): a model's table. The row id
 * property stands for SQLite's own rowid, so it is not declared as a column.
 */
public class Table extends SqlTable<TableModel> {
    private final String tableConstraint;
    private Property.LongProperty rowIdProperty;

    public Table(Class<? extends TableModel> modelClass, Property<?>[] properties, String name, String tableConstraint) {
        super(modelClass, properties, name);
        this.tableConstraint = tableConstraint;
    }

    public void setRowIdProperty(Property.LongProperty rowIdProperty) {
        this.rowIdProperty = rowIdProperty;
    }

    public Property.LongProperty getRowIdProperty() {
        return rowIdProperty;
    }

    public String compileCreate() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getName()).append(" (");
        String separator = "";
        for (Property<?> property : getProperties()) {
            if (property == rowIdProperty)
                continue;
            sql.append(separator).append(property.getColumnDefinition());
            separator = ", ";
        }
        if (tableConstraint != null)
            sql.append(", ").append(tableConstraint);
        return sql.append(")").toString();
    }
}
