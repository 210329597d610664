package com.yahoo.squidb.sql;

import com.yahoo.squidb.data.TableModel;

/** Replacement written for this project (SquiDB is not served here): a model class and its table's name. */
public class TableModelName {
    public final Class<? extends TableModel> modelClass;
    public final String tableName;

    public TableModelName(Class<? extends TableModel> modelClass, String tableName) {
        this.modelClass = modelClass;
        this.tableName = tableName;
    }
}
