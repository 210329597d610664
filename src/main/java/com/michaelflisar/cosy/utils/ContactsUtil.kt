/*
 * Writes a new photo into a phone contact or the ME profile and records hashes so later runs can
 * compare against what was written. updatePhoto first saves a history image when history is
 * enabled, then loads the large input bitmap from the cache or by download. updatePhotoFromHistory
 * instead loads both sizes from a history document. Both then call finishUpdatePhoto, which has
 * Bitmaps fill in the small bitmap and input hash, tints both images, writes the photos according
 * to the TestManager.setup switches, reloads the photo id or profile URI, hashes the bitmap read
 * back through GlideUtil and persists the contact. Errors travel in the shared SimpleResult, and
 * failing steps set it and return early, so the database write is skipped.
 */
package com.michaelflisar.cosy.utils

import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract

import androidx.documentfile.provider.DocumentFile

import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.LoadedFriend
import com.michaelflisar.cosy.classes.SimpleResult
import com.michaelflisar.cosy.db.tables.DBPhoneContact
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.glide.GlideUtil
import com.michaelflisar.cosy.glide.loaders.GlideContactsLoader
import com.michaelflisar.cosy.history.HistoryImageManager
import com.michaelflisar.cosy.test.TestManager
import com.michaelflisar.lumberjack.L
import com.michaelflisar.lumberjack.data.StackData

import java.io.FileNotFoundException
import java.util.Date
import java.util.concurrent.ExecutionException

import timber.log.Timber

object ContactsUtil {
    /**
     * Shared tail of both update paths. The fromHistory flag decides only whether lastInputHash is
     * taken over from tempNewInputHash. The contact object is changed in place and persisted only
     * if every step before the final persist succeeds.
     */
    private fun finishUpdatePhoto(
        result: SimpleResult,
        contact: DBPhoneContact,
        bitmaps: Bitmaps,
        date: Date,
        fromHistory: Boolean
    ) {

        // fill up bitmaps if needed and generate image hashes if needed
        bitmaps.prepareForFinishUpdate(result)
        // prepareForFinishUpdate reports a missing large bitmap or a failed scale by setting the
        // error and returning. A failed input hash sets the error without returning, so this check
        // catches it. It also catches an error left over from a failed download in updatePhoto.
        if (result.failed) {
            return
        }

        // 4) process input images
        try {
            // The !! cannot throw here: if prepareForFinishUpdate did not fail, both bitmaps are
            // non-null. The input hashes were computed before this tint, so they describe the
            // untinted images.
            bitmaps.smallBitmap = ImageUtil.applyTint(bitmaps.smallBitmap!!)
        } catch (e: Exception) {
            result.error = e.message
            // Logs only when L is enabled, at least one Timber tree is planted, and the caller
            // filter is absent or accepts the calling class name. The same guard is repeated for
            // every log call below.
            if (L.isEnabled() && Timber.treeCount() > 0) {
                val filter = L.callerFilter()
                if (filter?.invoke(StackData(e, 0).callingClassName()) != false) {
                    Timber.e(e)
                }
            }
            return
        }
        try {
            bitmaps.largeBitmap = ImageUtil.applyTint(bitmaps.largeBitmap!!)
        } catch (e: Exception) {
            result.error = e.message
            if (L.isEnabled() && Timber.treeCount() > 0) {
                val filter = L.callerFilter()
                if (filter?.invoke(StackData(e, 0).callingClassName()) != false) {
                    Timber.e(e)
                }
            }
            return
        }

        L.tag("CONTACT-HASHES").logIf {
            TestManager.isAdvancedDebugging()
        }?.let { logger ->
            if (logger.isEnabled() && Timber.treeCount() > 0) {
                val filter = logger.callerFilter()
                if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                    Timber.i("Kontakt: ${contact.name} | finishUpdatePhoto: ${bitmaps.smallBitmap?.width}x${bitmaps.smallBitmap?.height}, ${bitmaps.largeBitmap?.width}x${bitmaps.largeBitmap?.height}")
                }
            }
        }

        TestManager.logDebug("smallInputImage", bitmaps.smallBitmap)

        // -1 means no photo data row was found for the raw contact. meProfileUri is the value used
        // for dummy (ME profile) contacts instead.
        var photoId = findPhotoId(contact)
        var meProfilePhotoUri = contact.meProfileUri

        // 5) set photos

        val TYPE_PROFILE_PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE

        // Update large display photo of the raw contact
        var updated: Int = -1
        // The large bitmap is compressed and streamed into the raw contact's DisplayPhoto
        // directory through a descriptor opened "rw". A failure here returns before any photo data
        // row is touched. updated stays -1 when this step is switched off.
        if (TestManager.setup.writeDisplayPhoto) {
            val bmp = bitmaps.largeBitmap!!
            val photo = ImageUtil.compressBitmap(bmp)

            val rawUri = ContactsContract.RawContacts.CONTENT_URI
            val contactUri = ContentUris.withAppendedId(rawUri, contact.rawId.toLong())
            val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY)
            try {
                val fd = MainApp.getInstance().contentResolver.openAssetFileDescriptor(photoUri, "rw")
                        ?: throw Exception("fd == null!")
                fd.use { it.createOutputStream().use { os -> os.write(photo) } }
            } catch (e: Exception) {
                result.error = e.message
                ExceptionUtil.logException(e)
                return
            }
            updated = 1
        }

        // Update small photo
        var newUri : Uri? = null
        // The small bitmap goes into the photo row of the Data table. IS_SUPER_PRIMARY = 1 marks
        // this photo as the primary one for the aggregate contact.
        if (TestManager.setup.writePhotoData) {
            val bmp = bitmaps.smallBitmap!!
            val photo = ImageUtil.compressBitmap(bmp)

            val rawContactId = contact.rawId

            val values = ContentValues().apply {
                put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                put(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1)
                put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
                put(ContactsContract.Data.MIMETYPE, TYPE_PROFILE_PHOTO)
            }

            when {
                // An existing row (photoId >= 0) or a known profile photo URI leads to an update,
                // anything else to an insert. Dummy contacts are updated through the Profile data
                // directory, with a selection built by PhoneContactUtil. Other contacts are
                // updated by the row's _ID.
                photoId >= 0 || meProfilePhotoUri != null -> {
                    if (contact.isDummy) {
                        val contentUri = ContactsContract.Profile.CONTENT_URI
                        val profileUri = Uri.withAppendedPath(contentUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY)

                        val selection = PhoneContactUtil.buildSelection(contact, PhoneContactUtil.PrimaryType.Primary, TYPE_PROFILE_PHOTO)

                        updated = MainApp.getInstance().contentResolver.update(
                            profileUri,
                            values,
                            selection,
                            null
                        )
                    } else {
                        updated = MainApp.getInstance().contentResolver.update(
                            ContactsContract.Data.CONTENT_URI,
                            values,
                            "${ContactsContract.Data._ID} = $photoId",
                            null
                        )
                    }
                }
                else -> {
                    // no photo row exists yet, insert a new one
                    newUri = MainApp.getInstance().contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)
                }
            }
        }

        // True only when a row was inserted for a non-dummy contact and the re-query still finds
        // no photo row. It is used solely to add a hint to the read-back error message below.
        val photoIdMissing: Boolean
        if (newUri != null) {
            if (contact.isDummy) {
                meProfilePhotoUri = newUri.toString()
                photoIdMissing = false
            } else {
                photoId = findPhotoId(contact)
                photoIdMissing = photoId == -1
            }
        } else {
            // Nothing was inserted here, either because a row was updated or because
            // writePhotoData is off. A dummy contact re-reads its profile photo URI, and other
            // contacts keep the photoId found before the write.
            if (contact.isDummy) {
                // reload the ME profile photo uri
                meProfilePhotoUri = getProfilePhotoUri()
            }
            photoIdMissing = false
        }

        // finally update db and details
        if (MainApp.getPrefs().advancedDebugging() && L.isEnabled() && Timber.treeCount() > 0) {
            val filter = L.callerFilter()
            if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                Timber.d("Contact image set - updated: $updated, newUri: $newUri, photoId: $photoId, photoUri: $meProfilePhotoUri | isMeProfile: ${contact.isDummy}")
            }
        }

        // Dummy contacts are tracked by profile photo URI and real contacts by Data row id, so
        // only the matching field is stored.
        if (contact.isDummy) {
            contact.meProfileUri = meProfilePhotoUri
        } else {
            contact.photoId = photoId
        }

        // 6) update hash
        var hash: String? = null
        try {
            // Optional pause, from the test setup, before the written photo is read back.
            if (TestManager.setup.readDelay > 0L) {
                Thread.sleep(TestManager.setup.readDelay)
            }

            // Reads the contact's current photo back, at the small or large size depending on
            // useSmallImage, and hashes it. A failed hash sets the result and returns before
            // anything is persisted.
            val contactBitmap = GlideUtil.contactBitmap(contact, TestManager.setup.useSmallImage)
            hash = ImageUtil.hashBitmapSafely(contactBitmap, result)
            if (result.failed) {
                return
            }
            L.tag("CONTACT-HASHES").logIf {
                TestManager.isAdvancedDebugging()
            }?.let { logger ->
                if (logger.isEnabled() && Timber.treeCount() > 0) {
                    val filter = logger.callerFilter()
                    if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                        Timber.i("Kontakt: ${contact.name} | newContactHash: ${hash} | ${contactBitmap?.width}x${contactBitmap?.height}")
                    }
                }
            }
            TestManager.logDebug("newContactBitmap", contactBitmap)
        } catch (e: Exception) {
            // With photoIdMissing set, the exception message is prefixed with a hint that the
            // contact may not be a local phone contact.
            result.error = when (photoIdMissing) {
                true -> "No photo id found, is this a real local phone contact like a sim, phone or gmail contact?\n${e.message}"
                false -> e.message
            }
            ExceptionUtil.logException(e)
            return
        }

        // With useInputHash, the stored hash is the input hash from prepareForFinishUpdate, taken
        // from the untinted small or large bitmap. Otherwise it is the hash of the read-back
        // photo. The read-back hashing above runs in both cases.
        val lastHash: String? = if (TestManager.setup.useInputHash) {
            if (TestManager.setup.useSmallImage) {
                bitmaps.smallHash
            } else {
                bitmaps.largeHash
            }
        } else {
            hash
        }
        L.tag("CONTACT-HASHES").logIf {
            TestManager.isAdvancedDebugging()
        }?.let { logger ->
            if (logger.isEnabled() && Timber.treeCount() > 0) {
                val filter = logger.callerFilter()
                if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                    Timber.i("Kontakt: ${contact.name} | saved as lastContactHash: $lastHash")
                }
            }
        }
        contact.lastContactHash = lastHash

        // A history restore leaves lastInputHash unchanged. A normal update takes over the pending
        // tempNewInputHash, which is then cleared below either way.
        if (!fromHistory) {
            contact.lastInputHash = contact.tempNewInputHash
            L.tag("CONTACT-HASHES").logIf {
                TestManager.isAdvancedDebugging()
            }?.let { logger ->
                if (logger.isEnabled() && Timber.treeCount() > 0) {
                    val filter = logger.callerFilter()
                    if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                        Timber.i("Kontakt: ${contact.name} | saved as lastInputHash: ${contact.lastInputHash}")
                    }
                }
            }
        }
        contact.lastUpdateDate = date.time
        contact.tempNewInputHash = null

        // persist contact
        MainApp.getDatabase().persist(contact)
    }

    /**
     * Queries the Data rows of this raw contact with the photo MIME type and returns the _ID of
     * the first row. It returns -1 when the cursor is null, the result is empty or the column is
     * absent.
     */
    private fun findPhotoId(contact: DBPhoneContact): Int {
        val where = ContactsContract.Data.RAW_CONTACT_ID + " == " + contact.rawId + " AND " + ContactsContract.Data.MIMETYPE + "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'"

        val cursor = MainApp.getInstance().contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            null,
            where,
            null, null
        )

        var photoId: Int = -1
        if (cursor != null) {
            val columnIndex = cursor.getColumnIndex(ContactsContract.Data._ID)
            if (L.isEnabled() && Timber.treeCount() > 0) {
                val filter = L.callerFilter()
                if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                    Timber.d("Cursor size: ${cursor.count}")
                }
            }
            val hasContent = cursor.moveToFirst()
            if (hasContent) {
                if (columnIndex >= 0) {
                    photoId = cursor.getInt(columnIndex)
                }
            }
            cursor.close()
        }

        return photoId
    }

    /**
     * Reads PHOTO_URI from the first row of the ME profile's data directory. It returns null on a
     * null cursor, no rows or a missing column, and the finally block closes the cursor even if
     * reading throws.
     */
    private fun getProfilePhotoUri(): String? {
        val contentUri = ContactsContract.Profile.CONTENT_URI
        val profileUri = Uri.withAppendedPath(contentUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY)
        val projection = arrayOf(ContactsContract.Profile.PHOTO_URI)

        val cursor = MainApp.getInstance().contentResolver.query(
            profileUri,
            projection,
            null, null, null
        )

        var photoUri: String? = null
        if (cursor != null) {
            val columnIndex = cursor.getColumnIndex(ContactsContract.Profile.PHOTO_URI)
            try {
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    photoUri = cursor.getString(columnIndex)
                }
            } finally {
                cursor.close()
            }
        }

        return photoUri
    }

    /**
     * Loads the same history document twice: once at GlideContactsLoader.defaultPhotoSize for the
     * small bitmap and once with a null size for the large one. A load failure is logged and
     * returns before any contact data is written.
     */
    fun updatePhotoFromHistory(
        error: SimpleResult,
        contact: DBPhoneContact,
        historyFile: DocumentFile,
        date: Date
    ) {

        val smallBitmap: Bitmap?
        val largeBitmap: Bitmap?
        try {
            smallBitmap = GlideUtil.documentBitmap(historyFile, GlideContactsLoader.defaultPhotoSize)
            largeBitmap = GlideUtil.documentBitmap(historyFile, null)
        } catch (e: Exception) {
            error.error = e.message
            if (L.isEnabled() && Timber.treeCount() > 0) {
                val filter = L.callerFilter()
                if (filter?.invoke(StackData(e, 0).callingClassName()) != false) {
                    Timber.e(e)
                }
            }
            return
        }
        val bitmaps = Bitmaps(smallBitmap, largeBitmap)
        finishUpdatePhoto(error, contact, bitmaps, date, true)
    }

    /**
     * Callers may pass a Bitmaps with the large bitmap already set, and then loading is skipped.
     * Either way the history image is saved first, while the contact still shows its old photo.
     */
    fun updatePhoto(
        error: SimpleResult,
        contact: DBPhoneContact,
        friend: LoadedFriend,
        bitmaps: Bitmaps,
        date: Date
    ) {

        // 1) create history image, right here before changing anything!
        val historyEnabled = MainApp.getPrefs().enableHistory()
        // The no-media file is created and the history is trimmed on every enabled run.
        // trimHistory runs even when saving failed, because the failure check comes afterwards. A
        // failure wraps the error with a resource message and aborts before the contact is
        // changed.
        if (historyEnabled) {
            HistoryImageManager.createNoMediaFile()
            HistoryImageManager.saveHistoryImage(contact, date, error)
            HistoryImageManager.trimHistory(contact)
            if (error.failed) {
                error.wrapError(MainApp.getInstance(), R.string.error_history_image_could_not_be_created)
                if (L.isEnabled() && Timber.treeCount() > 0) {
                    val filter = L.callerFilter()
                    if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                        Timber.e(error.error)
                    }
                }
                return
            }
        }

        // 2) load large input image
        if (bitmaps.largeBitmap == null) {
            try {
                try {
                    // An ExecutionException caused by a FileNotFoundException means no cached
                    // download exists. In that case the error is reset and the image is downloaded
                    // through Downloader.
                    bitmaps.largeBitmap = GlideUtil.downloadedContactBitmap(contact)
                } catch (e: ExecutionException) {
                    if (ExceptionUtil.hasExceptionOfType(e, FileNotFoundException::class.java)) {
                        // cached image does not exist, download it
                        error.reset()
                        bitmaps.largeBitmap = Downloader.loadBitmap(error, friend.friend, false, true)
                        // A failed download is only logged here. The error stays set, so
                        // finishUpdatePhoto stops at its first check. If no bitmap came back,
                        // prepareForFinishUpdate replaces the message with "Bitmaps could not be
                        // loaded!".
                        if (error.failed) {
                            if (L.isEnabled() && Timber.treeCount() > 0) {
                                val filter = L.callerFilter()
                                if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                                    Timber.e(error.error)
                                }
                            }
                        }
                    } else {
                        if (L.isEnabled() && Timber.treeCount() > 0) {
                            val filter = L.callerFilter()
                            if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                                Timber.e("Exception loading cached image: $e")
                            }
                        }
                        ExceptionUtil.logException(e)
                        // Any other ExecutionException is rethrown to the outer catch, which
                        // stores its message in the result and returns.
                        throw e
                    }
                }
            } catch (e: Exception) {
                error.error = e.message
                if (L.isEnabled() && Timber.treeCount() > 0) {
                    val filter = L.callerFilter()
                    if (filter?.invoke(StackData(e, 0).callingClassName()) != false) {
                        Timber.e(e)
                    }
                }
                return
            }
        }

        finishUpdatePhoto(error, contact, bitmaps, date, false)
    }

    /**
     * Holds the input bitmaps of one update together with their lazily computed hashes. The hashes
     * can only be set inside the class, so each one is computed at most once per instance.
     */
    class Bitmaps(
        var smallBitmap: Bitmap? = null,
        var largeBitmap: Bitmap? = null
    ) {

        var smallHash: String? = null
            private set
        var largeHash: String? = null
            private set

        /**
         * Requires largeBitmap; without it the method sets the error and returns. It then fills in
         * smallBitmap if needed, and computes the input hash only when useInputHash is on.
         */
        fun prepareForFinishUpdate(error: SimpleResult) {

            if (largeBitmap == null) {
                error.error = "Bitmaps could not be loaded!"
                return
            }

            if (smallBitmap == null) {
                try {
                    // Scales to a square of defaultPhotoSize on each side without filtering, so a
                    // 960x720 image is stretched rather than cropped.
                    smallBitmap = Bitmap.createScaledBitmap(
                        largeBitmap!!,
                        GlideContactsLoader.defaultPhotoSize,
                        GlideContactsLoader.defaultPhotoSize,
                        false
                    )
                    val logger = L.tag("CONTACT-HASHES").logIf {
                        TestManager.isAdvancedDebugging()
                    }
                    if (logger != null && logger.isEnabled() && Timber.treeCount() > 0) {
                        val filter = logger.callerFilter()
                        if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                            Timber.i("small image recreated...")
                        }
                    }
                } catch (e: Exception) {
                    error.error = e.message
                    if (L.isEnabled() && Timber.treeCount() > 0) {
                        val filter = L.callerFilter()
                        if (filter?.invoke(StackData(e, 0).callingClassName()) != false) {
                            Timber.e(e)
                        }
                    }
                    return
                }
            }

            // 3) compute the input hash if needed
            if (TestManager.setup.useInputHash) {
                // Only the hash of the size chosen by useSmallImage is computed, and an existing
                // hash is kept. A hashing failure is recorded in the result without returning, and
                // the caller checks result.failed.
                if (TestManager.setup.useSmallImage) {
                    if (smallHash == null) {
                        smallHash = ImageUtil.hashBitmapSafely(smallBitmap, error)
                        val logger = L.tag("CONTACT-HASHES").logIf {
                            TestManager.isAdvancedDebugging()
                        }
                        if (logger != null && logger.isEnabled() && Timber.treeCount() > 0) {
                            val filter = logger.callerFilter()
                            if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                                Timber.i("smallImageHash: ${smallHash}")
                            }
                        }
                    }
                } else {
                    if (largeHash == null) {
                        largeHash = ImageUtil.hashBitmapSafely(largeBitmap, error)
                        val logger = L.tag("CONTACT-HASHES").logIf {
                            TestManager.isAdvancedDebugging()
                        }
                        if (logger != null && logger.isEnabled() && Timber.treeCount() > 0) {
                            val filter = logger.callerFilter()
                            if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                                Timber.i("largeImageHash: ${largeHash}")
                            }
                        }
                    }
                }
            }
        }
    }
}
