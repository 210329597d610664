package com.yahoo.squidb.sql;

/**
 * Replacement written for this project (SquiDB is not served here): one ORDER BY term. The project
 * passes orders on but makes none.
 */
public class Order {
    final String sql;

    Order(String sql) {
        this.sql = sql;
    }
}
