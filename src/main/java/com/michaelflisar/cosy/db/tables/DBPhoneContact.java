/*
 * SquiDB table model for the "phoneContact" table, storing one device contact's ids, name, lookup
 * key, photo id, optional me-profile uri, hash values, last update time and an optional link
 * column. Getters and fluent setters wrap the model's get and set on the static properties.
 * Derived answers for IContact (image loading and uris, Glide key, subtitle, dummy and image
 * checks) come from DBPhoneContactEntrySpec. DBDataWrapper relies on the order of the properties
 * array, because it pairs serialised values with columns by position.
 */
package com.michaelflisar.cosy.db.tables;

import android.net.Uri;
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

public class DBPhoneContact extends AndroidTableModel implements Serializable, IContact
{
    /**
     * Thirteen slots, filled in the static block; the Table holds this same array reference and
     * DBDataWrapper indexes it directly, so moving or inserting a column changes what previously
     * serialised wrappers map onto.
     */
    public static final Property<?>[] properties = new Property[13];
    public static final Table table = new Table(DBPhoneContact.class, DBPhoneContact.properties, "phoneContact", null);
    public static final TableModelName modelName = new TableModelName(DBPhoneContact.class, DBPhoneContact.table.getName());
    public static final Property.LongProperty rowIdProperty = new Property.LongProperty(DBPhoneContact.modelName, "rowid");

    /**
     * Nullable link column; isAssigned reports true exactly when it is non-null.
     */
    public static final Property.LongProperty fkLinkedFacebookContactProperty;
    public static final Property.IntegerProperty phoneVersionProperty;
    public static final Property.IntegerProperty phoneIdProperty;
    public static final Property.LongProperty rawIdProperty;
    public static final Property.StringProperty nameProperty;
    public static final Property.StringProperty lookupKeyProperty;
    public static final Property.IntegerProperty photoIdProperty;
    public static final Property.StringProperty meProfileUriProperty;
    public static final Property.StringProperty lastInputHashProperty;
    public static final Property.StringProperty lastContactHashProperty;
    public static final Property.LongProperty lastUpdateDateProperty;
    public static final Property.StringProperty tempNewInputHashProperty;

    protected static final ValuesStorage valuesStorage;
    public static final Parcelable.Creator<DBPhoneContact> CREATOR;

    static {
        // Runs after the field initialisers above, so table and rowIdProperty exist; each column
        // property must be assigned before being placed in properties at the index DBDataWrapper
        // will use.
        table.setRowIdProperty(rowIdProperty);
        fkLinkedFacebookContactProperty = new Property.LongProperty(modelName, "fkLinkedFacebookContact");
        phoneVersionProperty = new Property.IntegerProperty(modelName, "phoneVersion");
        phoneIdProperty = new Property.IntegerProperty(modelName, "phoneId");
        rawIdProperty = new Property.LongProperty(modelName, "rawId");
        nameProperty = new Property.StringProperty(modelName, "name");
        lookupKeyProperty = new Property.StringProperty(modelName, "lookupKey");
        photoIdProperty = new Property.IntegerProperty(modelName, "photoId");
        meProfileUriProperty = new Property.StringProperty(modelName, "meProfileUri");
        lastInputHashProperty = new Property.StringProperty(modelName, "lastInputHash");
        lastContactHashProperty = new Property.StringProperty(modelName, "lastContactHash");
        lastUpdateDateProperty = new Property.LongProperty(modelName, "lastUpdateDate");
        tempNewInputHashProperty = new Property.StringProperty(modelName, "tempNewInputHash");
        properties[0] = rowIdProperty;
        properties[1] = fkLinkedFacebookContactProperty;
        properties[2] = phoneVersionProperty;
        properties[3] = phoneIdProperty;
        properties[4] = rawIdProperty;
        properties[5] = nameProperty;
        properties[6] = lookupKeyProperty;
        properties[7] = photoIdProperty;
        properties[8] = meProfileUriProperty;
        properties[9] = lastInputHashProperty;
        properties[10] = lastContactHashProperty;
        properties[11] = lastUpdateDateProperty;
        properties[12] = tempNewInputHashProperty;
        // Created only after all 13 properties are in place; every instance shares it through
        // getDefaultValues.
        valuesStorage = new DBPhoneContact().newValuesStorage();
        CREATOR = new ModelCreator<DBPhoneContact>(DBPhoneContact.class);
    }

    public DBPhoneContact setName(String name) {
        set(nameProperty, name);
        return this;
    }

    /**
     * The phone id forms the last path segment of getContactUri, so changing it points every
     * derived contact and photo uri at a different contact.
     */
    public DBPhoneContact setPhoneId(Integer phoneId) {
        set(phoneIdProperty, phoneId);
        return this;

    }

    public DBPhoneContact setPhoneVersion(Integer phoneVersion) {
        set(phoneVersionProperty, phoneVersion);
        return this;
    }

    /**
     * Photo id drives image handling: above zero means a stored photo, and -1111 marks the row as
     * a dummy through isDummy.
     */
    public DBPhoneContact setPhotoId(Integer photoId) {
        set(photoIdProperty, photoId);
        return this;
    }

    @Override
    public long getRowId() {
        return super.getRowId();
    }

    public DBPhoneContact setRawId(Long rawId) {
        set(rawIdProperty, rawId);
        return this;
    }

    @Override
    public boolean isDummy() {
        // True only when the photo id equals -1111; the photo id must be set, since it is unboxed
        // for the comparison.
        return DBPhoneContactEntrySpec.isMeProfile(this);
    }

    @Override
    public DBPhoneContact setRowId(long id) {
        super.setRowId(id);
        return this;
    }

    public DBPhoneContact setTempNewInputHash(String tempNewInputHash) {
        set(tempNewInputHashProperty, tempNewInputHash);
        return this;
    }

    @Override
    public ValuesStorage getDefaultValues() {
        return valuesStorage;
    }

    @Override
    public boolean hasImage() {
        // True for a positive photo id or any non-null me-profile uri; the -1111 marker alone does
        // not count, because it is not above zero.
        return DBPhoneContactEntrySpec.hasPhoto(this);
    }

    @Override
    public Property.LongProperty getRowIdProperty() {
        return rowIdProperty;
    }

    @Override
    public DBPhoneContact clone() {
        return (DBPhoneContact) super.clone();
    }
    public Uri getContactUri() {
        return DBPhoneContactEntrySpec.getContactUri(this);
    }

    @Override
    public String getName() {
        return get(nameProperty);
    }

    public Long getFkLinkedFacebookContact() {
        return get(fkLinkedFacebookContactProperty);
    }

    /**
     * A stored me-profile uri wins over both forms; otherwise forThumbnail picks the contact's
     * photo directory over its display photo.
     */
    public Uri getPhotoUri(boolean forThumbnail) {
        return DBPhoneContactEntrySpec.getPhotoUri(this, forThumbnail);
    }

    public String getLastContactHash() {
        return get(lastContactHashProperty);
    }

    public String getLastInputHash() {
        return get(lastInputHashProperty);
    }

    public Long getLastUpdateDate() {
        return get(lastUpdateDateProperty);
    }

    @Override
    public void loadImage(ImageView imageView, boolean appBarPics) {
        DBPhoneContactEntrySpec.loadPhoto(this, imageView, appBarPics);
    }

    public String getLookupKey() {
        return get(lookupKeyProperty);
    }

    public String getMeProfileUri() {
        return get(meProfileUriProperty);
    }

    public Integer getPhoneId() {
        return get(phoneIdProperty);
    }

    public Integer getPhoneVersion() {
        return get(phoneVersionProperty);
    }

    @Override
    public String getSubtitle() {
        // Relative time of the last update, or an empty string when no update date is stored.
        return DBPhoneContactEntrySpec.getRelativeLastUpdate(this);
    }

    public Integer getPhotoId() {
        return get(photoIdProperty);
    }

    public Long getRawId() {
        return get(rawIdProperty);
    }

    /**
     * Combines the global timestamp, phone version and last update date, so a change to any of
     * them makes Glide treat the image as new.
     */
    public Key getGlideKey() {
        return DBPhoneContactEntrySpec.getGlideKey(this);
    }

    public String getTempNewInputHash() {
        return get(tempNewInputHashProperty);
    }

    public DBPhoneContact setFkLinkedFacebookContact(Long facebookContact) {
        set(fkLinkedFacebookContactProperty, facebookContact);
        return this;
    }

    public DBPhoneContact setLastContactHash(String lastContactHash) {
        set(lastContactHashProperty, lastContactHash);
        return this;
    }

    public DBPhoneContact setLastInputHash(String lastInputHash) {
        set(lastInputHashProperty, lastInputHash);
        return this;
    }

    /**
     * Expected in epoch milliseconds, since getRelativeLastUpdate compares it with the current
     * time from Date.getTime.
     */
    public DBPhoneContact setLastUpdateDate(Long updateDate) {
        set(lastUpdateDateProperty, updateDate);
        return this;
    }

    public DBPhoneContact setLookupKey(String lookupKey) {
        set(lookupKeyProperty, lookupKey);
        return this;
    }

    public DBPhoneContact setMeProfileUri(String meProfileUri) {
        set(meProfileUriProperty, meProfileUri);
        return this;
    }

    @Override
    public boolean isAssigned() {
        return getFkLinkedFacebookContact() != null;
    }

    @Override
    public String getImageUrl() {
        return getPhotoUri(false).toString();
    }
}
