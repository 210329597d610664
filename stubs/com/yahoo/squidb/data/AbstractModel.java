/*
 * A property that is in none of the set, read or default values gives null in this stub, unlike
 * SquiDB, which throws an UnsupportedOperationException for it.
 */
package com.yahoo.squidb.data;

import com.yahoo.squidb.sql.Property;

/**
 * Replacement written for this project (SquiDB is not served here): a row's values, those read from
 * the database and those set since, the latter winning.
 */
public abstract class AbstractModel implements Cloneable {
    protected ValuesStorage values;
    protected ValuesStorage setValues;

    public abstract ValuesStorage getDefaultValues();

    public ValuesStorage newValuesStorage() {
        return new ValuesStorage();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Property<T> property) {
        String key = property.getName();
        ValuesStorage source = setValues != null && setValues.containsKey(key) ? setValues
                : values != null && values.containsKey(key) ? values : getDefaultValues();
        return source == null ? null : (T) source.get(key);
    }

    public <T> void set(Property<T> property, T value) {
        if (setValues == null)
            setValues = newValuesStorage();
        setValues.put(property.getName(), value);
    }

    public boolean containsNonNullValue(Property<?> property) {
        return get(property) != null;
    }

    public ValuesStorage getSetValues() {
        return setValues;
    }

    public void setPropertiesFromValuesStorage(ValuesStorage source, Property<?>... properties) {
        if (source == null)
            return;
        for (Property<?> property : properties) {
            if (source.containsKey(property.getName())) {
                if (setValues == null)
                    setValues = newValuesStorage();
                setValues.put(property.getName(), source.get(property.getName()));
            }
        }
    }

    public void markSaved() {
        if (setValues == null)
            return;
        if (values == null)
            values = newValuesStorage();
        values.putAll(setValues);
        setValues = null;
    }

    public void readPropertiesFromCursor(SquidCursor<?> cursor) {
        values = newValuesStorage();
        setValues = null;
        for (Property<?> field : cursor.getFields())
            values.put(field.getName(), cursor.get(field));
    }

    ValuesStorage getMergedValues() {
        ValuesStorage merged = newValuesStorage();
        if (values != null)
            merged.putAll(values);
        if (setValues != null)
            merged.putAll(setValues);
        return merged;
    }

    @Override
    public AbstractModel clone() {
        try {
            AbstractModel clone = (AbstractModel) super.clone();
            clone.values = values == null ? null : (ValuesStorage) values.clone();
            clone.setValues = setValues == null ? null : (ValuesStorage) setValues.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
