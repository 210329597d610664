/*
 * Runs the friend imports end to end, starting from the main screen's import sheet. setUp starts a
 * local SocialNetworkServer from a profiles CSV, stores Anna as a known friend and opens
 * MainActivity; tearDown stops the server. The helpers drive the flow in order: chooseImport opens
 * the sheet and taps a row, pick answers the file picker and finds the ForegroundWorkerService
 * start, and runImport runs that service until its result notification and result dialog appear.
 * The checks then read the friends table keyed by network id.
 */
package com.michaelflisar.cosy.importer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.RootManager;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.fragments.BottomSheetDialogImport;
import com.michaelflisar.cosy.fragments.DialogImportRootInfo;
import com.michaelflisar.cosy.ui.DialogAddFriend;
import com.michaelflisar.cosy.ui.MainActivity;
import com.michaelflisar.dialogs.fragments.DialogInfo;
import com.michaelflisar.swissarmy.core.LogManager;
import com.michaelflisar.swissarmy.service.ForegroundWorkerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import socialserver.SocialNetworkServer;

/**
 * The imports of the import sheet, from the main screen through the file picker, the foreground
 * worker and the network's server replacement into the friends table.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsImportTest {

    /**
     * Holds the server data, page and CSV files; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final Application app = RuntimeEnvironment.getApplication();
    private SocialNetworkServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        File data = tmp.newFolder("network");
        // Three profiles, each a line of id, user name and display name separated by semicolons;
        // the pages and CSVs below resolve against these.
        write(new File(data, "profiles.csv"), "100001;anna.a;Anna A\n100002;bob.b;Bob B\n100003;carl.c;Carl C\n");
        server = SocialNetworkServer.start(data);
        // Switches the import info dialog on; chooseImport confirms it for every row except the
        // CSV and HTC rows.
        MainApp.getPrefs().showImportInfoDialog(true);
        // Anna is known already
        DBManager.createFriend("100001", server.getUrl() + "/anna.a", null, "Anna A", true);
        // The main screen is opened last, after the known friend is stored.
        activity = screens.open(MainActivity.class).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 20 s, idling the main looper and sleeping 20 ms each turn, because the
     * import work runs on other threads and posts back to the main thread. It idles once more on
     * success so queued UI work lands before the asserts, and it throws with the given label on
     * timeout.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new IllegalStateException("timed out waiting for " + what);
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * Returns the last fragment of the given type in the manager's list, so when a dialog type is
     * shown twice the newest one wins; returns null when none is shown.
     */
    private <T extends DialogFragment> T shown(Class<T> type) {
        T last = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                last = type.cast(fragment);
        return last;
    }

    /**
     * Presses a MaterialDialog action button and lets the main looper run what the press posts.
     */
    private static void click(DialogFragment dialog, WhichButton button) {
        DialogActionExtKt.getActionButton((MaterialDialog) dialog.getDialog(), button).performClick();
        idle();
    }

    /**
     * Reads an argument such as "title" or "text" from the newest DialogInfo. Returns null when no
     * such dialog is shown, and the string "null" when the key is missing.
     */
    private String shownText(String key) {
        DialogInfo dialog = shown(DialogInfo.class);
        return dialog == null ? null : String.valueOf(dialog.requireArguments().getCharSequence(key));
    }

    /**
     * Maps each stored friend by network id; if two friends shared an id, the later one would
     * replace the earlier.
     */
    private static Map<String, DBFriend> friends() {
        Map<String, DBFriend> friends = new HashMap<>();
        for (LoadedFriend friend : DBManager.getAllLoadedFriends())
            friends.put(friend.getFriend().getFacebookId(), friend.getFriend());
        return friends;
    }

    // the sheet row, then the privacy dialog's "continue" where the row has one
    private void chooseImport(int row) {
        activity.findViewById(R.id.btImport).performClick();
        idle();
        shown(BottomSheetDialogImport.class).getDialog().findViewById(row).performClick();
        idle();
        // The CSV and HTC rows skip this confirmation; the CSV test confirms its own explanation
        // dialog afterwards.
        if (row != R.id.llImportCSV && row != R.id.llImportHTCFromContacts)
            click(shown(DialogInfo.class), WhichButton.POSITIVE);
    }

    // the picker returns the file; gives the start of the foreground worker it leads to, if any
    private Intent pick(File file) {
        // Takes the pending picker request and answers it with RESULT_OK and a file URI, as the
        // system picker would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        Intent worker = null;
        // Keeps the last started ForegroundWorkerService intent; the result is null when the file
        // started no worker, as with a file of the wrong type.
        for (Intent intent : shadowOf(app).getAllStartedServices())
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ForegroundWorkerService.class.getName()))
                worker = intent;
        return worker;
    }

    // runs the worker up to its result notification and result dialog; gives the notification's text
    private String runImport(Intent worker) throws InterruptedException {
        // Builds the service with the worker intent and runs one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(ForegroundWorkerService.class, worker).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        // The import is done when notification 1045 exists and is no longer ongoing, and a result
        // DialogInfo is shown.
        waitFor("the import", () -> notifications.getNotification(1045) != null
                && (notifications.getNotification(1045).flags & Notification.FLAG_ONGOING_EVENT) == 0 && shown(DialogInfo.class) != null);
        Notification result = notifications.getNotification(1045);
        assertEquals(app.getString(R.string.import_contacts_title), String.valueOf(result.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The notification text must match the result dialog's text.
        assertEquals(shownText("text"), String.valueOf(result.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return shownText("text");
    }

    /**
     * Builds one friend entry in the nesting the page import reads: a link wrapping six divs and
     * three spans around the name.
     */
    private static String friendRow(String link, String name) {
        return "<div><a href=\"" + link + "\"><div><div><div><div><div><div><span><span><span>" + name + "</span></span></span></div></div></div></div></div></div></a></div>";
    }

    // Anna is known, Bob's id comes from the server, the server does not know Dora
    private void checkPageImport(File page) throws InterruptedException {
        chooseImport(R.id.llImportLogin);
        // the explanation dialog's "select file"
        click(shown(DialogInfo.class), WhichButton.POSITIVE);
        // Expects the result string built with 1 and 1, plus "Invalid imports: 1" for Dora, whom
        // the server does not know.
        assertEquals(app.getString(R.string.import_contacts_result, 1, 1) + "\n\nInvalid imports: 1", runImport(pick(page)));
        Map<String, DBFriend> friends = friends();
        // The table holds Anna from setUp and the new Bob; Dora is absent.
        assertEquals(2, friends.size());
        assertEquals("Bob B", friends.get("100002").getName());
        // Bob's stored profile URL points at the local server, not at the link on the page.
        assertEquals(server.getUrl() + "/bob.b", friends.get("100002").getFacebookProfileUrl());
    }

    @Test
    public void htmlPageImportsItsFriends() throws Exception {
        // Anna's and Bob's links carry a query string, while Dora's is bare.
        checkPageImport(write(tmp.newFile("friends.html"), "<!DOCTYPE html>\n<html><body><div>"
                + friendRow("https://www.facebook.com/anna.a?fref=pb", "Anna A") + friendRow("https://www.facebook.com/bob.b?fref=pb", "Bob B")
                + friendRow("https://www.facebook.com/dora.d", "Dora D") + "</div></body></html>\n"));
    }

    @Test
    public void mhtmlPageImportsItsFriends() throws Exception {
        // The same three friends as links inside headings, wrapped in a one-part MIME archive with
        // binary transfer encoding.
        StringBuilder html = new StringBuilder();
        for (String[] friend : new String[][]{{"anna.a", "Anna A"}, {"bob.b", "Bob B"}, {"dora.d", "Dora D"}})
            html.append("<div><div><div><div><h1><a href=\"https://m.facebook.com/").append(friend[0]).append("\">").append(friend[1]).append("</a></h1></div></div></div></div>");
        checkPageImport(write(tmp.newFile("friends.mhtml"), "From: <Saved by Blink>\nSubject: Friends\nMIME-Version: 1.0\n"
                + "Content-Type: multipart/related; boundary=\"--B--\"\n\n----B--\nContent-Type: text/html\nContent-Transfer-Encoding: binary\n\n"
                + "<!DOCTYPE html><html><body>" + html + "</body></html>\n----B----\n"));
    }

    @Test
    public void csvFileImportsItsFriendsAndSkipsComments() throws Exception {
        chooseImport(R.id.llImportCSV);
        click(shown(DialogInfo.class), WhichButton.POSITIVE);
        // A bare id line, a comment line starting with // that is skipped, and a profile link
        // whose user name carl.c the server maps to 100003.
        File csv = write(tmp.newFile("friends.csv"), "100002;Bob B\n// exported friends;link;name\nhttps://www.facebook.com/carl.c;Carl C\n");
        assertEquals(app.getString(R.string.import_contacts_result, 2, 0), runImport(pick(csv)));
        Map<String, DBFriend> friends = friends();
        // Anna from setUp plus Bob and Carl from the CSV.
        assertEquals(3, friends.size());
        assertEquals("Bob B", friends.get("100002").getName());
        assertEquals("Carl C", friends.get("100003").getName());
    }

    @Test
    public void fileOfTheWrongTypeGivesItsDialog() throws Exception {
        chooseImport(R.id.llImportCSV);
        click(shown(DialogInfo.class), WhichButton.POSITIVE);
        // An HTML file given to the CSV import starts no worker and shows the wrong-format dialog
        // instead.
        assertNull(pick(write(tmp.newFile("friends.html"), "<html><body></body></html>\n")));
        assertEquals(app.getString(R.string.import_wrong_format_title), shownText("title"));
    }

    @Test
    public void addingAKnownFriendByHandIsRefused() throws Exception {
        chooseImport(R.id.llImportManual);
        DialogAddFriend dialog = shown(DialogAddFriend.class);
        Dialog view = dialog.getDialog();
        ((EditText) view.findViewById(R.id.etInput)).setText("anna.a");
        // The NEUTRAL button looks up "anna.a" on the server; the status text changes to the found
        // message once the lookup returns.
        click(dialog, WhichButton.NEUTRAL);
        String found = app.getString(R.string.add_contact_status_found);
        waitFor("the check", () -> found.equals(((TextView) view.findViewById(R.id.tvStatus)).getText().toString()));
        assertEquals("100001", ((TextView) view.findViewById(R.id.tvID)).getText().toString());
        // POSITIVE tries to add the friend, but Anna exists already, so a toast refuses and the
        // table still has one friend.
        click(dialog, WhichButton.POSITIVE);
        assertEquals(app.getString(R.string.friend_already_exists, "Anna A"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, friends().size());
    }

    @Test
    public void htcNotesImportTheirFriends() throws Exception {
        ContactsFixture.setUp();
        // Both notes carry an HTC-style Facebook id; Anna's 100001 is known already and Carl's
        // 100003 is new.
        ContactsFixture.addData(ContactsFixture.addContact("Anna", "com.google", "anna@example.org"), Note.CONTENT_ITEM_TYPE, "<HTCData><Facebook>id:100001/friendof:1</Facebook></HTCData>");
        ContactsFixture.addData(ContactsFixture.addContact("Carl", "com.google", "carl@example.org"), Note.CONTENT_ITEM_TYPE, "<HTCData><Facebook>id:100003/friendof:1</Facebook></HTCData>");
        chooseImport(R.id.llImportHTCFromContacts);
        String result = app.getString(R.string.import_contacts_result, 1, 1);
        // This import is not started through pick(), so the test waits for the result dialog's
        // text.
        waitFor("the HTC job", () -> result.equals(shownText("text")));
        assertEquals("Carl", friends().get("100003").getName());
        // logging is off (the default): the start and the job queue's run wrote no log
        LogManager.INSTANCE.flushLogs();
        // The first log file under the app's files dir; a missing file counts as empty.
        File log = new File(app.getFilesDir(), "log/log_0.txt");
        assertEquals(0, log.exists() ? log.length() : 0);
    }

    @Test
    public void rootImportWithoutRootEndsInItsHandledError() throws Exception {
        // Clearing cosy.root leaves the app without root.
        System.clearProperty("cosy.root");
        chooseImport(R.id.llImportRootMethod);
        // the info dialog shows root missing and does not let the import start
        DialogImportRootInfo info = shown(DialogImportRootInfo.class);
        assertFalse(DialogActionExtKt.getActionButton((MaterialDialog) info.getDialog(), WhichButton.POSITIVE).isEnabled());
        // the job checks root again and ends with its result dialog
        RootManager.getImporter().start();
        String result = app.getString(R.string.import_contacts_result, 0, 0);
        waitFor("the root job", () -> result.equals(shownText("text")));
        // The result is built with 0 and 0, and only Anna from setUp remains.
        assertEquals(1, friends().size());
    }
}
