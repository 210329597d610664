package com.michaelflisar.cosy;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.StandInContactsProvider;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.cosy.utils.PhoneContactUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Address-book rows for the tests, written into the contacts stand-in through the ContentResolver. */
public class ContactsFixture {

    public static final String NAME = "John Doe", NUMBER = "+43 123 456", ACCOUNT = "com.google";

    /** One contact "John Doe" with a Google account and a number. */
    public static void installJohnDoe() {
        setUp();
        addData(addContact(NAME, ACCOUNT, "john@example.com"), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, NUMBER);
    }

    /** An empty address book; the contacts and friends RxManager cached in an earlier test are dropped. */
    public static void setUp() {
        Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY);
        MainApp.getPrefs().filteredAccounts(new HashSet<>());
        RxManager.getInstance().clearPhoneContacts();
        RxManager.getInstance().clearFriends();
    }

    public static ContentResolver resolver() {
        return MainApp.getInstance().getContentResolver();
    }

    /** A raw contact of the given account with its name row; returns the raw contact id. */
    public static long addContact(String name, String accountType, String accountName) {
        ContentValues raw = new ContentValues();
        raw.put(RawContacts.ACCOUNT_TYPE, accountType);
        raw.put(RawContacts.ACCOUNT_NAME, accountName);
        long rawId = ContentUris.parseId(resolver().insert(RawContacts.CONTENT_URI, raw));
        addData(rawId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name);
        return rawId;
    }

    public static void addData(long rawId, String mimeType, String data1) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, mimeType);
        values.put(Data.DATA1, data1);
        resolver().insert(Data.CONTENT_URI, values);
    }

    /** The contacts as the app loads them, sorted by name. */
    public static List<LoadedPhoneContact> load() {
        return PhoneContactUtil.importPhoneContacts().getContacts(true);
    }

    /** How many Data rows of the mimetype the address book holds. */
    public static int count(String mimeType) {
        try (Cursor c = resolver().query(Data.CONTENT_URI, null, Data.MIMETYPE + " = ?", new String[]{mimeType}, null)) {
            return c.getCount();
        }
    }

    /** Runs work off the main thread, as the app's jobs do (Glide is not waited for there), idling the main looper meanwhile. */
    public static <T> T onWorker(Callable<T> work) throws Exception {
        Future<T> done = Executors.newSingleThreadExecutor().submit(work);
        while (!done.isDone()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return done.get();
    }

    public static void onWorker(Runnable work) throws Exception {
        onWorker(Executors.callable(work));
    }

    public static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
