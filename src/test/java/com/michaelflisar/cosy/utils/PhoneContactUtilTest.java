package com.michaelflisar.cosy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.ContactsContract.CommonDataKinds.Phone;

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

/** J4: phone contacts are loaded into the DB; a filtered account's contacts are left out, orphaned rows removed. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactUtilTest {

    @Before
    public void setUp() {
        ContactsFixture.setUp();
    }

    @Test
    public void loadsBothAccountsThenDropsTheFilteredOne() {
        long anna = ContactsFixture.addContact("Anna", "com.google", "anna@example.org");
        ContactsFixture.addData(anna, Phone.CONTENT_ITEM_TYPE, "+43 1 2345");
        ContactsFixture.addContact("Bob", "com.whatsapp", "WhatsApp");

        List<LoadedPhoneContact> all = ContactsFixture.load();
        assertEquals(2, all.size());
        assertEquals("Anna", all.get(0).getName());
        assertEquals("+43 1 2345", all.get(0).getNumbers().get(0).getNumber());
        assertEquals("Google (anna@example.org)", all.get(0).getAccountTypes().get(0).getName());
        assertEquals("WhatsApp", all.get(1).getAccountTypes().get(0).getName());
        assertEquals(2, MainApp.getDatabase().queryModels(DBPhoneContact.table, new DBPhoneContact(), null).size());

        // a row of a contact the phone no longer has is an orphan; a filtered contact's row is kept
        DBManager.createPhoneContact(1, 99, 99L, "Gone", null, 0, null, true);
        MainApp.getPrefs().filteredAccounts(Collections.singleton("WhatsApp"));
        List<LoadedPhoneContact> visible = ContactsFixture.load();
        assertEquals(1, visible.size());
        assertEquals("Anna", visible.get(0).getName());
        List<DBPhoneContact> rows = MainApp.getDatabase().queryModels(DBPhoneContact.table, new DBPhoneContact(), null);
        assertEquals(2, rows.size());
        assertFalse(rows.get(0).getRawId() == 99L || rows.get(1).getRawId() == 99L);
    }
}
