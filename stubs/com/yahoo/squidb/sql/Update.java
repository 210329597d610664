package com.yahoo.squidb.sql;

import java.util.ArrayList;
import java.util.List;

/** Replacement written for this project (SquiDB is not served here): an UPDATE; values stay bind arguments. */
public class Update {
    private final Table table;
    private final List<Property<?>> columns = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Criterion where;

    private Update(Table table) {
        this.table = table;
    }

    public static Update table(Table table) {
        return new Update(table);
    }

    public Update set(Property<?> property, Object value) {
        columns.add(property);
        values.add(value);
        return this;
    }

    public Update where(Criterion criterion) {
        where = where == null ? criterion : where.and(criterion);
        return this;
    }

    /** Appends the bind arguments to args and returns the SQL. */
    public String compile(List<Object> args) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(table.getName()).append(" SET ");
        for (int i = 0; i < columns.size(); i++)
            sql.append(i > 0 ? ", " : "").append(columns.get(i).getName()).append(" = ?");
        args.addAll(values);
        if (where != null)
            sql.append(" WHERE ").append(where.compile(args));
        return sql.toString();
    }
}
