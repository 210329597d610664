/*
 * Only fields, from, where, groupBy and orderBy are offered; SquiDB's Query also has joins,
 * HAVING, LIMIT and DISTINCT, which this stub lacks.
 */
package com.yahoo.squidb.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement written for this project (SquiDB is not served here): a SELECT. Without fields it
 * selects every property of its table. Values stay bind arguments.
 */
public class Query {
    private final Property<?>[] fields;
    private SqlTable<?> table;
    private Criterion where;
    private final List<Property<?>> groupBy = new ArrayList<>();
    private final List<Order> orderBy = new ArrayList<>();

    private Query(Property<?>[] fields) {
        this.fields = fields;
    }

    public static Query select(Property<?>... fields) {
        return new Query(fields);
    }

    public Query from(SqlTable<?> table) {
        this.table = table;
        return this;
    }

    public Query where(Criterion criterion) {
        where = where == null ? criterion : where.and(criterion);
        return this;
    }

    public Query orderBy(Order... orders) {
        Collections.addAll(orderBy, orders);
        return this;
    }

    public Query groupBy(Property<?>... fields) {
        Collections.addAll(groupBy, fields);
        return this;
    }

    public Property<?>[] getFields() {
        return fields.length > 0 ? fields : table.getProperties();
    }

    /** Appends the bind arguments to args and returns the SQL. */
    public String compile(List<Object> args) {
        StringBuilder sql = new StringBuilder("SELECT ");
        Property<?>[] selected = getFields();
        for (int i = 0; i < selected.length; i++)
            sql.append(i > 0 ? ", " : "").append(selected[i].getExpression()).append(" AS ").append(selected[i].getName());
        sql.append(" FROM ").append(table.getName());
        if (where != null)
            sql.append(" WHERE ").append(where.compile(args));
        for (int i = 0; i < groupBy.size(); i++)
            sql.append(i > 0 ? ", " : " GROUP BY ").append(groupBy.get(i).getExpression());
        for (int i = 0; i < orderBy.size(); i++)
            sql.append(i > 0 ? ", " : " ORDER BY ").append(orderBy.get(i).sql);
        return sql.toString();
    }
}
