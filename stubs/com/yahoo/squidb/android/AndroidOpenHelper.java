package com.yahoo.squidb.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yahoo.squidb.data.ISQLiteDatabase;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidDatabase;

/** Replacement written for this project (SquiDB is not served here): Android's open helper, creating and upgrading through the delegate. */
public class AndroidOpenHelper extends SQLiteOpenHelper implements ISQLiteOpenHelper {
    private final SquidDatabase.OpenHelperDelegate delegate;

    public AndroidOpenHelper(Context context, String name, SquidDatabase.OpenHelperDelegate delegate, int version) {
        super(context, name, null, version);
        this.delegate = delegate;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        delegate.onCreate(() -> db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(() -> db, oldVersion, newVersion);
    }

    @Override
    public ISQLiteDatabase openForWriting() {
        SQLiteDatabase db = getWritableDatabase();
        return () -> db;
    }
}
