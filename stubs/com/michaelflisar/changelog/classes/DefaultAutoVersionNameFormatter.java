package com.michaelflisar.changelog.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replacement written for this project (the maker's changelog library is only partly in the
 * tree): makes a version name from a version code for releases that give none. MajorMinor reads
 * the code as major * 100 + minor: 105 with postfix "b" gives "1.5b".
 */
public class DefaultAutoVersionNameFormatter implements Parcelable
{
    public enum Type
    {
        MajorMinor
    }

    private final Type type;
    private final String postfix;

    public DefaultAutoVersionNameFormatter(Type type, String postfix)
    {
        this.type = type;
        this.postfix = postfix;
    }

    public String deriveVersionName(int versionCode)
    {
        return (versionCode / 100) + "." + (versionCode % 100) + postfix;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(type.name());
        dest.writeString(postfix);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<DefaultAutoVersionNameFormatter> CREATOR = new Creator<DefaultAutoVersionNameFormatter>()
    {
        @Override
        public DefaultAutoVersionNameFormatter createFromParcel(Parcel in)
        {
            return new DefaultAutoVersionNameFormatter(Type.valueOf(in.readString()), in.readString());
        }

        @Override
        public DefaultAutoVersionNameFormatter[] newArray(int size)
        {
            return new DefaultAutoVersionNameFormatter[size];
        }
    };
}
