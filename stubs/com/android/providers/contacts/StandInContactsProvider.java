/*
 * Answers the contact URIs used by the app from an in-memory SQLite database. It differs from the
 * platform provider where noted below.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in written for this project for the phone's address book (authority com.android.contacts),
 * which this machine lacks: an in-memory SQLite database with only the tables, columns and URIs the app
 * uses. Inserting a raw contact creates its contact; a StructuredName row names the contact; Data rows
 * carry mimetype, data1..data15 and the primary flags; Data reads join the raw contact's account and the
 * contact's name, lookup key and photo (the first photo row); profile rows sit in the same tables,
 * flagged. Display photos are files in the cache folder, written through raw_contacts/#/display_photo
 * and read through contacts/#/display_photo; contacts/#/photo gives the thumbnail of the photo row.
 * Not in the manifest (a phone brings its own): register it with
 * Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY).
 */
public class StandInContactsProvider extends ContentProvider {
    private static final int DATA = 1, PROFILE_DATA = 2, RAW_CONTACTS = 3, PROFILE_RAW_CONTACTS = 4,
            RAW_DISPLAY_PHOTO = 5, CONTACT_PHOTO = 6, CONTACT_DISPLAY_PHOTO = 7, PHOTO_DIMENSIONS = 8;
    private static final String PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "data", DATA);
        matcher.addURI(authority, "profile/data", PROFILE_DATA);
        matcher.addURI(authority, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(authority, "profile/raw_contacts", PROFILE_RAW_CONTACTS);
        matcher.addURI(authority, "raw_contacts/#/display_photo", RAW_DISPLAY_PHOTO);
        matcher.addURI(authority, "contacts/#/photo", CONTACT_PHOTO);
        matcher.addURI(authority, "contacts/#/display_photo", CONTACT_DISPLAY_PHOTO);
        matcher.addURI(authority, "photo_dimensions", PHOTO_DIMENSIONS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 14; i++)
            data.append(", data").append(i).append(" TEXT");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT, account_name TEXT, is_profile INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0" + data + ", data15 BLOB)");
        db.execSQL("CREATE VIEW view_contacts AS SELECT c.*, (SELECT p._id FROM data p JOIN raw_contacts pr ON p.raw_contact_id = pr._id WHERE pr.contact_id = c._id AND p.mimetype = '" + PHOTO + "' ORDER BY p.is_super_primary DESC, p._id LIMIT 1) AS photo_id FROM contacts c");
        db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id, r.account_type, r.account_name, r.account_type AS account_type_and_data_set, r.is_profile, c.display_name, c.lookup, c.photo_id,"
                + " CASE WHEN c.photo_id IS NULL THEN NULL ELSE 'content://" + ContactsContract.AUTHORITY + "/contacts/' || c._id || '/photo' END AS photo_uri"
                + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN view_contacts c ON r.contact_id = c._id");
        return true;
    }

    // the Data rows a data or profile/data uri reaches, as a condition on view_data
    private static String dataSelection(int match, String selection) {
        String where = "is_profile = " + (match == PROFILE_DATA ? 1 : 0);
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    private static long id(Uri uri) {
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        switch (match) {
            case DATA:
            case PROFILE_DATA:
                return db.query("view_data", projection, dataSelection(match, selection), selectionArgs, null, null, sortOrder);
            case CONTACT_PHOTO:
                return db.query("view_data", projection, "contact_id = ? AND mimetype = ?", new String[]{String.valueOf(id(uri)), PHOTO}, null, null, "is_super_primary DESC, _id");
            case PHOTO_DIMENSIONS:
                MatrixCursor dims = new MatrixCursor(new String[]{ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM, ContactsContract.DisplayPhoto.THUMBNAIL_MAX_DIM});
                // These sizes are fixed; the platform provider reports the maximum display and
                // thumbnail sizes set for the device.
                dims.addRow(new Object[]{720, 96});
                return dims;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = matcher.match(uri);
        if (match == RAW_CONTACTS || match == PROFILE_RAW_CONTACTS) {
            long contactId = db.insert("contacts", "display_name", new ContentValues());
            ContentValues raw = new ContentValues(values);
            raw.put("contact_id", contactId);
            raw.put("is_profile", match == PROFILE_RAW_CONTACTS ? 1 : 0);
            long rawId = db.insert("raw_contacts", null, raw);
            db.execSQL("UPDATE contacts SET lookup = ? WHERE _id = ?", new Object[]{"r" + rawId, contactId});
            return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId);
        }
        if (match != DATA && match != PROFILE_DATA)
            throw new IllegalArgumentException("Unsupported uri " + uri);
        long dataId = db.insert("data", null, values);
        if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE)))
            db.execSQL("UPDATE contacts SET display_name = ? WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)",
                    new Object[]{values.getAsString(ContactsContract.Data.DATA1), values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)});
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        if (match != DATA && match != PROFILE_DATA)
            throw new IllegalArgumentException("Unsupported uri " + uri);
        String rows = "_id IN (SELECT _id FROM view_data WHERE " + dataSelection(match, selection) + ")";
        int count = db.update("data", values, rows, selectionArgs);
        db.execSQL("UPDATE data SET data_version = data_version + 1 WHERE " + rows, selectionArgs == null ? new Object[0] : selectionArgs);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        if (match != DATA && match != PROFILE_DATA)
            throw new IllegalArgumentException("Unsupported uri " + uri);
        return db.delete("data", "_id IN (SELECT _id FROM view_data WHERE " + dataSelection(match, selection) + ")", selectionArgs);
    }

    private File displayPhoto(long rawId) {
        return new File(getContext().getCacheDir(), "standin_display_photo_" + rawId);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = matcher.match(uri);
        if (match == RAW_DISPLAY_PHOTO)
            return ParcelFileDescriptor.open(displayPhoto(id(uri)), ParcelFileDescriptor.parseMode(mode.contains("w") ? "rwt" : "r"));
        if (match != CONTACT_PHOTO && match != CONTACT_DISPLAY_PHOTO)
            throw new FileNotFoundException("Unsupported uri " + uri);
        String[] contactId = {String.valueOf(id(uri))};
        if (match == CONTACT_DISPLAY_PHOTO) {
            try (Cursor c = db.rawQuery("SELECT _id FROM raw_contacts WHERE contact_id = ?", contactId)) {
                while (c.moveToNext())
                    if (displayPhoto(c.getLong(0)).exists())
                        return ParcelFileDescriptor.open(displayPhoto(c.getLong(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            throw new FileNotFoundException("No display photo for " + uri);
        }
        byte[] thumbnail = null;
        try (Cursor c = query(uri, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null)) {
            if (c.moveToFirst())
                thumbnail = c.getBlob(0);
        }
        if (thumbnail == null)
            throw new FileNotFoundException("No photo for " + uri);
        try {
            File file = File.createTempFile("standin_photo", null, getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(thumbnail);
            }
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return pfd;
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every URI, unlike the platform provider, which returns a MIME
        // type for its content URIs.
        return null;
    }
}
