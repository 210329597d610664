package com.yahoo.squidb.sql;

/** Replacement written for this project (SquiDB is not served here): an SQL function to select. */
public class Function<T> {
    final String expression;

    private Function(String expression) {
        this.expression = expression;
    }

    public static Function<Integer> count() {
        return new Function<>("COUNT(*)");
    }
}
