package com.yahoo.squidb.sql;

/** Replacement written for this project (SquiDB is not served here): an index over columns of a table. */
public class Index {
    private final String name;
    private final Table table;
    private final boolean unique;
    private final Property<?>[] properties;

    public Index(String name, Table table, boolean unique, Property<?>... properties) {
        this.name = name;
        this.table = table;
        this.unique = unique;
        this.properties = properties;
    }

    public Table getTable() {
        return table;
    }

    public String compileCreate() {
        StringBuilder sql = new StringBuilder("CREATE ").append(unique ? "UNIQUE " : "").append("INDEX IF NOT EXISTS ")
                .append(name).append(" ON ").append(table.getName()).append(" (");
        for (int i = 0; i < properties.length; i++)
            sql.append(i > 0 ? ", " : "").append(properties[i].getName());
        return sql.append(")").toString();
    }
}
