/*
 * Only tables and indexes are supported; SquiDB's views and virtual tables, data-change notifiers
 * and onError hook have no counterpart here, so a failed statement in tryExecSql only yields
 * false.
 */
package com.yahoo.squidb.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.yahoo.squidb.sql.Function;
import com.yahoo.squidb.sql.Index;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Query;
import com.yahoo.squidb.sql.Criterion;
import com.yahoo.squidb.sql.SqlTable;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.Update;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement written for this project (SquiDB is not served here): a database of model tables
 * over android.database.sqlite, opened on first use. The subclass names the tables, indexes,
 * version and upgrade steps. All values go to SQLite as bind arguments.
 */
public abstract class SquidDatabase {
    private ISQLiteOpenHelper helper;
    private ISQLiteDatabase database;

    protected abstract Table[] getTables();

    protected abstract boolean onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract ISQLiteOpenHelper createOpenHelper(String databaseName, OpenHelperDelegate delegate, int version);

    protected abstract int getVersion();

    public abstract String getName();

    protected Index[] getIndexes() {
        return null;
    }

    /** Handed to the open helper: creates the tables and indexes, or runs the upgrade. */
    public class OpenHelperDelegate {
        private OpenHelperDelegate() {}

        public void onCreate(ISQLiteDatabase db) {
            database = db;
            for (Table table : getTables())
                tryExecSql(table.compileCreate());
            Index[] indexes = getIndexes();
            if (indexes != null)
                for (Index index : indexes)
                    tryCreateIndex(index);
        }

        public void onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
            database = db;
            if (!SquidDatabase.this.onUpgrade(db, oldVersion, newVersion))
                throw new IllegalStateException("Upgrade from version " + oldVersion + " to " + newVersion + " failed");
        }
    }

    private synchronized SQLiteDatabase db() {
        if (database == null) {
            if (helper == null)
                helper = createOpenHelper(getName(), new OpenHelperDelegate(), getVersion());
            database = helper.openForWriting();
        }
        return database.getWrappedObject();
    }

    /**
     * A Boolean is bound here as the text "true" or "false" and a byte[] as its toString text,
     * whereas SquiDB binds a Boolean as 1 or 0 and a byte[] as a blob.
     */
    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null)
                program.bindNull(i + 1);
            else if (value instanceof Double || value instanceof Float)
                program.bindDouble(i + 1, ((Number) value).doubleValue());
            else if (value instanceof Number)
                program.bindLong(i + 1, ((Number) value).longValue());
            else
                program.bindString(i + 1, value.toString());
        }
    }

    private long execute(String sql, List<Object> args, boolean insert) {
        SQLiteStatement statement = db().compileStatement(sql);
        try {
            bind(statement, args);
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public boolean tryExecSql(String sql) {
        try {
            db().execSQL(sql);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    protected boolean tryAddColumn(Property<?> property) {
        return tryExecSql("ALTER TABLE " + property.getTableName() + " ADD COLUMN " + property.getColumnDefinition());
    }

    protected boolean tryCreateIndex(Index index) {
        return tryExecSql(index.compileCreate());
    }

    /** Drops the model's table, if there is one, and creates it anew (empty) with its indexes. */
    public boolean createTable(Class<? extends TableModel> modelClass) {
        Table table = (Table) getSqlTable(modelClass);
        boolean ok = tryExecSql("DROP TABLE IF EXISTS " + table.getName()) && tryExecSql(table.compileCreate());
        Index[] indexes = getIndexes();
        if (indexes != null)
            for (Index index : indexes)
                if (index.getTable() == table)
                    ok &= tryCreateIndex(index);
        return ok;
    }

    public SqlTable<?> getSqlTable(Class<? extends AbstractModel> modelClass) {
        for (Table table : getTables())
            if (table.getModelClass() == modelClass)
                return table;
        throw new IllegalArgumentException("No table for " + modelClass.getName());
    }

    /**
     * modelClass is not used, so the query must carry its own from(); SquiDB fills in the model's
     * table when the query names none.
     */
    public <T extends AbstractModel> SquidCursor<T> query(Class<T> modelClass, Query query) {
        List<Object> args = new ArrayList<>();
        String sql = query.compile(args);
        Cursor cursor = db().rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            bind(sqliteQuery, args);
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, sql, null, null);
        return new SquidCursor<>(cursor, query.getFields());
    }

    public <T extends AbstractModel> T fetchByCriterion(Class<T> modelClass, Criterion criterion) {
        SquidCursor<T> cursor = query(modelClass, Query.select().from(getSqlTable(modelClass)).where(criterion));
        try {
            if (!cursor.moveToFirst())
                return null;
            T model = modelClass.getConstructor().newInstance();
            model.readPropertiesFromCursor(cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    public int count(Class<? extends AbstractModel> modelClass, Criterion criterion) {
        Property.IntegerProperty count = Property.IntegerProperty.fromFunction(Function.count(), "COUNT");
        SquidCursor<?> cursor = query(modelClass, Query.select(count).from(getSqlTable(modelClass)).where(criterion));
        try {
            return cursor.moveToFirst() ? cursor.get(count) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean createNew(TableModel item) {
        Table table = (Table) getSqlTable(item.getClass());
        ValuesStorage values = item.getMergedValues();
        values.remove(item.getRowIdProperty().getName());
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table.getName());
        if (values.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(" (").append(String.join(", ", values.keySet())).append(") VALUES (");
            for (int i = 0; i < values.size(); i++)
                sql.append(i > 0 ? ", ?" : "?");
            sql.append(")");
        }
        long id = execute(sql.toString(), new ArrayList<>(values.values()), true);
        if (id == -1)
            return false;
        item.setRowId(id);
        item.markSaved();
        return true;
    }

    public boolean saveExisting(TableModel item) {
        ValuesStorage changed = item.getSetValues();
        if (changed == null || changed.isEmpty())
            return true;
        Table table = (Table) getSqlTable(item.getClass());
        Update update = Update.table(table);
        for (Property<?> property : table.getProperties())
            if (changed.containsKey(property.getName()))
                update.set(property, changed.get(property.getName()));
        if (update(update.where(table.getRowIdProperty().eq(item.getRowId()))) == 0)
            return false;
        item.markSaved();
        return true;
    }

    public boolean persist(TableModel item) {
        return item.getRowId() != 0 ? saveExisting(item) : createNew(item);
    }

    public boolean delete(Class<? extends TableModel> modelClass, long id) {
        Table table = (Table) getSqlTable(modelClass);
        List<Object> args = new ArrayList<>();
        String sql = "DELETE FROM " + table.getName() + " WHERE " + table.getRowIdProperty().eq(id).compile(args);
        return execute(sql, args, false) > 0;
    }

    public int update(Update update) {
        List<Object> args = new ArrayList<>();
        String sql = update.compile(args);
        return (int) execute(sql, args, false);
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public boolean inTransaction() {
        return db().inTransaction();
    }
}
