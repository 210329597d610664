package com.yahoo.squidb.sql;

import com.yahoo.squidb.data.AbstractModel;

/** Replacement written for this project (SquiDB is not served here): a named table of a model class. */
public abstract class SqlTable<T extends AbstractModel> {
    private final Class<? extends T> modelClass;
    private final Property<?>[] properties;
    private final String name;

    SqlTable(Class<? extends T> modelClass, Property<?>[] properties, String name) {
        this.modelClass = modelClass;
        this.properties = properties;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Property<?>[] getProperties() {
        return properties;
    }

    public Class<? extends T> getModelClass() {
        return modelClass;
    }
}
