/*
 * Imports scraped friend entries into the database and reports the counts back to the caller.
 * importFriends runs three steps in order. filterNewFriends drops entries with an empty or already
 * stored profile URL, loadFriendIds fills in missing IDs one lookup at a time while reporting
 * progress, and saveFriends writes the rest in one transaction and clears cached similarity and
 * friend data. The counts from the first step are added into the ImportResult from the last, which
 * can be shown as a dialog or a notification. detectFileType separately sniffs the first line of a
 * picked file.
 */
package com.michaelflisar.cosy.utils

import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.michaelflisar.cosy._CLEANUP.FBUtil
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.FBFriend
import com.michaelflisar.cosy.db.DBManager
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.cosy.simils.SimilUtils
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.lumberjack.L
import com.michaelflisar.lumberjack.data.StackData
import timber.log.Timber
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object ImportUtil {

    // ---------------------
    // Public Code
    // ---------------------

    enum class Type {
        /**
         * Unknwon is returned when the first line matches no rule or the file cannot be opened or
         * read.
         */
        CSV, HTML, MHTML, Unknwon
    }

    /**
     * alreadyKnownFriends and errors are var so importFriends can add the filtering counts after
     * saving.
     */
    data class ImportResult(
            val newFriends: Int = 0,
            var alreadyKnownFriends: Int = 0,
            var errors: Int = 0,
            val exception: String? = null
    ) {
        fun getTitle() = MainApp.getInstance().getString(R.string.import_contacts_title)

        /**
         * Starts from the localized summary and appends the error count only when above zero, and
         * the exception text only when present.
         */
        fun buildMessage(): String {
            var msg = MainApp.getInstance().getString(R.string.import_contacts_result, newFriends, alreadyKnownFriends)
            if (errors > 0) {
                msg += "\n\nInvalid imports: $errors"
            }
            if (exception != null) {
                msg += "\n\nException: $exception"
            }
            return msg
        }

        fun showDialog(activity: FragmentActivity) {
            DialogInfo.create(-1, MainApp.getPrefs().darkTheme(), getTitle(), buildMessage(), R.string.ok, null, null, null, null)
                    .showAllowingStateLoss(activity)
        }

        /**
         * The message serves as both the collapsed text and, via BigTextStyle, the expanded text,
         * so a long result is not cut to one line.
         */
        fun fillNotification(builder: NotificationCompat.Builder) {
            builder.setContentTitle(getTitle())
            builder.setContentText(buildMessage())
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(buildMessage()))
        }
    }

    /**
     * Only the first line is checked, in this order: a "From:" prefix wins over "<", which wins
     * over any semicolon. For example, "Name;Url" gives CSV and "<html>" gives HTML.
     */
    fun detectFileType(uri: Uri): Type {
        var type = Type.Unknwon
        var stream: InputStream? = null
        try {
            stream = MainApp.getInstance().contentResolver.openInputStream(uri)
            val reader = BufferedReader(InputStreamReader(stream))
            // an empty file has no first line
            val line = reader.readLine() ?: ""
            if (line.startsWith("From:")) {
                type = Type.MHTML
            } else if (line.startsWith("<")) {
                type = Type.HTML
            } else if (line.contains(";")) {
                type = Type.CSV
            }
        } catch (e: FileNotFoundException) {
            logException(e)
        } catch (e: IOException) {
            logException(e)
        } finally {
            closeStream(stream)
        }
        return type
    }

    /**
     * This blocks while loadFriendIds looks up IDs one by one. onProgress receives (current, max).
     */
    fun importFriends(friends: List<FBFriend.Success>,
                      onProgress: (Int, Int) -> Unit): ImportResult {
        if (shouldLog(L, null)) Timber.d("Cleaning...")
        val cleaned = filterNewFriends(friends)
        if (shouldLog(L, null)) Timber.d("Cleaned: $cleaned")

        if (shouldLog(L, null)) Timber.d("Loading IDs...")
        val loadedFriends = loadFriendIds(cleaned, onProgress).toList()
        if (shouldLog(L, null)) Timber.d("IDs loaded: ${loadedFriends.size}")

        if (shouldLog(L, null)) Timber.d("Saving...")
        val result = saveFriends(loadedFriends)
        // Merging the filter counts makes the result cover every input entry. For example, 10
        // inputs with 2 known URLs and 1 empty URL leave 7 to save; if 5 are new, 1 is known by ID
        // and 1 has no ID, the result is 5 new, 3 known and 2 errors.
        result.alreadyKnownFriends += cleaned.skipped
        result.errors += cleaned.invalid
        if (shouldLog(L, null)) Timber.d("Saved: $result")

        return result
    }

    // ---------------------
    // Private Code
    // ---------------------

    data class CleanedFriends(val friends: List<FBFriend.Success>, val skipped: Int, val invalid: Int) {
        override fun toString() = "CleanedFriends(friends=${friends.size}, skipped=$skipped, invalid=$invalid)"
    }

    /**
     * Matching is by exact profile URL string, and an empty URL is counted as invalid before any
     * lookup. Duplicates within the input list are not filtered here.
     */
    private fun filterNewFriends(friends: List<FBFriend.Success>): CleanedFriends {
        // filter out already known friends!
        val loadedFriends = DBManager.getAllLoadedFriends()
        val knownFriends = ArrayList<String>()
        // Stored friends without a profile URL are dropped by mapNotNull, so they can never match.
        knownFriends.addAll(loadedFriends.mapNotNull { it.friend.facebookProfileUrl })

        val cleanedFriends = ArrayList<FBFriend.Success>()
        var knownFriendsCount = 0
        var invalidFriendsCount = 0
        for (friend in friends) {
            when {
                friend.profileUrl.isEmpty() -> invalidFriendsCount++
                knownFriends.contains(friend.profileUrl) -> knownFriendsCount++
                else -> cleanedFriends.add(friend)
            }
        }
        return CleanedFriends(cleanedFriends, knownFriendsCount, invalidFriendsCount)
    }

    /**
     * Entries still without an ID count as errors, and an ID already in the database counts as
     * known instead of being inserted again.
     */
    private fun saveFriends(friends: List<FBFriend.Success>): ImportResult {
        MainApp.getDatabase().beginTransaction()


        var newFriends = 0
        var alreadyKnownFriends = 0
        var errors = 0


        for (friend in friends) {
            when {
                friend.id.isEmpty() -> errors++
                DBManager.getFriendCountAndName(friend.id) == null -> {
                    // insert only if not already in dataset
                    DBManager.createFriend(friend.id, friend.profileUrl, null, friend.name, true)
                    newFriends++
                }
                else -> alreadyKnownFriends++
            }
        }

        MainApp.getDatabase().setTransactionSuccessful()
        MainApp.getDatabase().endTransaction()

        // reset simils!
        SimilUtils.createSimilTable()
        RxManager.getInstance().clearSimils()
        RxManager.getInstance().clearFriends()

        return ImportResult(newFriends, alreadyKnownFriends, errors = errors)
    }

    /**
     * Progress starts at the filtered-out count so it spans the whole input. With 3 filtered out
     * and 7 left, it reports 4/10 through 10/10.
     */
    private fun loadFriendIds(cleaned: CleanedFriends,
                              onProgress: (Int, Int) -> Unit): List<FBFriend.Success> {
        val friends = cleaned.friends.toMutableList()

        val skippedWithProgress = cleaned.invalid + cleaned.skipped
        val max = skippedWithProgress + friends.size
        var progress = skippedWithProgress
        val iterator = friends.listIterator()
        while (iterator.hasNext()) {
            progress++
            val friend = iterator.next()
            // Entries that already have an ID skip the lookup. A lookup that returns an empty ID
            // leaves the entry unchanged, so saveFriends counts it as an error.
            if (friend.id.isEmpty()) {
                val loadedId = FBUtil.loadId(friend.profileUrl).id
                if (shouldLog(L.logIf { MainApp.getPrefs().advancedDebugging() }, null)) Timber.d("ID für ${friend.name} (${friend.profileUrl}): $loadedId")
                if (loadedId.isNotEmpty()) {
                    val friendWithId = FBFriend.Success(friend.name, friend.profileUrl, loadedId)
                    // iterator.set replaces the element in the mutable copy, keeping the list's
                    // order and size.
                    iterator.set(friendWithId)
                }
            }
            onProgress(progress, max)
        }
        return friends
    }

    // inline so that the StackData is created in the calling frame
    @Suppress("NOTHING_TO_INLINE")
    private inline fun shouldLog(logger: L?, e: Throwable?): Boolean {
        // Returns false when there is no logger, the logger is disabled or no Timber tree is
        // planted.
        if (logger == null || !logger.isEnabled() || Timber.treeCount() <= 0) {
            return false
        }
        // With no caller filter, the safe call yields null, which is != false, so logging goes
        // ahead. Only an explicit false blocks it.
        return logger.callerFilter()?.invoke(StackData(e, 0).callingClassName()) != false
    }

    private fun logException(e: Exception) {
        if (shouldLog(L, e)) {
            Timber.e(e)
        }
    }

    /**
     * A close failure is only logged, so it never changes the detected type.
     */
    private fun closeStream(stream: InputStream?) {
        if (stream != null) {
            try {
                stream.close()
            } catch (e: IOException) {
                logException(e)
            }
        }
    }
}
