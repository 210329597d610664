/*
 * Tests linking phone contacts to friends through DBManager and PhoneContactUtil against the
 * fixture address book. The first test follows one link through writing the IM row, linking again,
 * switching export off and on, deleting the friend and importing again, which recreates the friend
 * from the row. The second test checks that an import prefers the friend named by the exported row
 * over a link stored only in the app.
 */
package com.michaelflisar.cosy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.Data;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.LoadedPhoneContactsData;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.utils.PhoneContactUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Linking exports the encrypted IM row (settings remove or rewrite all); after the app's data is gone a fresh load links again from it. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Before
    public void setUp() {
        ContactsFixture.setUp();
    }

    @Test
    public void linkExportsTheImRowAndAFreshLoadRelinksFromIt() {
        ContactsFixture.addContact("Anna", "com.google", "anna@example.org");
        LoadedPhoneContact contact = ContactsFixture.load().get(0);
        DBFriend friend = DBManager.createFriend("100001", null, null, "Anna F", true);

        // Stores the link in the app's contact row and writes an IM data row for the contact to
        // the address book.
        DBManager.linkContact(contact, friend);

        assertEquals(friend.getId(), (long) contact.getDbContact().getFkLinkedFacebookContact());
        // After linking, the loaded contact reports the friend's id as its lookup key.
        assertEquals("100001", contact.getLookupKey());
        // Reads every IM row's data, protocol and DATA6 column; for IM rows, DATA6 holds the
        // custom protocol label.
        try (Cursor c = ContactsFixture.resolver().query(Data.CONTENT_URI, new String[]{Im.DATA, Im.PROTOCOL, Data.DATA6},
                Data.MIMETYPE + " = ?", new String[]{Im.CONTENT_ITEM_TYPE}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The stored data differs from the plain id "100001".
            assertNotEquals("100001", c.getString(0));
            assertEquals(Im.PROTOCOL_CUSTOM, c.getInt(1));
            assertEquals("CoSy - FACEBOOK", c.getString(2));
        }
        // linking again replaces the row
        DBManager.linkContact(contact, friend);
        assertEquals(1, ContactsFixture.count(Im.CONTENT_ITEM_TYPE));
        // settings: export off removes the rows of all contacts, on writes them again
        List<LoadedPhoneContact> contacts = Collections.singletonList(contact);
        MainApp.getPrefs().automaticExport(false);
        // With automatic export off, this call removes the IM rows of the given contacts; the last
        // argument is true in both calls.
        PhoneContactUtil.buildExportOperations(contacts, Collections.singletonList(friend), true);
        assertEquals(0, ContactsFixture.count(Im.CONTENT_ITEM_TYPE));
        MainApp.getPrefs().automaticExport(true);
        PhoneContactUtil.buildExportOperations(contacts, Collections.singletonList(friend), true);
        assertEquals(1, ContactsFixture.count(Im.CONTENT_ITEM_TYPE));

        // the app's friend and link are gone (as after a reinstall), the address book keeps the row
        DBManager.deleteFriendById(friend.getId());
        // A fresh import reads the id "100001" back from the IM row that is still in the address
        // book.
        LoadedPhoneContactsData data = PhoneContactUtil.importPhoneContacts();
        assertEquals("100001", data.getContacts(true).get(0).getLookupKey());

        // The import links one contact and recreates the friend from the row; the new friend takes
        // the contact's name "Anna", not the deleted friend's "Anna F".
        assertEquals(1, DBManager.importContacts(data, DBManager.getAllLoadedFriends()));
        DBFriend relinked = DBManager.getFriendByExportedId("100001");
        assertEquals(relinked.getId(), (long) data.getContacts(true).get(0).getDbContact().getFkLinkedFacebookContact());
        assertEquals("Anna", relinked.getName());
        // a second run finds everything linked
        assertEquals(0, DBManager.importContacts(PhoneContactUtil.importPhoneContacts(), DBManager.getAllLoadedFriends()));
    }

    @Test
    public void aLinkedContactIsRelinkedToTheFriendItsExportedRowNames() {
        ContactsFixture.addContact("Anna", "com.google", "anna@example.org");
        LoadedPhoneContact contact = ContactsFixture.load().get(0);
        DBFriend exported = DBManager.createFriend("100001", null, null, "Anna F", true);
        DBManager.linkContact(contact, exported);
        // the app links another friend without exporting it, the row still names the first
        DBManager.setContactFriendLink(contact, DBManager.createFriend("100002", null, null, "Anna G", true), false);

        LoadedPhoneContactsData data = PhoneContactUtil.importPhoneContacts();
        // The import counts one change, moving the link back to the friend the exported row names.
        assertEquals(1, DBManager.importContacts(data, DBManager.getAllLoadedFriends()));
        assertEquals(exported.getId(), (long) data.getContacts(true).get(0).getDbContact().getFkLinkedFacebookContact());
        // A second import finds nothing to change.
        assertEquals(0, DBManager.importContacts(PhoneContactUtil.importPhoneContacts(), DBManager.getAllLoadedFriends()));
    }
}
