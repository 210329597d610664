/*
 * Tests ListActivity and its picker dialog against a fake address book from ContactsFixture and
 * against friends created through DBManager. Each test opens the screen through the OpenScreens
 * rule with a bundle from ListActivityBundleBuilder, waits with MainActivityTest.settle() for
 * loading, forces a layout on the RecyclerView and reads the row texts. Links are checked by
 * loading the contacts again through the fixture and reading the stored friend id. One test swaps
 * the RxJava io scheduler for a TestScheduler to hold loading back, and it must restore the
 * scheduler in a finally block.
 */
package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.ui.MainActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The lists: sorted by name, filtered by the search text, empty text, linking through the picker, the suggestions' batch save. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /**
     * Row names of the list, read from each row's tvName view.
     */
    static List<String> names(RecyclerView list) {
        return texts(list, R.id.tvName);
    }

    /**
     * Measures and lays out the list at a fixed 1000 by 3000 pixels so it creates and binds child
     * views without a window. Rows beyond that height are never created and so are not returned.
     * Children that lack the given view id are skipped.
     */
    static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
    }

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Opens the phone contacts list, which most tests use.
     */
    private Activity open() {
        return open(ListActivity.Type.PhoneContacts);
    }

    /**
     * The bundle carries a string resource id and a list type, and the type selects which list the
     * activity shows.
     */
    private Activity open(ListActivity.Type type) {
        return screens.open(ListActivity.class, new ListActivityBundleBuilder().withId(R.string.contacts)
                .withType(type).buildIntent(RuntimeEnvironment.getApplication())).get();
    }

    /**
     * Scans the contacts loaded by ContactsFixture for the first one with exactly this name and
     * returns the friend id its DB row links to. A name with no match throws an AssertionError
     * that carries the name.
     */
    private static long linkOf(String name) {
        for (LoadedPhoneContact contact : ContactsFixture.load())
            if (contact.getName().equals(name))
                return contact.getDbContact().getFkLinkedFacebookContact();
        throw new AssertionError(name);
    }

    @Before
    public void setUp() {
        // Contact read and write permissions are granted before any screen opens, so the list can
        // query the fake address book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactsFixture.setUp();
    }

    @Test
    public void sortsByNameAndFiltersBySearchText() throws Exception {
        ContactsFixture.addContact("Carl Anders", "com.google", "a@example.com");
        ContactsFixture.addContact("Bob Brown", "com.google", "a@example.com");
        ContactsFixture.addContact("Anna Smith", "com.google", "a@example.com");

        Activity activity = open();
        MainActivityTest.settle();
        RecyclerView list = activity.findViewById(R.id.rvData);
        // The contacts were added in the order Carl, Bob, Anna and come back as Anna, Bob, Carl,
        // so the list sorts by name rather than by insertion order.
        assertEquals(Arrays.asList("Anna Smith", "Bob Brown", "Carl Anders"), names(list));

        ((EditText) activity.findViewById(R.id.etSearch)).setText("an");
        // The filter "an" keeps "Anna Smith" and "Carl Anders", which contain "An" only with a
        // capital, and drops "Bob Brown", so the match ignores case.
        MainActivityTest.settle();
        assertEquals(Arrays.asList("Anna Smith", "Carl Anders"), names(list));
    }

    @Test
    public void anEmptyListShowsItsEmptyText() throws Exception {
        Activity activity = open();
        MainActivityTest.settle();
        TextView empty = activity.findViewById(R.id.tvEmpty);
        // With no contacts added, the list has no rows and the empty text is visible with the
        // no-contacts message.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_contacts_found), empty.getText().toString());
    }

    @Test
    public void linkingFromTheListSetsTheLink() throws Exception {
        ContactsFixture.addContact("Anna Smith", "com.google", "a@example.com");
        DBFriend friend = DBManager.createFriend("100001", null, null, "Anna F", true);

        Activity activity = open();
        MainActivityTest.settle();
        RecyclerView list = activity.findViewById(R.id.rvData);
        // Called only to lay out the list, so that row 0 exists before its link button is clicked.
        names(list);
        list.getChildAt(0).findViewById(R.id.btLink).performClick();

        // the link button opens the friends picker; picking the friend answers the list
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivityDialog.class.getName(), picker.getComponent().getClassName());
        // The intent the list started is opened as a real activity, which then plays the picker.
        Activity dialog = screens.open(ListActivityDialog.class, picker).get();
        MainActivityTest.settle();
        RecyclerView friends = dialog.findViewById(R.id.rvData);
        assertEquals(Arrays.asList("Anna F"), names(friends));
        // Clicking the only friend row picks that friend; the picker must then finish and store
        // the link on the contact.
        friends.getChildAt(0).performClick();
        MainActivityTest.settle();

        assertTrue(dialog.isFinishing());
        assertEquals(friend.getId(), linkOf("Anna Smith"));
    }

    @Test
    public void theSuggestionsListSavesTwoSelectedSuggestionsInOneBatch() throws Exception {
        ContactsFixture.addContact("Anna Smith", "com.google", "a@example.com");
        ContactsFixture.addContact("Bob Brown", "com.google", "a@example.com");
        DBFriend anna = DBManager.createFriend("100001", null, null, "Anna Smith", true);
        DBFriend bob = DBManager.createFriend("100002", null, null, "Bob Brown", true);

        Activity activity = open(ListActivity.Type.Simils);
        MainActivityTest.settle();
        RecyclerView list = activity.findViewById(R.id.rvData);
        assertEquals(Arrays.asList("Anna Smith", "Bob Brown"), texts(list, R.id.tvSimilName));
        // Clicks every suggestion row to select it, so both are selected before the single press
        // of the save button.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.tvSimilName) != null)
                list.getChildAt(i).performClick();
        // One press of btList saves both selections and finishes the screen; each link is checked
        // afterwards.
        activity.findViewById(R.id.btList).performClick();
        MainActivityTest.settle();

        assertTrue(activity.isFinishing());
        assertEquals(anna.getId(), linkOf("Anna Smith"));
        assertEquals(bob.getId(), linkOf("Bob Brown"));
    }

    @Test
    public void anAccountFilterChosenWhileTheSuggestionsLoadIsApplied() throws Exception {
        ContactsFixture.installJohnDoe();
        ContactsFixture.addContact("Anna Smith", "com.google", "a@example.com");
        DBManager.createFriend("100001", null, null, "Anna Smith", true);
        DBManager.createFriend("100002", null, null, ContactsFixture.NAME, true);

        // the suggestions load in the background; held back until the filter is chosen
        TestScheduler io = new TestScheduler();
        // Every request for the io scheduler now gets the test scheduler, so no background work
        // runs until triggerActions() is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        Activity activity;
        try {
            activity = open(ListActivity.Type.Simils);
            MainActivityTest.settle();
            ((Spinner) activity.findViewById(R.id.spFilterSource)).setSelection(1); // with number
            MainActivityTest.settle();
            // The held load runs only after the spinner change, so the load finishes after the
            // filter was chosen, and its result must still honour that filter.
            io.triggerActions();
        } finally {
            // The default handler is restored even if opening the screen throws, so later tests
            // get a real io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        MainActivityTest.settle();
        // Only the fixture's John Doe suggestion remains; the filter chosen at position 1 removes
        // Anna Smith.
        assertEquals(Arrays.asList(ContactsFixture.NAME), texts(activity.findViewById(R.id.rvData), R.id.tvSimilName));
    }
}
