/*
 * Defines the app's SquidDatabase. It lists the friend, phone-contact and similarity tables and
 * declares eight non-unique indexes on their lookup columns. It sets schema version 5, with column
 * additions step by step in onUpgrade, and opens through an AndroidOpenHelper bound to the MainApp
 * instance. On top of that it adds model helpers: queryModels and queryModel read rows into
 * TableModel instances, and upsert inserts or updates a model matched on chosen key columns.
 */
package com.michaelflisar.cosy.db;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.db.tables.DBSimil;
import com.michaelflisar.lumberjack.L2;
import com.yahoo.squidb.android.AndroidOpenHelper;
import com.yahoo.squidb.data.ISQLiteDatabase;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.SquidDatabase;
import com.yahoo.squidb.data.TableModel;
import com.yahoo.squidb.sql.Criterion;
import com.yahoo.squidb.sql.Index;
import com.yahoo.squidb.sql.Order;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Query;
import com.yahoo.squidb.sql.SqlTable;
import com.yahoo.squidb.sql.Table;

import java.util.ArrayList;

public class Database extends SquidDatabase
{
    /**
     * Outcome of upsert: Insert or Update after a successful save, Error when the save returned
     * false.
     */
    public enum Result
    {
        Insert,
        Update,
        Error
    }

    /**
     * Hook that upsert calls only on the update path. It receives the caller's model before that
     * model's set values are copied onto the stored row, so changes made in beforeUpdate are
     * written too.
     */
    public interface IUpdateBeforeUpdate<T extends TableModel>
    {
        void beforeUpdate(T item);
    }

    /**
     * Built once per Database instance in the constructor and passed to SquidDatabase through
     * getIndexes.
     */
    private Index friendExportedIdIndex;
    private Index phoneContactPhoneIdIndex;
    private Index phoneContactRawIdIndex;
    private Index phoneContactFriendIndex;
    private Index phoneContactNameIndex;
    private Index similContactIdIndex;
    private Index similFriendIdIndex;
    private Index similValueIndex;
    private Index[] allIndexes;

    public Database()
    {
        super();

        friendExportedIdIndex = createNonUniqueIndex(DBFriend.table, DBFriend.facebookIdProperty);
        phoneContactPhoneIdIndex = createNonUniqueIndex(DBPhoneContact.table, DBPhoneContact.phoneIdProperty);
        phoneContactRawIdIndex = createNonUniqueIndex(DBPhoneContact.table, DBPhoneContact.rawIdProperty);
        phoneContactFriendIndex = createNonUniqueIndex(DBPhoneContact.table, DBPhoneContact.fkLinkedFacebookContactProperty);
        phoneContactNameIndex = createNonUniqueIndex(DBPhoneContact.table, DBPhoneContact.nameProperty);
        similContactIdIndex = createNonUniqueIndex(DBSimil.table, DBSimil.contactIdProperty);
        similFriendIdIndex = createNonUniqueIndex(DBSimil.table, DBSimil.friendIdProperty);
        similValueIndex = createNonUniqueIndex(DBSimil.table, DBSimil.similProperty);

        // getIndexes() returns this array, so an index created above but left out here is never
        // handed back.
        allIndexes = new Index[]{ friendExportedIdIndex, phoneContactPhoneIdIndex, phoneContactRawIdIndex, phoneContactFriendIndex, phoneContactNameIndex, similContactIdIndex, similFriendIdIndex, similValueIndex};
    }

    private static Index createNonUniqueIndex(Table table, Property<?> property)
    {
        return createIndex(table, property, false);
    }

    private static Index createIndex(Table table, Property<?> property, boolean isUnique)
    {
        // Index names follow the pattern table_property_index, so table t and column c give
        // t_c_index; each table and column pair can therefore be indexed only once here.
        return new Index(table.getName() + "_" + property.getName() + "_index", table, isUnique, property);
    }

    // ------------------
    // queries
    // ------------------

    public <T extends TableModel> ArrayList<T> queryModels(SqlTable<TableModel> table, T modelBase, Criterion criterion, Order... orders)
    {
        ArrayList<T> models = new ArrayList<>();
        Query q = Query.select().from(table);
        // orders is a varargs array, which is empty rather than null when no order is passed; the
        // null check only guards an explicit null.
        if (orders != null)
            q.orderBy(orders);
        // A null criterion selects every row.
        if (criterion != null)
            q.where(criterion);
        SquidCursor cursor = query(modelBase.getClass(), q);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            // Each row is read into a clone of modelBase, so modelBase serves only as a template
            // and the list holds a separate object per row.
            T model = (T) modelBase.clone();
            model.readPropertiesFromCursor(cursor);
            models.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        return models;
    }
    
    public <T extends TableModel> T queryModel(SqlTable<TableModel> table, T modelBase, Criterion criterion)
    {
        // Only the first row is read; the others are ignored.
        Query q = Query.select().from(table).where(criterion);
        T model = null;
        SquidCursor cursor = query(modelBase.getClass(), q);
        cursor.moveToFirst();
        if (!cursor.isAfterLast())
        {
            // The passed modelBase itself is filled and returned, so callers hand in a fresh
            // model, as getFriendByExportedId does. With no row the model is left untouched and
            // null is returned.
            model = modelBase;
            model.readPropertiesFromCursor(cursor);
        }
        cursor.close();
        return model;
    }

    public <T extends TableModel> Result upsert(T model, IUpdateBeforeUpdate<T> updateBeforeUpdate, Property<?>... logicalKeyColumns)
    {
        Result result = Result.Error;
        // fetch the "where" part
        if(logicalKeyColumns == null || logicalKeyColumns.length == 0)
        {
            // Without at least one key column there is nothing to build the match criterion from.
            throw new IllegalArgumentException("No logical key specified");
        }
        for (Property<?> pi : logicalKeyColumns)
        {
            // Every key column must pass model.containsNonNullValue, otherwise IllegalArgumentException is thrown
            // before any query runs.
            if (!model.containsNonNullValue(pi)) {
                throw new IllegalArgumentException(
                        "Item did not have a value to compare for logical key column " + pi);
            }
        }
        // One eq(...) term per key column is joined with and in key order. With keys (a, b) this
        // gives a's term, then and with b's term.
        Criterion criterion = logicalKeyColumns[0].eq(model.get(logicalKeyColumns[0]));
        for (int i = 1; i< logicalKeyColumns.length; i++)
        {
            criterion = criterion.and(logicalKeyColumns[i].eq(model.get(logicalKeyColumns[i])));
        }

        // The table is resolved from the model's class, so only that table's properties are copied
        // on update.
        SqlTable table = getSqlTable(model.getClass());

        // fetchByCriterion returns a matching row or null, and that choice decides between insert
        // and update.
        TableModel item = fetchByCriterion(model.getClass(), criterion);
        if (item == null)
        {
            // createNew inserts the model itself, so on success the caller's model is the saved
            // row.
            if (createNew(model))
            {
                result = Result.Insert;
            }
        }
        else
        {
            if (updateBeforeUpdate != null)
                updateBeforeUpdate.beforeUpdate(model);
            // Only the values set on the model are copied; columns it never set keep their stored
            // values in item.
            item.setPropertiesFromValuesStorage(model.getSetValues(), table.getProperties());
            if (saveExisting(item))
            {
                // The model takes the stored row's getRowId() value, so the caller's model afterwards
                // refers to the updated row.
                model.setRowId(item.getRowId());
                model.markSaved();
                result = Result.Update;
            }
        }
        // Stays Error when createNew(model) or saveExisting(item) returns false.
        return result;
    }

    // ------------------
    // create and update
    // ------------------

    @Override
    protected Table[] getTables()
    {
        // These tables are created on a fresh install; existing installs get schema changes
        // through onUpgrade.
        return new Table[] { DBFriend.table, DBPhoneContact.table, DBSimil.table };
    }

    @Override
    protected boolean onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion)
    {
        L2.d("onUpgrade: %d => %d", oldVersion, newVersion);
        // Steps are keyed by the old version and fall through. From 1 the data2 column is added,
        // and then the 2/3 block runs too: it adds imageKey, blanks it in all rows and adds
        // meProfileUri. From 4 only meProfileUri is added; any other version changes nothing.
        switch (oldVersion)
        {
            case 1:
                // add data2 column to friends table
                tryAddColumn(DBFriend.data2Property);
                // fall through
            case 2:
            case 3:
            {
                tryAddColumn(DBFriend.imageKeyProperty);
                String sqlStatement = "UPDATE " + DBFriend.table.getName() + " SET " + DBFriend.imageKeyProperty.getName() + "=''";
                // Existing rows get an empty image key, the same value createFriend gives new
                // rows.
                tryExecSql(sqlStatement);
                tryAddColumn(DBPhoneContact.meProfileUriProperty);
                break;
            }
            case 4:
                tryAddColumn(DBPhoneContact.meProfileUriProperty);
                break;
            default:
                break;
        }
        L2.d("onUpgrade: %d => %d: success=%b", oldVersion, newVersion, true);
        // Returning true reports success to SquidDatabase whatever the try calls above returned.
        return true;
    }

    @Override
    protected ISQLiteOpenHelper createOpenHelper(String databaseName, SquidDatabase.OpenHelperDelegate delegate, int version)
    {
        // MainApp.getInstance() supplies the Android context for the open helper.
        return new AndroidOpenHelper(MainApp.getInstance(), databaseName, delegate, version);
    }

    @Override
    protected int getVersion()
    {
        // Raising this number makes SquidDatabase call onUpgrade with the old number, so a new
        // step belongs in its switch.
        return 5;
    }

    @Override
    public String getName() {
        return "data.db";
    }

    @Override
    public boolean tryCreateIndex(Index index)
    {
        // Only delegates to the superclass; being public, it can also be called from outside the
        // class hierarchy.
        return super.tryCreateIndex(index);
    }

    @Override
    public Index[] getIndexes()
    {
        return allIndexes;
    }

}
