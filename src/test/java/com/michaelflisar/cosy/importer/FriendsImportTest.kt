package com.michaelflisar.cosy.importer

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.michaelflisar.cosy.RootManager
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.db.DBManager
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.fragments.BottomSheetDialogImport
import com.michaelflisar.cosy.fragments.DialogImportRootInfo
import com.michaelflisar.cosy.ui.DialogAddFriend
import com.michaelflisar.cosy.ui.MainActivity
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.swissarmy.service.ForegroundWorkerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import socialserver.SocialNetworkServer
import java.io.File

/**
 * The imports of the import sheet, from the main screen through the file picker, the foreground
 * worker and the network's server replacement into the friends table.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsImportTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: SocialNetworkServer
    private lateinit var activity: MainActivity
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val data = tmp.newFolder("network")
        File(data, "profiles.csv").writeText("100001;anna.a;Anna A\n100002;bob.b;Bob B\n100003;carl.c;Carl C\n")
        server = SocialNetworkServer.start(data)
        MainApp.getPrefs().showImportInfoDialog(true)
        // Anna is known already
        DBManager.createFriend("100001", "${server.url}/anna.a", null, "Anna A", true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(20)
        }
        idle()
    }

    private inline fun <reified T : DialogFragment> shown(): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    private fun click(dialog: DialogFragment?, button: WhichButton) {
        (dialog!!.dialog as MaterialDialog).getActionButton(button).performClick()
        idle()
    }

    private fun friends() = DBManager.getAllLoadedFriends().map { it.friend }.associateBy { it.facebookId }

    // the sheet row, then the privacy dialog's "continue" where the row has one
    private fun chooseImport(row: Int) {
        activity.findViewById<View>(R.id.btImport).performClick()
        idle()
        shown<BottomSheetDialogImport>()!!.dialog!!.findViewById<View>(row).performClick()
        idle()
        if (row != R.id.llImportCSV)
            click(shown<DialogInfo>(), WhichButton.POSITIVE)
    }

    // the file the picker returns, then the import in the foreground worker up to its result notification
    private fun pick(file: File): Intent? {
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
    }

    private fun runImport(service: Intent?): String {
        Robolectric.buildService(ForegroundWorkerService::class.java, service).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("the import") { notifications.getNotification(1045)?.extras?.getCharSequence("android.title") == app.getString(R.string.import_contacts_title) && shown<DialogInfo>() != null }
        return notifications.getNotification(1045).extras.getCharSequence("android.text").toString()
    }

    private fun friendRow(link: String, name: String) =
        "<div><a href=\"$link\"><div><div><div><div><div><div><span><span><span>$name</span></span></span></div></div></div></div></div></div></a></div>"

    // Anna is known, Bob's id comes from the server, the server does not know Dora
    private fun checkPageImport(page: File) {
        chooseImport(R.id.llImportLogin)
        click(shown<DialogInfo>(), WhichButton.POSITIVE)
        val message = runImport(pick(page))
        assertEquals(app.getString(R.string.import_contacts_result, 1, 1) + "\n\nInvalid imports: 1", message)
        val friends = friends()
        assertEquals(setOf("100001", "100002"), friends.keys)
        assertEquals("Bob B", friends["100002"]!!.name)
        assertEquals("${server.url}/bob.b", friends["100002"]!!.facebookProfileUrl)
    }

    @Test
    fun htmlPageImportsItsFriends() {
        val page = tmp.newFile("friends.html")
        page.writeText("<!DOCTYPE html>\n<html><body><div>" + friendRow("https://www.facebook.com/anna.a?fref=pb", "Anna A") +
                friendRow("https://www.facebook.com/bob.b?fref=pb", "Bob B") + friendRow("https://www.facebook.com/dora.d", "Dora D") +
                "</div></body></html>\n")
        checkPageImport(page)
    }

    @Test
    fun mhtmlPageImportsItsFriends() {
        val page = tmp.newFile("friends.mhtml")
        val html = listOf("anna.a" to "Anna A", "bob.b" to "Bob B", "dora.d" to "Dora D")
            .joinToString("") { "<div><div><div><div><h1><a href=\"https://m.facebook.com/${it.first}\">${it.second}</a></h1></div></div></div></div>" }
        page.writeText("From: <Saved by Blink>\nSubject: Friends\nMIME-Version: 1.0\nContent-Type: multipart/related; boundary=\"--B--\"\n\n----B--\n" +
                "Content-Type: text/html\nContent-Transfer-Encoding: binary\n\n<!DOCTYPE html><html><body>$html</body></html>\n----B----\n")
        checkPageImport(page)
    }

    @Test
    fun csvFileImportsItsFriendsAndSkipsComments() {
        chooseImport(R.id.llImportCSV)
        click(shown<DialogInfo>(), WhichButton.POSITIVE)
        val csv = tmp.newFile("friends.csv")
        csv.writeText("100002;Bob B\n// exported friends;link;name\nhttps://www.facebook.com/carl.c;Carl C\n")
        val message = runImport(pick(csv))
        assertEquals(app.getString(R.string.import_contacts_result, 2, 0), message)
        val friends = friends()
        assertEquals(setOf("100001", "100002", "100003"), friends.keys)
        assertEquals("Carl C", friends["100003"]!!.name)
    }

    @Test
    fun fileOfTheWrongTypeGivesItsDialog() {
        chooseImport(R.id.llImportCSV)
        click(shown<DialogInfo>(), WhichButton.POSITIVE)
        val page = tmp.newFile("friends.html")
        page.writeText("<html><body></body></html>\n")
        assertNull(pick(page))
        assertEquals(app.getString(R.string.import_wrong_format_title), shown<DialogInfo>()!!.requireArguments().getCharSequence("title").toString())
    }

    @Test
    fun addingAKnownFriendByHandIsRefused() {
        chooseImport(R.id.llImportManual)
        val dialog = shown<DialogAddFriend>()!!
        val view = dialog.dialog!!
        view.findViewById<EditText>(R.id.etInput).setText("anna.a")
        click(dialog, WhichButton.NEUTRAL)
        waitFor("the check") { view.findViewById<TextView>(R.id.tvStatus).text == app.getString(R.string.add_contact_status_found) }
        assertEquals("100001", view.findViewById<TextView>(R.id.tvID).text.toString())
        click(dialog, WhichButton.POSITIVE)
        assertEquals(app.getString(R.string.friend_already_exists, "Anna A"), ShadowToast.getTextOfLatestToast())
        assertEquals(1, friends().size)
    }

    @Test
    fun rootImportWithoutRootEndsInItsHandledError() {
        System.clearProperty("cosy.root")
        chooseImport(R.id.llImportRootMethod)
        // the info dialog shows root missing and does not let the import start
        val info = shown<DialogImportRootInfo>()!!
        assertFalse((info.dialog as MaterialDialog).getActionButton(WhichButton.POSITIVE).isEnabled)
        // the job itself checks root again and ends with its result dialog
        RootManager.getImporter()!!.start()
        waitFor("the root job") { shown<DialogInfo>()?.requireArguments()?.getCharSequence("text")?.toString() == app.getString(R.string.import_contacts_result, 0, 0) }
        assertEquals(1, friends().size)
    }
}
