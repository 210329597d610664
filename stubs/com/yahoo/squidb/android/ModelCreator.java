package com.yahoo.squidb.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/** Replacement written for this project (SquiDB is not served here): the Parcelable creator of a table model class. */
public class ModelCreator<T extends AndroidTableModel> implements Parcelable.Creator<T> {
    private final Class<T> modelClass;

    public ModelCreator(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public T createFromParcel(Parcel source) {
        try {
            T model = modelClass.getConstructor().newInstance();
            model.readFromParcel(source);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(modelClass, size);
    }
}
