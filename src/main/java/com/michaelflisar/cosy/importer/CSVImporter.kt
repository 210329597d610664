/*
 * Reads a user-picked CSV file through the content resolver, turns each line into a link/name pair
 * and imports the resulting friends, reporting progress through the given foreground service work.
 * parseFile does the reading on the IO dispatcher inside parseFriendsList, and the pairs are
 * deduplicated and wrapped as FBFriend.Success before ImportUtil.importFriends runs. Any failure
 * becomes an ImportResult carrying the message. Afterwards the progress dialog is dismissed and,
 * if FileImporterLifecycleObserver holds an activity, the friends list is reloaded and the result
 * dialog shown.
 */
package com.michaelflisar.cosy.importer

import android.content.Context
import android.net.Uri

import com.michaelflisar.cosy._CLEANUP.FBUtil
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.FBFriend
import com.michaelflisar.cosy.ui.MainActivity
import com.michaelflisar.cosy.utils.ImportUtil
import com.michaelflisar.dialogs.fragments.DialogProgress
import com.michaelflisar.lumberjack.L
import com.michaelflisar.swissarmy.service.ForegroundServiceWork

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CSVImporter {

    /**
     * Being a data class, equality covers both fields, so distinct() drops only lines whose link
     * and name both match.
     */
    private data class CSVItem(val link: String, val name: String)

    private fun parseFile(uri: Uri?) : List<CSVItem> {
        val result = mutableListOf<CSVItem>()
        var inputStream: InputStream? = null
        try {
            // A missing or unreadable file is logged and rethrown, so the caller reports the error.
            inputStream = MainApp.getInstance().getContentResolver().openInputStream(uri!!)
            val reader = BufferedReader(InputStreamReader(inputStream))
            // each line is "link;name", lines starting with "//" are skipped
            reader.forEachLine {
                if (!it.startsWith("//")){
                    val split = it.split(";")
                    // Trimming every char up to space removes blanks and control chars, so " 12345
                    // ; Anna" gives link "12345" and name "Anna", and "12345" alone gives name "".
                    val link = split.getOrNull(0)?.trim { it <= ' ' }
                    val name = split.getOrNull(1)?.trim { it <= ' ' }
                    if (link != null) {
                        result.add(CSVItem(link, name ?: ""))
                    }
                }
            }
        }
        catch (e: FileNotFoundException){
            L.e(e)
            throw e
        }
        catch (e: IOException) {
            L.e(e)
            throw e
        } finally {
            // A failing close is only logged, so it cannot replace the list or an exception
            // already thrown.
            try {
                inputStream?.close()
            }
            catch (e: IOException) {
                L.e(e)
            }
        }
        return result
    }

    suspend fun parseFriendsList(context: Context, uri: Uri, work: ForegroundServiceWork<ImportUtil.ImportResult>) : ImportUtil.ImportResult {
        val result = try {
            withContext(Dispatchers.IO) {
                val friends = parseFile(uri).distinct().map {
                    val name = it.name
                    // A numeric link like "12345" goes through FBUtil.getFbIdFromLink and is also
                    // kept as the third argument; any other link goes in the second argument with
                    // an empty third.
                    if (it.link.toLongOrNull() != null) {
                        FBFriend.Success(name, FBUtil.getFbIdFromLink(it.link), it.link)
                    } else {
                        FBFriend.Success(name, it.link, "")
                    }
                }
                // Each progress callback passes the imported and duplicate counts on to the
                // service work.
                ImportUtil.importFriends(friends) { imported, duplicate ->
                    work.notifyProgress(context, imported, duplicate)
                }
            }
        }
        catch (e: Exception) {
            // Every exception is caught here, including one from a null uri, so the dialog cleanup
            // below still runs.
            L.e(e)
            ImportUtil.ImportResult(exception = e.message?:"Unknown Excption")
        }
        L.d { "Import von CSV File: $result" }
        DialogProgress.dismissCurrent()
        val currentActivity = FileImporterLifecycleObserver.getCurrentActivity()
        // With no registered activity, the reload and result dialog are skipped, but the result is
        // still returned.
        if (currentActivity != null) {
            (currentActivity as MainActivity).reloadFriends(true)
            result.showDialog(currentActivity)
        }
        return result
    }
}
