/*
 * SquiDB table model for the "simil" table, where each row stores a contact id, a friend id and a
 * double similarity value for that pair. Static initialisation fills the four-slot properties
 * array shared with the Table, then builds the shared default values and Parcelable creator.
 * Instances are read and written through the fluent getters and setters, and getSimilarityText
 * hands formatting to DBSimilEntrySpec.
 */
package com.michaelflisar.cosy.db.tables;

import android.os.Parcelable;

import com.yahoo.squidb.android.AndroidTableModel;
import com.yahoo.squidb.android.ModelCreator;
import com.yahoo.squidb.data.ValuesStorage;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableModelName;

import java.io.Serializable;

public class DBSimil extends AndroidTableModel implements Serializable
{
    /**
     * Four slots, filled in the static block after the Table has already captured this array
     * reference.
     */
    public static final Property<?>[] properties = new Property[4];
    public static final Table table = new Table(DBSimil.class, DBSimil.properties, "simil", null);
    public static final TableModelName modelName = new TableModelName(DBSimil.class, DBSimil.table.getName());
    public static final Property.LongProperty rowIdProperty = new Property.LongProperty(DBSimil.modelName, "rowid");

    public static final Property.LongProperty contactIdProperty;

    public static final Property.LongProperty friendIdProperty;

    public static final Property.DoubleProperty similProperty;

    protected static final ValuesStorage valuesStorage;
    public static final Parcelable.Creator<DBSimil> CREATOR;

    static {
        // Column properties depend on modelName from the field initialisers, so they can only be
        // built here, before being stored by index.
        table.setRowIdProperty(rowIdProperty);
        contactIdProperty = new Property.LongProperty(modelName, "contactId");
        friendIdProperty = new Property.LongProperty(modelName, "friendId");
        similProperty = new Property.DoubleProperty(modelName, "simil");
        properties[0] = rowIdProperty;
        properties[1] = contactIdProperty;
        properties[2] = friendIdProperty;
        properties[3] = similProperty;
        valuesStorage = new DBSimil().newValuesStorage();
        CREATOR = new ModelCreator<DBSimil>(DBSimil.class);
    }

    @Override
    public long getRowId() {
        return super.getRowId();
    }

    @Override
    public ValuesStorage getDefaultValues() {
        return valuesStorage;
    }

    @Override
    public Property.LongProperty getRowIdProperty() {
        return rowIdProperty;
    }

    @Override
    public DBSimil clone() {
        return (DBSimil) super.clone();
    }

    public String getSimilarityText() {
        // Percentage text, e.g. similarity 0.5 is scaled to 50.0 before formatting; the similarity
        // must be set, as it is unboxed for the multiplication.
        return DBSimilEntrySpec.formatSimilarity(this);
    }

    public Long getFriendId() {
        return get(friendIdProperty);
    }

    public Double getSimilarity() {
        return get(similProperty);
    }

    public DBSimil setContactId(Long contactId) {
        set(contactIdProperty, contactId);
        return this;
    }

    public DBSimil setFriendId(Long friendId) {
        set(friendIdProperty, friendId);
        return this;
    }

    @Override
    public DBSimil setRowId(long id) {
        super.setRowId(id);
        return this;
    }

    public DBSimil setSimilarity(Double imageSimilarity) {
        set(similProperty, imageSimilarity);
        return this;
    }
}
