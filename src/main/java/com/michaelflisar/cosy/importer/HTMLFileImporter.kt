/*
 * Imports friends from an HTML page picked by URI. The text is read first, on the caller's
 * dispatcher. Then, on Dispatchers.Default, it is trimmed to the HTML document if needed, parsed
 * with Jsoup and scanned with two selector strategies; the second runs only when the first finds
 * nothing. The list goes to ImportUtil.importFriends, which reports progress through the
 * foreground work. Afterwards, on success or failure, the progress dialog is dismissed and any
 * current activity reloads friends and shows the result.
 */
package com.michaelflisar.cosy.importer

import android.content.Context
import android.net.Uri
import com.michaelflisar.cosy._CLEANUP.FBUtil
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.BaseDef
import com.michaelflisar.cosy.classes.FBFriend
import com.michaelflisar.cosy.ui.MainActivity
import com.michaelflisar.cosy.utils.ImportUtil
import com.michaelflisar.cosy.utils.StringUtils
import com.michaelflisar.dialogs.fragments.DialogProgress
import com.michaelflisar.lumberjack.L
import com.michaelflisar.swissarmy.service.ForegroundServiceWork
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

object HTMLFileImporter {

    private fun readUriText(uri: Uri): StringBuilder {
        val text = StringBuilder()
        val inputStream: InputStream? = MainApp.getInstance().contentResolver.openInputStream(uri)
        BufferedReader(InputStreamReader(inputStream)).use { reader ->
            var line = reader.readLine()
            while (line != null) {
                text.append(line)
                // Each line, including the last, gets a '\n', so line breaks survive as '\n' no
                // matter what the source used.
                text.append('\n')
                line = reader.readLine()
            }
        }
        return text
    }

    private fun extractHtmlContent(text: StringBuilder): String {
        // Text containing "From:" is cut down to the part from the doctype to the closing html
        // tag; any other text is parsed whole.
        return if (text.contains("From:")) {
            L.d { "Converting..." }
            // extract the content between the two tags <!DOCTYPE html> and </html>
            StringUtils.findContentBetween(text, "<!DOCTYPE html>", "</html>")
        } else {
            // content is used as it is
            L.d { "NOT Converting..." }
            text.toString()
        }
    }

    suspend fun parseFriendsList(context: Context, uri: Uri, work: ForegroundServiceWork<ImportUtil.ImportResult>): ImportUtil.ImportResult {
        var success: ImportUtil.ImportResult
        try {
            val text: StringBuilder = readUriText(uri)
            // Parsing and importing are CPU work, so they run on the Default dispatcher; the
            // lambda's value becomes the result.
            success = withContext(Dispatchers.Default) {

                val html: String = extractHtmlContent(text)

                // html parsen
                val jsoup = Jsoup.parse(html, "UTF-8")

                var list = getFriendsFromSpanList(jsoup)
                L.d { "Freunde - Methode 1: ${list.size} | IDs: ${list.count { f -> f.id.isNotEmpty() }}" }
                // The fallback result replaces the list, so the two strategies are never merged.
                if (list.isEmpty()) {
                    list = tryGetFriendsFromAndroidChromeList(jsoup).toMutableList()
                    L.d { "Freunde - Methode 2: ${list.size} | IDs: ${list.count { f -> f.id.isNotEmpty() }}" }
                }

                // importieren
                val result = ImportUtil.importFriends(list) { progress, max ->
                    work.notifyProgress(context, progress, max)
                }
                L.d { "Freunde: ${list.size} | IDs: ${list.count { f -> f.id.isNotEmpty() }}" }
                return@withContext result
            }
        } catch (e: Exception) {
            L.e(e)
            // A null exception message is replaced by fixed text, so the result always carries a
            // message.
            success = ImportUtil.ImportResult(exception = e.message ?: "Unknown Excption")
        }

        L.d { "Import von HTML Page: $success" }

        // close the progress dialog, reload friends and show the result
        DialogProgress.dismissCurrent()
        val activity = FileImporterLifecycleObserver.getCurrentActivity()
        if (activity != null) {
            (activity as MainActivity).reloadFriends(true)
            success.showDialog(activity)
        }
        return success
    }

    private fun getFriendsFromSpanList(jsoup: Document): MutableList<FBFriend.Success> {

        val list = mutableListOf<FBFriend.Success>()

        val interestingElements = jsoup.select("div > a > div > div > div > div > div > div > span > span > span")

        L.d { "interestingElements: ${interestingElements.size}" }

        interestingElements.forEachIndexed { _, element ->
            var parent: Element = element
            // 0..8 is nine parent() steps. From the innermost span they climb span, span, six divs
            // and then the anchor, matching the selector.
            for (i in 0..8) { // go up 9 levels to the link element
                parent = parent.parent()!!
            }
            val link = parent.attr("href")
            val id = FBUtil.extractID(link)
            // Entries whose link yields no ID are dropped without logging, unlike in the Chrome
            // fallback.
            if (id != null) {
                val name = element.text()
                list.add(FBFriend.Success(name, id, ""))
            }
        }

        L.tag(BaseDef.friendsImportTitle).d { "Freunde: ${list.size}" }

        return FBUtil.filterEmptyFriends(list)
    }

    private fun tryGetFriendsFromAndroidChromeList(jsoup: Document): List<FBFriend.Success> {
        val list = mutableListOf<FBFriend.Success>()

        val names = jsoup.select("div > div > div > div > h1 > a")
        val ids = jsoup.select("div > div > div > div > h3 > a")
        // All h1 links come first, then all h3 links. Each is handled on its own, so one person
        // can be added once per matching link.
        val interestingElements = names + ids

        L.d { "interestingElements: ${interestingElements.size}" }

        interestingElements.forEachIndexed { index, element ->
            val link = element.attr("href")
            val name = element.text()
            val id = FBUtil.extractID(link)
            if (id != null) {
                list.add(FBFriend.Success(name, id, ""))
            } else {
                // Logged only when advanced debugging is on; index is the position in the combined
                // names-then-ids list.
                L.logIf { MainApp.getPrefs().advancedDebugging() }?.e { "Error importing - $index: ${element.text()} | $link" }
            }
        }

        L.tag(BaseDef.friendsImportTitle).d { "Freunde: ${list.size}" }
        return FBUtil.filterEmptyFriends(list)
    }
}
