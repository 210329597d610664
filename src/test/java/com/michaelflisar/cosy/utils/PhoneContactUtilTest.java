/*
 * Checks that ContactsFixture.load reads ordinary contacts and the ME profile, with their numbers
 * and account labels, and writes one DB row per contact. When load runs again with an account
 * filtered, that account's contacts are hidden from the result but keep their rows. On the same
 * second load, a DB row whose raw contact is not on the phone is deleted.
 */
package com.michaelflisar.cosy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Profile;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Phone contacts and the ME profile are loaded into the DB; a filtered account's contacts are left out, orphaned rows removed. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactUtilTest {

    @Before
    public void setUp() {
        ContactsFixture.setUp();
    }

    @Test
    public void loadsBothAccountsThenDropsTheFilteredOne() {
        // addContact returns the raw contact id, which addData needs to attach rows.
        long anna = ContactsFixture.addContact("Anna", "com.google", "anna@example.org");
        ContactsFixture.addData(anna, Phone.CONTENT_ITEM_TYPE, "+43 1 2345");
        ContactsFixture.addContact("Bob", "com.whatsapp", "WhatsApp");
        // The profile raw contact is inserted without any account and is then named by a
        // StructuredName row.
        long me = ContentUris.parseId(ContactsFixture.resolver().insert(Profile.CONTENT_RAW_CONTACTS_URI, new ContentValues()));
        ContactsFixture.addData(me, StructuredName.CONTENT_ITEM_TYPE, "Me");

        List<LoadedPhoneContact> all = ContactsFixture.load();
        // The loaded order is Anna, Bob, then the profile, which is the entry marked as dummy.
        assertEquals(3, all.size());
        assertTrue(all.get(2).isDummy());
        assertEquals("Anna", all.get(0).getName());
        assertEquals("+43 1 2345", all.get(0).getNumbers().get(0).getNumber());
        // A com.google account is labelled with its account name in brackets; Bob's account label
        // is just "WhatsApp".
        assertEquals("Google (anna@example.org)", all.get(0).getAccountTypes().get(0).getName());
        assertEquals("WhatsApp", all.get(1).getAccountTypes().get(0).getName());
        // One row for each of the three loaded contacts, including the profile.
        assertEquals(3, MainApp.getDatabase().queryModels(DBPhoneContact.table, new DBPhoneContact(), null).size());

        // a row of a contact the phone no longer has is an orphan; a filtered contact's row is kept
        DBManager.createPhoneContact(1, 99, 99L, "Gone", null, 0, null, true);
        MainApp.getPrefs().filteredAccounts(Collections.singleton("WhatsApp"));
        List<LoadedPhoneContact> visible = ContactsFixture.load();
        // the ME profile has no account and stays
        assertEquals(2, visible.size());
        assertEquals("Anna", visible.get(0).getName());
        assertEquals("Me", visible.get(1).getName());
        List<DBPhoneContact> rows = MainApp.getDatabase().queryModels(DBPhoneContact.table, new DBPhoneContact(), null);
        // Anna, Bob (filtered but kept) and Me remain, and the orphan is gone.
        assertEquals(3, rows.size());
        for (DBPhoneContact row : rows)
            assertNotEquals(99L, (long) row.getRawId());
    }
}
