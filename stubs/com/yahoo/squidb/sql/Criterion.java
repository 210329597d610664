package com.yahoo.squidb.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement written for this project (SquiDB is not served here): a WHERE condition, its values
 * kept apart as bind arguments for its '?' placeholders.
 */
public class Criterion {
    private final String sql;
    private final List<Object> args;

    Criterion(String sql, Object... args) {
        this.sql = sql;
        this.args = new ArrayList<>(Arrays.asList(args));
    }

    public Criterion and(Criterion other) {
        Criterion and = new Criterion("(" + sql + " AND " + other.sql + ")");
        and.args.addAll(args);
        and.args.addAll(other.args);
        return and;
    }

    /** Appends the bind arguments to args and returns the SQL. */
    public String compile(List<Object> args) {
        args.addAll(this.args);
        return sql;
    }
}
