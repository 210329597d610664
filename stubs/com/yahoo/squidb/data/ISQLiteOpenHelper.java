package com.yahoo.squidb.data;

/** Replacement written for this project (SquiDB is not served here): opens (and creates or upgrades) a database. */
public interface ISQLiteOpenHelper {
    ISQLiteDatabase openForWriting();
}
