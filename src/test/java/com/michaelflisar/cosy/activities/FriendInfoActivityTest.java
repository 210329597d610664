/*
 * Before each test a friend is created, together with a phone-contact row linked to it, and the
 * friend screen is opened for that friend's id. Renaming is driven by sending the dialog's input
 * event, and deleting by selecting the menu item. Both tests check the database through stored as
 * well as the screen.
 */
package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.dialogs.events.DialogInputEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Friend detail: rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();
    /**
     * Rebuilt by openFriend before each test, so no test sees another test's changes.
     */
    private DBFriend friend;
    private DBPhoneContact linked;
    private FriendInfoActivity activity;

    @Before
    public void openFriend() {
        ContactsFixture.installJohnDoe();
        friend = DBManager.createFriend("100001", null, null, "Anna", true);
        linked = DBManager.createPhoneContact(1, 1, 11L, "Anna Smith", "lookup1", 0, null, false);
        linked.setFkLinkedFacebookContact(friend.getId());
        // The setter only changes the model in memory; persist writes the link, so the delete test
        // can see it cleared.
        MainApp.getDatabase().persist(linked);
        activity = screens.open(FriendInfoActivity.class,
                new FriendInfoActivityBundleBuilder().withId(friend.getId()).buildIntent(RuntimeEnvironment.getApplication())).get();
    }

    private <T extends com.yahoo.squidb.data.TableModel> T stored(com.yahoo.squidb.sql.Table table, T model, long id) {
        // Reads the row again by id, so assertions see the stored state and not the models held by
        // the test; null when the row is gone.
        return MainApp.getDatabase().queryModel(table, model, model.getRowIdProperty().eq(id));
    }

    @Test
    public void renameStoresTheNewName() {
        // An input event with the menu_edit id stands for the rename dialog being confirmed with
        // "Anna B.".
        activity.onDialogEvent(new DialogInputEvent(null, R.id.menu_edit, "Anna B."));
        assertEquals("Anna B.", stored(DBFriend.table, new DBFriend(), friend.getId()).getName());
        assertEquals("Anna B.", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void deleteRemovesTheFriendAndClearsItsLinks() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        assertNull(stored(DBFriend.table, new DBFriend(), friend.getId()));
        // The contact row stays; only its link to the deleted friend is set to null.
        assertNull(stored(DBPhoneContact.table, new DBPhoneContact(), linked.getId()).getFkLinkedFacebookContact());
        assertTrue(activity.isFinishing());
    }
}
