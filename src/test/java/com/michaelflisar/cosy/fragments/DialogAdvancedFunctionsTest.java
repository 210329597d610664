/*
 * Runs entries of the advanced functions dialog directly, taking their items from createItems() by
 * index. The HTC export entry asks first through a DialogInfo and finishes its work off the main
 * thread, so the test clicks the positive button and then polls HTCUtil while idling the main
 * looper. The reset entry is checked by reading the contact row back from the database.
 */
package com.michaelflisar.cosy.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Note;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.recyclerview.items.ItemAdvancedFunction;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.cosy.ui.MainActivity;
import com.michaelflisar.cosy.utils.HTCUtil;
import com.michaelflisar.dialogs.fragments.DialogInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Advanced functions. */
@RunWith(RobolectricTestRunner.class)
public class DialogAdvancedFunctionsTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void htcExportAsksAndContinueWritesTheNotes() throws Exception {
        ContactsFixture.setUp();
        ContactsFixture.addData(ContactsFixture.addContact("Anna", "com.google", "anna@example.org"), Note.CONTENT_ITEM_TYPE, "likes tea");
        DBManager.linkContact(ContactsFixture.load().get(0), DBManager.createFriend("100001", null, null, "Anna F", true));
        MainActivity activity = screens.open(MainActivity.class).get();
        DialogAdvancedFunctions functions = DialogAdvancedFunctions.Companion.createInstance();
        // Shown on the main screen, and the looper is idled so that the dialog fragment is
        // attached before an item runs.
        functions.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // the third function: export HTC contacts, which asks first
        ((ItemAdvancedFunction) functions.createItems().get(2)).getFunction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
        // The question dialog is looked up by its class name, which serves as the fragment tag.
        DialogInfo ask = (DialogInfo) activity.getSupportFragmentManager().findFragmentByTag(DialogInfo.class.getName());
        DialogActionExtKt.getActionButton((MaterialDialog) ask.getDialog(), WhichButton.POSITIVE).performClick();

        // Polls up to 500 times, idling the looper and sleeping 20 ms each time, which gives about
        // 10 s, until the notes map Anna to an id; a timeout shows up as a failed assertEquals
        // below.
        for (int i = 0; i < 500 && !HTCUtil.loadFacebookIdsByName().containsKey("Anna"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("100001", HTCUtil.loadFacebookIdsByName().get("Anna"));
    }

    @Test
    public void resetAllLinksClearsThem() {
        ContactsFixture.installJohnDoe();
        DBFriend friend = DBManager.createFriend("100001", null, null, "John", true);
        // Loads the fixture contacts synchronously through RxManager and takes the DB row of the
        // first one.
        DBPhoneContact contact = RxManager.getInstance().getPhoneContacts().blockingGet().getContacts(true).get(0).getDbContact();
        contact.setFkLinkedFacebookContact(friend.getId());
        // The link is set and persisted on the row directly, without going through
        // DBManager.linkContact.
        MainApp.getDatabase().persist(contact);

        // the second function: reset all contact links
        ((ItemAdvancedFunction) DialogAdvancedFunctions.Companion.createInstance().createItems().get(1)).getFunction().invoke();

        // The row is read back by its id, so the check sees the stored value and not the object
        // changed above.
        DBPhoneContact stored = MainApp.getDatabase().queryModel(DBPhoneContact.table, new DBPhoneContact(), DBPhoneContact.rowIdProperty.eq(contact.getId()));
        assertNotNull(stored);
        assertNull(stored.getFkLinkedFacebookContact());
    }
}
