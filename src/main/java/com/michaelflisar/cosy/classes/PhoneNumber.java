/*
 * Phone number with a label name, the raw number and two normalised forms. It is Serializable and
 * Parcelable. Here the normalised forms are only filled by parcel reads; after construction they
 * are null.
 */
package com.michaelflisar.cosy.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhoneNumber implements Serializable, Parcelable
{
    private static final long serialVersionUID = -2898411649562069167L;
    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>()
    {
        @Override
        public PhoneNumber createFromParcel(Parcel source)
        {
            PhoneNumber target = new PhoneNumber();
            PhoneNumberParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public PhoneNumber[] newArray(int size)
        {
            return new PhoneNumber[size];
        }
    };

    /**
     * Package-private so the parcel helper can read and write them.
     */
    String mName;
    String mNumber;
    /**
     * No setters here; they carry whatever a parcel held.
     */
    String mNormNumberNational = null;
    String mNormNumberInternational = null;

    PhoneNumber()
    {
        // used by the parcel creator
    }

    public PhoneNumber(String name, String number)
    {
        // Goes through the setters, which just assign.
        setName(name);
        setNumber(number);
    }

    public String getNumber()
    {
        return mNumber;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String mName)
    {
        this.mName = mName;
    }

    public void setNumber(String mNumber)
    {
        this.mNumber = mNumber;
    }

    @Override
    public String toString()
    {
        // Gives the raw number, not the name or a normalised form.
        return mNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        PhoneNumberParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
