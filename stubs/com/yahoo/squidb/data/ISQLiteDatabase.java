package com.yahoo.squidb.data;

import android.database.sqlite.SQLiteDatabase;

/** Replacement written for this project (SquiDB is not served here): an open database. */
public interface ISQLiteDatabase {
    SQLiteDatabase getWrappedObject();
}
