/*
 * Checks what happens to a contact's photo history when ContactsUtil.updatePhoto and
 * UseHistoryImageJob run against a history folder under the app's files directory. setUp points
 * the history preference at that folder, turns history on, resets HistoryImageManager, adds one
 * contact and creates one friend. write pushes a solid-colour bitmap for that pair on the worker
 * and returns the contact's last hash, so the tests compare hashes rather than pixels. The
 * outcomes depend on the order of the writes.
 */
package com.michaelflisar.cosy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.SimpleResult;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.history.HistoryImageManager;
import com.michaelflisar.cosy.utils.ContactsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/** The photo being replaced goes to the history folder (trimmed to the count) and can be restored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UseHistoryImageJobTest {

    private DBPhoneContact contact;
    private LoadedFriend friend;

    @Before
    public void setUp() {
        ContactsFixture.setUp();
        // The folder is created before its file URI is stored; the second test shows that an empty
        // path makes the update fail.
        File folder = new File(MainApp.getInstance().getFilesDir(), "history");
        folder.mkdirs();
        MainApp.getPrefs().pathHistory(Uri.fromFile(folder).toString());
        MainApp.getPrefs().enableHistory(true);
        // Reset runs after both preferences are set, so the manager works from this folder; the
        // second test does the same after it clears the path.
        HistoryImageManager.reset();
        ContactsFixture.addContact("Anna", "com.google", "anna@example.org");
        // Only one contact was added, so index 0 is Anna.
        contact = ContactsFixture.load().get(0).getDbContact();
        friend = new LoadedFriend(DBManager.createFriend("100001", null, null, "Anna F", true), new HashSet<>());
    }

    /**
     * Each call passes a later Date (1000, 2000 and 3000 ms in the first test), so the history
     * entries can be ordered by time; a failed result fails the test with its own error message.
     */
    private String write(int color, long time) throws Exception {
        SimpleResult result = new SimpleResult();
        ContactsFixture.onWorker(() -> ContactsUtil.INSTANCE.updatePhoto(result, contact, friend, new ContactsUtil.Bitmaps(null, ContactsFixture.bitmap(color)), new Date(time)));
        assertFalse(result.getErrorMessage(), result.getFailed());
        return contact.getLastContactHash();
    }

    @Test
    public void replacedPhotoIsKeptAndRestored() throws Exception {
        write(Color.RED, 1000);
        // the contact had no photo: nothing to keep
        assertEquals(0, HistoryImageManager.getHistoryImages(contact, true).size());
        // The returned hashes identify each photo, so a restore can be checked by comparing
        // hashes.
        String blue = write(Color.BLUE, 2000);
        String green = write(Color.GREEN, 3000);
        // red and blue were kept, the count (1) leaves the newest
        List<DocumentFile> history = HistoryImageManager.getHistoryImages(contact, true);
        assertEquals(1, history.size());

        // "replace and keep current": blue comes back, green takes its place in the history
        ContactsFixture.onWorker(() -> new UseHistoryImageJob(contact, history.get(0), true).runJob());
        // The restored photo's hash is now the contact's current hash.
        assertEquals(blue, contact.getLastContactHash());
        List<DocumentFile> kept = HistoryImageManager.getHistoryImages(contact, true);
        // There is still a single entry: green was saved while blue left the history.
        assertEquals(1, kept.size());
        // With false the current photo is not kept, so this call only brings green back.
        ContactsFixture.onWorker(() -> new UseHistoryImageJob(contact, kept.get(0), false).runJob());
        assertEquals(green, contact.getLastContactHash());
    }

    @Test
    public void anUnsetHistoryFolderFailsTheUpdateWithItsErrorAndKeepsThePhoto() throws Exception {
        String red = write(Color.RED, 1000);
        // An empty path stands for a history folder that was never chosen.
        MainApp.getPrefs().pathHistory("");
        HistoryImageManager.reset();
        SimpleResult result = new SimpleResult();
        ContactsFixture.onWorker(() -> ContactsUtil.INSTANCE.updatePhoto(result, contact, friend, new ContactsUtil.Bitmaps(null, ContactsFixture.bitmap(Color.BLUE)), new Date(2000)));
        // The expected text is the resource string, then ": ", then the manager's own message.
        assertEquals(MainApp.getInstance().getString(R.string.error_history_image_could_not_be_created) + ": History folder does not exist!", result.getErrorMessage());
        // The update fails before anything is written, so red stays.
        assertEquals(red, contact.getLastContactHash());
    }

    @Test
    public void contactWithoutPhotoHasNothingToSave() throws Exception {
        SimpleResult result = new SimpleResult();
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        Boolean[] saved = new Boolean[1];
        ContactsFixture.onWorker(() -> saved[0] = HistoryImageManager.saveHistoryImage(contact, new Date(), result));
        // Comparing with Boolean.FALSE also fails if the lambda never ran and the slot stayed
        // null.
        assertEquals(Boolean.FALSE, saved[0]);
        assertFalse(result.getFailed());
    }
}
