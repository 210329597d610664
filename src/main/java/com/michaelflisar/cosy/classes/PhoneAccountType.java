/*
 * Pairs an account type with an account name. It is Serializable and Parcelable. Equality and
 * hashing use both fields and allow nulls; LoadedPhoneContact.addAccountType relies on this to
 * skip duplicates.
 */
package com.michaelflisar.cosy.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class PhoneAccountType implements Serializable, Parcelable
{
    private static final long serialVersionUID = -5807129432765300851L;
    public static final Parcelable.Creator<PhoneAccountType> CREATOR = new Parcelable.Creator<PhoneAccountType>()
    {
        @Override
        public PhoneAccountType createFromParcel(Parcel source)
        {
            PhoneAccountType target = new PhoneAccountType();
            PhoneAccountTypeParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public PhoneAccountType[] newArray(int size)
        {
            return new PhoneAccountType[size];
        }
    };
    /**
     * Package-private so the parcel helper can set the fields directly.
     */
    String mType;
    String mName;

    /**
     * Leaves both fields null until the parcel helper fills them.
     */
    PhoneAccountType()
    {
        // used by the parcel creator
    }

    public String getType()
    {
        return mType;
    }

    public String getName()
    {
        return mName;
    }

    @Override
    public String toString()
    {
        // Gives only the type, so two accounts with the same type but different names print the
        // same.
        return mType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof PhoneAccountType)) return false;
        PhoneAccountType acc = (PhoneAccountType) o;
        // Objects.equals treats two nulls as equal.
        return Objects.equals(acc.mName, this.mName) && Objects.equals(acc.mType, this.mType);
    }

    @Override
    public int hashCode()
    {
        int hash = 17;
        // Null fields are skipped. With both null the hash is 17; with only type "x" it is 17 * 31
        // + 120 = 647.
        if (mName != null) hash = hash * 31 + mName.hashCode();
        if (mType != null) hash = hash * 31 + mType.hashCode();
        return hash;
    }

    public PhoneAccountType(String type, String name)
    {
        this.mType = type;
        this.mName = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        PhoneAccountTypeParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
