/*
 * Phone contact as loaded, with its DB record, lookup key, phone numbers and account types. Java
 * serialization writes the two lists by default and then dbContact wrapped in a DBDataWrapper;
 * readObject reverses this. lookupKey is transient and not written, so it is null after reading.
 * The IContact methods pass through to dbContact and tolerate it being null.
 */
package com.michaelflisar.cosy.classes;

import android.widget.ImageView;

import com.michaelflisar.cosy.db.serialisable.DBDataWrapper;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.interfaces.IContact;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoadedPhoneContact implements Serializable, IContact
{
    /**
     * Changing this value makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 6706261139182218494L;
    /**
     * Not serialized, so a deserialized contact has a null key until setLookupKey is called.
     */
    public transient String lookupKey;

    /**
     * Transient for default serialization, but written and read by hand below as a DBDataWrapper.
     */
    public transient DBPhoneContact dbContact;

    // from Contact
    public List<PhoneNumber> mNumbers;
    /**
     * Both lists go through default serialization, so their elements must be Serializable;
     * PhoneNumber and PhoneAccountType are.
     */
    public List<PhoneAccountType> mAccountTypes;

    public LoadedPhoneContact(DBPhoneContact dbContact)
    {
        this.dbContact = dbContact;
        this.lookupKey = null;
        mNumbers = new ArrayList<>();
        mAccountTypes = new ArrayList<>();
    }

    /**
     * Must read in the same order writeObject writes: default fields first, then the wrapper.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // now deserialize the other field
        DBDataWrapper dbWrapper = (DBDataWrapper) ois.readObject();
        // dbContact is rebuilt from the wrapper; lookupKey stays null.
        this.dbContact = dbWrapper.toContact();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        // serialize the data
        DBDataWrapper dbWrapper = new DBDataWrapper(dbContact);
        oos.writeObject(dbWrapper);
    }

    public DBPhoneContact getDbContact() {
        return dbContact;
    }

    public void setDbContact(DBPhoneContact dbContact) {
        this.dbContact = dbContact;
    }

    public String getLookupKey()
    {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey)
    {
        this.lookupKey = lookupKey;
    }

    public long getLastUpdateDate()
    {
        // Gives 0 when there is no DB contact or it has no update date.
        return dbContact != null && dbContact.getLastUpdateDate() != null ? dbContact.getLastUpdateDate() : 0;
    }

    public List<PhoneNumber> getNumbers()
    {
        // Returns the live list, not a copy. getPhoneNumbers returns the same list.
        return mNumbers;
    }

    public List<PhoneNumber> getPhoneNumbers()
    {
        return mNumbers;
    }

    public void addNumber(PhoneNumber number)
    {
        mNumbers.add(number);
    }

    // from DB contact
    @Override
    public boolean hasImage() {
        // False when dbContact is null.
        return dbContact != null && dbContact.hasImage();
    }

    @Override
    public void loadImage(ImageView imageView, boolean appBarPics) {
        // Does nothing when dbContact is null, leaving the ImageView as it was.
        if (dbContact != null)
            dbContact.loadImage(imageView, appBarPics);
    }

    /**
     * The IContact methods tolerate a null dbContact. Name, image URL and subtitle give null, id gives -1,
     * and the flags give false.
     */
    @Override
    public String getName() {
        return dbContact == null ? null : dbContact.getName();
    }

    @Override
    public long getId() {
        return dbContact == null ? -1 : dbContact.getId();
    }

    @Override
    public boolean isAssigned() {
        return dbContact != null && dbContact.isAssigned();
    }

    @Override
    public String getImageUrl() {
        return dbContact == null ? null : dbContact.getImageUrl();
    }

    @Override
    public boolean isDummy() {
        return dbContact != null && dbContact.isDummy();
    }

    @Override
    public String getSubtitle() {
        return dbContact == null ? null : dbContact.getSubtitle();
    }

    public List<PhoneAccountType> getAccountTypes()
    {
        return mAccountTypes;
    }

    public void addAccountType(PhoneAccountType accountType)
    {
        // Duplicates, judged by equals on type and name, are skipped with a linear scan, so the
        // list keeps insertion order without repeats.
        if (!mAccountTypes.contains(accountType))
            mAccountTypes.add(accountType);
    }
}
