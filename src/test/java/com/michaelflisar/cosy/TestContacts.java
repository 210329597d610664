package com.michaelflisar.cosy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.rx.RxManager;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** The phone's contacts app for tests: one contact "John Doe" with a Google account and a mobile number. */
public class TestContacts extends ContentProvider {

    public static final String NAME = "John Doe", NUMBER = "+43 123 456", ACCOUNT = "com.google";

    /**
     * Registers the contacts provider and drops the contacts RxManager cached in an earlier test. The
     * account filter is set empty: the app reads it unset as null (no default), as after a first start.
     */
    public static void install() {
        MainApp.getPrefs().filteredAccounts(new HashSet<>());
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(TestContacts.class).create(info);
        RxManager.getInstance().clearPhoneContacts();
        RxManager.getInstance().clearFriends();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!uri.equals(ContactsContract.Data.CONTENT_URI))
            return null;
        Map<String, Object> row = new HashMap<>();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, 11L);
        row.put(ContactsContract.Data.CONTACT_ID, 1);
        row.put(ContactsContract.Data.LOOKUP_KEY, "lookup1");
        row.put(ContactsContract.Data.DISPLAY_NAME, NAME);
        row.put(ContactsContract.RawContacts.ACCOUNT_TYPE_AND_DATA_SET, ACCOUNT);
        row.put(ContactsContract.RawContacts.ACCOUNT_NAME, "john@example.com");
        row.put(ContactsContract.Data.DATA_VERSION, 1);
        row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, NUMBER);
        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++)
            values[i] = row.get(projection[i]);
        cursor.addRow(values);
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
