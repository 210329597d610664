/*
 * Turns a phone contact's photo and a friend's downloaded image into comparable hash strings, and
 * post-processes bitmaps for display or storage. downloadAndCheckImage loads and hashes the
 * contact photo, downloads and hashes the friend image, then compares both hashes with those
 * stored on the contact to set change flags on a CheckImageData. Hashing runs hashBitmapSafely,
 * then hashBitmap, then compressBitmap (raw pixels or an encoded image, per TestManager setup),
 * then hashBytes (MD5 hex). Failures are reported through the caller's SimpleResult, which
 * hashBitmapSafely resets on each call. applyTint separately multiplies a preference colour over a
 * bitmap and crops it according to the ImageFormat setting.
 */
package com.michaelflisar.cosy.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter

import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.BaseDef
import com.michaelflisar.cosy.classes.CheckImageData
import com.michaelflisar.cosy.classes.SimpleResult
import com.michaelflisar.cosy.db.tables.DBFriend
import com.michaelflisar.cosy.db.tables.DBPhoneContact
import com.michaelflisar.cosy.enums.ImageFormat
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.glide.GlideUtil
import com.michaelflisar.cosy.glide.transformations.CircleTransform
import com.michaelflisar.cosy.implementations.NetworkManager
import com.michaelflisar.cosy.test.TestManager
import com.michaelflisar.lumberjack.L

import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object ImageUtil {

    private fun toHexString(digest: MessageDigest): String {
        // Signum 1 makes BigInteger read the digest bytes as a positive number, so the hex string
        // never carries a minus sign.
        return BigInteger(1, digest.digest()).toString(16)
    }

    @SuppressLint("NewApi")
    private fun getByteSize(bitmap: Bitmap): Int {
        // Bitmap.byteCount is only available from HONEYCOMB_MR1, so older devices compute rowBytes
        // * height instead, e.g. 100x100 ARGB_8888 gives 400 * 100 = 40000 bytes; the version
        // check is why the NewApi lint warning is suppressed.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) bitmap.rowBytes * bitmap.height else bitmap.byteCount
    }

    private fun hashBitmap(bitmap: Bitmap?): String? {
        // A null bitmap yields a null hash instead of an exception, so callers can pass an image
        // that failed to load.
        return if (bitmap == null) null else hashBytes(compressBitmap(bitmap))
    }

    /**
     * When tinting is enabled, the passed bitmap is recycled and a new one is returned, so callers
     * must use only the returned bitmap afterwards.
     */
    fun applyTint(bitmap: Bitmap): Bitmap {
        var resultedBmp = bitmap

        if (MainApp.getPrefs().tintImage()) {
            val tintColor = MainApp.getPrefs().imageTintColor()
            val paint = Paint()
            paint.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY)
            // A fresh ARGB_8888 bitmap gives the canvas a mutable target whatever the input's
            // config; the MULTIPLY filter darkens each pixel by the preference colour.
            val mutableBmp = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(mutableBmp)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            // Recycled only after drawBitmap has copied its pixels into mutableBmp.
            bitmap.recycle()
            resultedBmp = mutableBmp
        }

        val format = ImageFormat.fromSettings()
        when (format) {
            ImageFormat.Original -> {
            }
            ImageFormat.Square -> {
                resultedBmp = CircleTransform.squareCrop(resultedBmp)
            }
            ImageFormat.Round -> {
                // BitmapPoolAdapter is Glide's non-pooling pool, so the circle crop always
                // allocates a new bitmap.
                resultedBmp = CircleTransform().circleCrop(BitmapPoolAdapter(), resultedBmp)
            }
            else -> {
            }
        }
        return resultedBmp
    }

    fun compressBitmap(bitmap: Bitmap): ByteArray {
        return if (TestManager.setup.compression.enabled) {
            val baos = ByteArrayOutputStream()
            // Format and quality come from the test setup, so the hash depends on this encoding
            // and not on raw pixels.
            bitmap.compress(TestManager.setup.compression.format, TestManager.setup.compression.quality, baos)
            baos.toByteArray()
        } else {
            // The buffer is sized to the bitmap's exact byte count, so copyPixelsToBuffer fills it
            // completely and array() returns just the pixel data.
            val buffer = ByteBuffer.allocate(getByteSize(bitmap))
            bitmap.copyPixelsToBuffer(buffer)
            buffer.array()
        }
    }

    /**
     * Returns null whenever a step fails, with details in error; returns data with both change
     * flags false when the friend has no image and downloading is not forced.
     */
    fun downloadAndCheckImage(error: SimpleResult, phoneContact: DBPhoneContact, friend: DBFriend): CheckImageData? {
        val data = CheckImageData()

        // Read before any work so the comparison at the end uses the hashes saved from the
        // previous run.
        val lastInputHash = phoneContact.getLastInputHash()
        val lastContactHash = phoneContact.getLastContactHash()

        L.tag("CONTACT-HASHES").logIf { TestManager.isAdvancedDebugging() }?.d { "... BEGIN ..." }
        L.tag("CONTACT-HASHES").logIf { TestManager.isAdvancedDebugging() }?.d { "Kontakt: ${phoneContact.getName()} | lastContactHash: $lastContactHash" }

        /* original infos */
        val hasPhoto = phoneContact.hasImage()
        if (hasPhoto) {
            try {
                val contactBitmap = GlideUtil.contactBitmap(phoneContact, TestManager.setup.useSmallImage)
                data.originalImage = contactBitmap
            } catch (e: Exception) {
                error.exception = e
                error.wrapError(MainApp.getInstance(), R.string.error_current_picture_could_not_be_loaded)
                L.tag(BaseDef.autoSyncTitle).e { error.error }
                // Images are cleared before every early return so no bitmap stays held by the
                // discarded data.
                data.clearImages()
                return null
            }


            if (hasPhoto) {
                // The original and current path fields hold hashes here, not file paths.
                val currentImageHash = hashBitmapSafely(data.originalImage, error)
                data.originalPath = currentImageHash

                L.tag("CONTACT-HASHES").logIf { TestManager.isAdvancedDebugging() }?.d { "Kontakt: ${phoneContact.getName()} | currentImageHash: ${data.originalPath} | ${data.originalImage?.width}x${data.originalImage?.height}" }

                // Only the hash is needed from here on, so the contact bitmap is freed before the
                // download.
                data.clearOriginalImage()

                if (error.failed) {
                    error.wrapError(MainApp.getInstance(), R.string.error_current_pictures_hash_could_not_be_calculated)
                    L.tag(BaseDef.autoSyncTitle).e { error.error }
                    data.clearImages()
                    data.reset()
                    return null
                }
            }
        }

        if (!hasPhoto) {
            data.originalImage = null
            // Without a photo the contact hash is the empty string, so it differs from any stored
            // non-empty hash.
            data.originalPath = ""
        }

        /* new infos */
        if (!NetworkManager.setup.alwaysDownloadImage() && !friend.hasImage()) {
            L.tag(BaseDef.autoSyncTitle).i { "Freund hat kein Bild: ${LogObfuscator.maskName(friend.getName())}" }
            data.setChangeFlags(false, false)
            return data
        }

        val newImage = Downloader.loadBitmap(error, friend, true, false)
        data.currentImage = newImage
        if (error.failed) {
            data.clearImages()
            data.reset()
            return null
        }

        val newImageHash = hashBitmapSafely(data.currentImage, error)
        data.currentPath = newImageHash

        if (error.failed) {
            error.wrapError(MainApp.getInstance(), R.string.error_current_pictures_hash_could_not_be_calculated)
            L.tag(BaseDef.autoSyncTitle).e { error.error }
            data.clearImages()
            data.reset()
            return null
        }

        val validator = NetworkManager.imageValidator
        // When the validator accepts the new hash for this contact, the method returns null
        // without setting error.
        if (validator != null && data.currentPath != null && validator.isValidImage(phoneContact, data.currentPath!!)) {
            data.clearImages()
            data.reset()
            return null
        }

        // First flag is "changed outside", second "image changed". Example: stored contact hash
        // "a1" and current originalPath "a1" give false; a null stored hash always gives true.
        data.setChangeFlags((lastContactHash == null || lastContactHash != data.originalPath), (lastInputHash == null || lastInputHash != data.currentPath))

        L.tag("CONTACT-HASHES").logIf { TestManager.isAdvancedDebugging() }?.d { "Kontakt: ${phoneContact.getName()} | changedOutside: ${data.isImageChangedOutside} | imageChanged: ${data.isImageChanged}" }
        L.tag("CONTACT-HASHES").logIf { TestManager.isAdvancedDebugging() }?.d { "Kontakt: ${phoneContact.getName()} | lastContactHash: $lastContactHash | lastInputHash: $lastInputHash" }
        L.tag("CONTACT-HASHES").logIf { TestManager.isAdvancedDebugging() }?.d { "Kontakt: ${phoneContact.getName()} | currentImageHash: ${data.originalPath} | newImageHash: ${data.currentPath}" }
        L.tag("CONTACT-HASHES").logIf { TestManager.isAdvancedDebugging() }?.d { "... END ..." }

        return data
    }

    fun hashBytes(bitmapBytes: ByteArray): String? {
        val bitmapString: String
        try {
            // The digest is taken over this string re-encoded with the platform default charset,
            // not over the raw input bytes.
            bitmapString = String(bitmapBytes, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            L.tag(BaseDef.autoSyncTitle).e(e)
            return null
        }

        val digest: MessageDigest
        try {
            digest = java.security.MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            L.tag(BaseDef.autoSyncTitle).e(e)
            return null
        }

        // feed the digest in chunks of 8 MB
        val bytes = bitmapString.toByteArray()
        val total = bytes.size
        val maxUnit = (1024 * 1024 * 8).toDouble()
        // Example: 20 MB of bytes gives ceil(20 / 8) = 3 updates of 8, 8 and 4 MB; empty input
        // gives 0 updates, and the digest of no data is returned.
        val maxLoop = Math.ceil(total / maxUnit).toInt()
        if (maxLoop > 0) {
            for (i in 0 until maxLoop) {
                // Only the last chunk takes the remainder; every earlier chunk is a full 8 MB.
                val size = if (i != maxLoop - 1) maxUnit.toInt() else total - i * maxUnit.toInt()
                digest.update(bitmapString.toByteArray(), i * maxUnit.toInt(), size)
            }
        }
        return toHexString(digest)
    }

    /**
     * Clears error first, then retries once after System.gc() on OutOfMemoryError; if the retry
     * also fails, it stores the message in error and returns null.
     */
    fun hashBitmapSafely(bitmap: Bitmap?, error: SimpleResult): String? {
        error.reset()
        var hash: String? = null
        try {
            hash = hashBitmap(bitmap)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            L.tag(BaseDef.autoSyncTitle).e { "OutOfMemoryError - Versuch 1: ${e.message}" }
            System.gc()
            try {
                hash = hashBitmap(bitmap)
            } catch (e2: OutOfMemoryError) {
                e2.printStackTrace()
                L.tag(BaseDef.autoSyncTitle).e { "OutOfMemoryError - Versuch 2: ${e.message}" }
                error.error = e2.message
            }
        }
        return hash
    }
}
