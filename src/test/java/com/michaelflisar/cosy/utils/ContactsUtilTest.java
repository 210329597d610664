/*
 * Checks that ContactsUtil.updatePhoto puts a friend's bitmap into a phone contact as its single
 * photo and records a hash and update date on the contact's DB row. It also checks that the image
 * format preference shapes the stored photo, and that reading the photo back through
 * GlideUtil.contactBitmap leaves no file open. Before each test, setUp loads one contact through
 * ContactsFixture and builds one friend. Each updatePhoto call and each Glide read runs through
 * ContactsFixture.onWorker.
 */
package com.michaelflisar.cosy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.SimpleResult;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.enums.ImageFormat;
import com.michaelflisar.cosy.glide.GlideUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Date;
import java.util.HashSet;

/** A friend's picture is written into the contact's photo and the read-back hash is stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsUtilTest {

    /**
     * The DB row of the only loaded contact; updatePhoto changes this object in place, so the
     * asserts read hasImage and the hash straight from it.
     */
    private DBPhoneContact contact;
    private LoadedFriend friend;
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh SimpleResult,
     * which every call in that test then shares.
     */
    private final SimpleResult result = new SimpleResult();

    @Before
    public void setUp() {
        ContactsFixture.setUp();
        ContactsFixture.addContact("Anna", "com.google", "anna@example.org");
        // Index 0 is Anna because she is the only contact added in setUp.
        contact = ContactsFixture.load().get(0).getDbContact();
        friend = new LoadedFriend(DBManager.createFriend("100001", null, null, "Anna F", true), new HashSet<>());
    }

    @Test
    public void photoLandsInTheContactAndTheHashFollowsIt() throws Exception {

        // The second Bitmaps argument carries the picture; the Date becomes the row's last update
        // date in milliseconds, so new Date(2000) later reads back as 2000L.
        ContactsFixture.onWorker(() -> ContactsUtil.INSTANCE.updatePhoto(result, contact, friend, new ContactsUtil.Bitmaps(null, ContactsFixture.bitmap(Color.RED)), new Date(1000)));
        assertFalse(result.getErrorMessage(), result.getFailed());
        // Exactly one Photo data row after the first write.
        assertEquals(1, ContactsFixture.count(Photo.CONTENT_ITEM_TYPE));
        assertTrue(contact.hasImage());
        String red = contact.getLastContactHash();
        assertNotNull(red);

        // A second write with another colour must replace the photo rather than add one (the count
        // stays 1) and must change the stored hash.
        ContactsFixture.onWorker(() -> ContactsUtil.INSTANCE.updatePhoto(result, contact, friend, new ContactsUtil.Bitmaps(null, ContactsFixture.bitmap(Color.BLUE)), new Date(2000)));
        assertFalse(result.getFailed());
        assertEquals(1, ContactsFixture.count(Photo.CONTENT_ITEM_TYPE));
        assertNotEquals(red, contact.getLastContactHash());
        // The row is queried again by raw id to prove that the hash and date were saved to the
        // database, not just set on the in-memory object.
        DBPhoneContact stored = MainApp.getDatabase().queryModel(DBPhoneContact.table, new DBPhoneContact(), DBPhoneContact.rawIdProperty.eq(contact.getRawId()));
        assertEquals(contact.getLastContactHash(), stored.getLastContactHash());
        assertEquals(2000L, (long) stored.getLastUpdateDate());
    }

    @Test
    public void imageFormatSquaresOrRoundsThePhoto() throws Exception {
        // The preference is set before each updatePhoto call, so the format in force when the
        // photo is written decides the shape.
        for (ImageFormat format : new ImageFormat[]{ImageFormat.Square, ImageFormat.Round}) {
            MainApp.getPrefs().imageFormatId(format.getId());
            ContactsFixture.onWorker(() -> ContactsUtil.INSTANCE.updatePhoto(result, contact, friend, new ContactsUtil.Bitmaps(null, ContactsFixture.bitmap(Color.RED)), new Date(1000)));
            assertFalse(result.getErrorMessage(), result.getFailed());
            Bitmap photo = ContactsFixture.onWorker(() -> GlideUtil.contactBitmap(contact, false));
            // the 300x200 picture is cut to its centred square; a circle leaves the corners clear
            assertEquals(photo.getHeight(), photo.getWidth());
            assertEquals(Color.RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
            // The corner pixel (0,0) must be transparent for Round and red for Square; the centre
            // pixel checked above is red in both cases.
            assertEquals(format == ImageFormat.Round ? Color.TRANSPARENT : Color.RED, photo.getPixel(0, 0));
        }
    }

    @Test
    public void loadingThePhotoLeavesNoFileOpen() throws Exception {
        // One write and one read, then the process's descriptors are inspected.
        ContactsFixture.onWorker(() -> ContactsUtil.INSTANCE.updatePhoto(result, contact, friend, new ContactsUtil.Bitmaps(null, ContactsFixture.bitmap(Color.RED)), new Date(1000)));
        ContactsFixture.onWorker(() -> GlideUtil.contactBitmap(contact, false));
        // the display photo's stream is closed once Glide has decoded it
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(fd.getCanonicalPath().contains("standin_display_photo"));
    }
}
