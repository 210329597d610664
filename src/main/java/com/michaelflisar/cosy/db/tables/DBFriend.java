/*
 * SquiDB table model for rows of the "contact" table, holding a friend's row id, facebook id,
 * name, profile url, data2 and image key, and offering them to the rest of the app through
 * IContact. Plain getters and setters read and write the model's values. The derived IContact
 * answers (image loading, Glide key, subtitle, whether it is linked or has an image) are handed to
 * static helpers in DBFriendEntrySpec. The static block must finish before any instance is used,
 * because it fills the shared properties array and builds the default values and the Parcelable
 * creator.
 */
package com.michaelflisar.cosy.db.tables;

import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.michaelflisar.cosy.interfaces.IContact;
import com.yahoo.squidb.android.AndroidTableModel;
import com.yahoo.squidb.android.ModelCreator;
import com.yahoo.squidb.data.ValuesStorage;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableModelName;

import java.io.Serializable;

public class DBFriend extends AndroidTableModel implements Serializable, IContact
{
    /**
     * Created empty and filled in the static block; the Table below keeps this same array
     * reference, so it sees the six entries once they are assigned.
     */
    public static final Property<?>[] properties = new Property[6];
    public static final Table table = new Table(DBFriend.class, DBFriend.properties, "contact", null);
    public static final TableModelName modelName = new TableModelName(DBFriend.class, DBFriend.table.getName());
    public static final Property.LongProperty rowIdProperty = new Property.LongProperty(DBFriend.modelName, "rowid");
    public static final Property.StringProperty facebookIdProperty;
    public static final Property.StringProperty nameProperty;
    public static final Property.StringProperty facebookProfileUrlProperty;
    public static final Property.StringProperty data2Property;

    public static final Property.StringProperty imageKeyProperty;
    protected static final ValuesStorage valuesStorage;
    public static final Parcelable.Creator<DBFriend> CREATOR;

    static {
        // Static field initialisers above run first in text order, so table, modelName and
        // rowIdProperty already exist here; the column properties must be created before they are
        // stored into properties.
        table.setRowIdProperty(rowIdProperty);
        facebookIdProperty = new Property.StringProperty(modelName, "facebookId");
        nameProperty = new Property.StringProperty(modelName, "name");
        facebookProfileUrlProperty = new Property.StringProperty(modelName, "facebookProfileUrl");
        data2Property = new Property.StringProperty(modelName, "data2");
        imageKeyProperty = new Property.StringProperty(modelName, "imageKey");
        properties[0] = rowIdProperty;
        properties[1] = facebookIdProperty;
        properties[2] = nameProperty;
        properties[3] = facebookProfileUrlProperty;
        properties[4] = data2Property;
        properties[5] = imageKeyProperty;
        // Built only after properties is filled, from a throwaway instance; every DBFriend returns
        // this one shared storage from getDefaultValues.
        valuesStorage = new DBFriend().newValuesStorage();
        CREATOR = new ModelCreator<DBFriend>(DBFriend.class);
    }

    @Override
    public long getRowId() {
        return super.getRowId();
    }

    @Override
    public boolean isDummy() {
        // Always false for friends, since DBFriendEntrySpec.isFiltered returns false
        // unconditionally.
        return DBFriendEntrySpec.isFiltered(this);
    }

    @Override
    public ValuesStorage getDefaultValues() {
        return valuesStorage;
    }

    @Override
    public boolean hasImage() {
        // True when NetworkManager reports this friend as synced.
        return DBFriendEntrySpec.isSynced(this);
    }

    @Override
    public Property.LongProperty getRowIdProperty() {
        return rowIdProperty;
    }

    @Override
    public DBFriend clone() {
        return (DBFriend) super.clone();
    }

    public String getFacebookProfileUrl() {
        return get(facebookProfileUrlProperty);
    }

    @Override
    public String getName() {
        return get(nameProperty);
    }

    public String getImageKey() {
        return get(imageKeyProperty);
    }

    public Key getGlideKey() {
        return DBFriendEntrySpec.getGlideKey(this);
    }

    public String getFacebookId() {
        return get(facebookIdProperty);
    }

    public DBFriend setFacebookProfileUrl(String facebookProfileUrl) {
        set(facebookProfileUrlProperty, facebookProfileUrl);
        return this;
    }

    public DBFriend setData2(String data2) {
        set(data2Property, data2);
        return this;
    }

    @Override
    public void loadImage(ImageView imageView, boolean appBarPics) {
        DBFriendEntrySpec.loadImage(this, imageView, appBarPics);
    }

    public DBFriend setImageKey(String imageKey) {
        set(imageKeyProperty, imageKey);
        return this;
    }

    public DBFriend setName(String name) {
        set(nameProperty, name);
        return this;
    }

    @Override
    public DBFriend setRowId(long id) {
        super.setRowId(id);
        return this;
    }

    public DBFriend setFacebookId(String facebookId) {
        set(facebookIdProperty, facebookId);
        return this;
    }

    @Override
    public String getSubtitle() {
        // Comes from NetworkManager.getProfileUrl rather than being read directly from a column.
        return DBFriendEntrySpec.getProfileUrl(this);
    }

    @Override
    public boolean isAssigned() {
        return DBFriendEntrySpec.isLinked(this);
    }

    @Override
    public String getImageUrl() {
        // Callers must accept null here; see DBFriendEntrySpec.getImageUrl.
        return DBFriendEntrySpec.getImageUrl(this);
    }
}
