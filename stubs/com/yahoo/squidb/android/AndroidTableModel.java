package com.yahoo.squidb.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.squidb.data.TableModel;
import com.yahoo.squidb.data.ValuesStorage;

/** Replacement written for this project (SquiDB is not served here): a table model that can be put into a Parcel. */
public abstract class AndroidTableModel extends TableModel implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(values);
        dest.writeSerializable(setValues);
    }

    void readFromParcel(Parcel source) {
        values = (ValuesStorage) source.readSerializable();
        setValues = (ValuesStorage) source.readSerializable();
    }
}
