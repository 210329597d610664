package com.yahoo.squidb.sql;

import android.database.Cursor;

/**
 * Replacement written for this project (SquiDB is not served here): a column of a model's table,
 * or a function selected under an alias, with the Java type of its values.
 */
public abstract class Property<T> {
    private final TableModelName tableModelName;
    private final String name;
    private final String function;
    private final String sqlType;

    Property(TableModelName tableModelName, String name, String function, String sqlType) {
        this.tableModelName = tableModelName;
        this.name = name;
        this.function = function;
        this.sqlType = sqlType;
    }

    public String getName() {
        return name;
    }

    /** The SQL that stands for this property in a statement: "table.column" or the function. */
    public String getExpression() {
        return function != null ? function : tableModelName.tableName + "." + name;
    }

    /** "name TYPE", as a table or an added column declares it. */
    public String getColumnDefinition() {
        return name + " " + sqlType;
    }

    public String getTableName() {
        return tableModelName.tableName;
    }

    /** Reads this property's value from a cursor's column, null for SQL NULL. */
    public abstract T read(Cursor cursor, int column);

    public Criterion eq(Object value) {
        return value == null ? new Criterion(getExpression() + " IS NULL") : new Criterion(getExpression() + " = ?", value);
    }

    public Criterion isNotNull() {
        return new Criterion(getExpression() + " IS NOT NULL");
    }

    @Override
    public String toString() {
        return getExpression();
    }

    public static class IntegerProperty extends Property<Integer> {
        public IntegerProperty(TableModelName tableModelName, String name) {
            super(tableModelName, name, null, "INTEGER");
        }

        private IntegerProperty(Function<Integer> function, String alias) {
            super(null, alias, function.expression, "INTEGER");
        }

        public static IntegerProperty fromFunction(Function<Integer> function, String alias) {
            return new IntegerProperty(function, alias);
        }

        @Override
        public Integer read(Cursor cursor, int column) {
            return cursor.isNull(column) ? null : cursor.getInt(column);
        }
    }

    public static class LongProperty extends Property<Long> {
        public LongProperty(TableModelName tableModelName, String name) {
            super(tableModelName, name, null, "INTEGER");
        }

        @Override
        public Long read(Cursor cursor, int column) {
            return cursor.isNull(column) ? null : cursor.getLong(column);
        }
    }

    public static class StringProperty extends Property<String> {
        public StringProperty(TableModelName tableModelName, String name) {
            super(tableModelName, name, null, "TEXT");
        }

        @Override
        public String read(Cursor cursor, int column) {
            return cursor.isNull(column) ? null : cursor.getString(column);
        }
    }

    public static class DoubleProperty extends Property<Double> {
        public DoubleProperty(TableModelName tableModelName, String name) {
            super(tableModelName, name, null, "REAL");
        }

        @Override
        public Double read(Cursor cursor, int column) {
            return cursor.isNull(column) ? null : cursor.getDouble(column);
        }
    }
}
