/*
 * Each test builds contacts with notes through ContactsFixture, loads them as the app does,
 * creates database friends and links them to the contacts. It then runs ExportHTCJob, which writes
 * each linked friend's id into the contact's note rows. The first test reads the ids back by
 * contact name, deletes the friends and runs ImportHTCJob, which must recreate them from the notes
 * alone. The second checks that a contact with two notes gets the same data block in front of
 * each, with each note keeping its own text.
 */
package com.michaelflisar.cosy._OLD.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.Data;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.utils.HTCUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Friend ids written into the contacts' notes come back as the same friends. */
@RunWith(RobolectricTestRunner.class)
public class HTCJobsTest {

    @Before
    public void setUp() {
        // A fresh, empty address book and cleared caches for each test, so contacts from an
        // earlier test cannot turn up.
        ContactsFixture.setUp();
    }

    @Test
    public void exportedNotesImportTheSameFriendIds() {
        ContactsFixture.addData(ContactsFixture.addContact("Anna", "com.google", "anna@example.org"), Note.CONTENT_ITEM_TYPE, "likes tea");
        // Bob's note is empty, covering a contact whose note has no text to keep.
        ContactsFixture.addData(ContactsFixture.addContact("Bob", "com.google", "bob@example.org"), Note.CONTENT_ITEM_TYPE, "");
        // load sorts by name, so index 0 is Anna and index 1 is Bob, as the links below assume.
        List<LoadedPhoneContact> contacts = ContactsFixture.load();
        DBFriend anna = DBManager.createFriend("1001", null, null, "Anna F", true);
        DBFriend bob = DBManager.createFriend("1002", null, null, "Bob F", true);
        DBManager.linkContact(contacts.get(0), anna);
        DBManager.linkContact(contacts.get(1), bob);

        new ExportHTCJob(contacts, DBManager.getAllLoadedFriends()).runJob();
        Map<String, String> expected = new HashMap<>();
        expected.put("Anna", "1001");
        expected.put("Bob", "1002");
        // The map is keyed by contact name, one entry per linked contact: Anna to 1001, Bob to
        // 1002.
        assertEquals(expected, HTCUtil.loadFacebookIdsByName());

        // With both friends gone, the import can find the ids only in the exported notes.
        DBManager.deleteFriendById(anna.getId());
        DBManager.deleteFriendById(bob.getId());
        new ImportHTCJob().runJob();
        assertTrue(DBManager.hasFriendWithExportedId("1001"));
        assertTrue(DBManager.hasFriendWithExportedId("1002"));
        // Exactly two friends: one for each note, with none created twice.
        assertEquals(2, DBManager.getAllLoadedFriends().size());
    }

    @Test
    public void eachNoteOfAContactKeepsItsOwnText() {
        long anna = ContactsFixture.addContact("Anna", "com.google", "anna@example.org");
        ContactsFixture.addData(anna, Note.CONTENT_ITEM_TYPE, "likes tea");
        // Two note rows on the same raw contact; each must be rewritten separately.
        ContactsFixture.addData(anna, Note.CONTENT_ITEM_TYPE, "call after six");
        List<LoadedPhoneContact> contacts = ContactsFixture.load();
        DBManager.linkContact(contacts.get(0), DBManager.createFriend("1001", null, null, "Anna F", true));

        new ExportHTCJob(contacts, DBManager.getAllLoadedFriends()).runJob();
        Set<String> notes = new HashSet<>();
        try (Cursor c = ContactsFixture.resolver().query(Data.CONTENT_URI, new String[]{Note.NOTE}, Data.MIMETYPE + " = ?", new String[]{Note.CONTENT_ITEM_TYPE}, null)) {
            while (c.moveToNext())
                notes.add(c.getString(0));
        }
        // The block is built from the friend id and the stored lastFBImportId; for id 1001 and the
        // note "likes tea" the stored note becomes this block directly followed by "likes tea".
        String htc = "<HTCData><Facebook>id:1001/friendof:" + MainApp.getPrefs().lastFBImportId() + "</Facebook></HTCData>";
        // Compared as a set, so the order of the rows does not matter, but both rows must be
        // present.
        assertEquals(new HashSet<>(Arrays.asList(htc + "likes tea", htc + "call after six")), notes);
    }
}

