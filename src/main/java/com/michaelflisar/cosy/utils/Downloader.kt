/*
 * Downloads a friend's photo through Glide and keeps it as a PNG file named after the friend's id,
 * in either the app cache or the files directory. loadBitmap resolves that file through getFileFor
 * and can delete it first. If a file is still there, it returns without downloading. Otherwise it
 * fetches the image at the preferred size and writes it with saveBitmap. Failures are not thrown;
 * they are stored in the passed SimpleResult and logged through ExceptionUtil, so callers check
 * that result as well as the returned bitmap.
 */
package com.michaelflisar.cosy.utils

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.BaseDef
import com.michaelflisar.cosy.classes.SimpleResult
import com.michaelflisar.cosy.db.tables.DBFriend
import com.michaelflisar.cosy.glide.loaders.GlideFriendsLoader
import com.michaelflisar.lumberjack.L
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object Downloader {

    /**
     * An existing file always leads to a null return; loadExisting only decides whether that file
     * is decoded first, so that decode errors get recorded in the result.
     */
    fun loadBitmap(error: SimpleResult, contact: DBFriend, deleteExisting: Boolean, loadExisting: Boolean): Bitmap? {

        val file = getFileFor(contact)
        // With deleteExisting, removing the file sends the call down the download path below.
        if (deleteExisting && file.exists()) {
            file.delete()
        }

        if (file.exists()) {
            if (loadExisting) {
                // only decodes the existing file, errors end up in the result
                try {
                    Glide.with(MainApp.getInstance())
                        .asBitmap()
                        .load(file)
                        .apply(
                            RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                        )
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                } catch (e: Exception) {
                    error.exception = e
                    ExceptionUtil.logException(e)
                }
            }
            return null
        }

        // The same preference value is used as both target width and height of the request.
        val imageSize = MainApp.getPrefs().limitImageDownloadSize()

        // Glide's get() blocks until the load ends and is not allowed on the main thread, so
        // loadBitmap must run on a background thread.
        return try {
            val bitmap = Glide.with(MainApp.getInstance())
                .asBitmap()
                .load(GlideFriendsLoader.WrappedItem(contact, true))
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .submit(imageSize, imageSize)
                .get()

            // The file is written only while the result shows no failure; a save error is recorded
            // but the downloaded bitmap is still returned.
            if (!error.failed && bitmap != null) {
                saveBitmap(error, bitmap, file)
            }

            bitmap
        } catch (e: Exception) {
            error.exception = e
            ExceptionUtil.logException(e)
            null
        }
    }

    fun getFileForId(id: Long): File {
        // Maps an id to a file named by that id, e.g. id 42 with Cache gives cacheDir/42; any
        // other download dir value throws.
        return when (BaseDef.downloadDir) {
            BaseDef.DownloadDir.Cache -> File(MainApp.getInstance().cacheDir.toString() + "/" + id)
            BaseDef.DownloadDir.Files -> File(MainApp.getInstance().filesDir.toString() + "/" + id)
            else -> throw RuntimeException("Type not handled")
        }
    }

    fun getFileFor(contact: DBFriend): File {
        return getFileForId(contact.id)
    }

    fun saveBitmap(error: SimpleResult, bitmap: Bitmap, file: File) {
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } catch (e: Exception) {
            error.exception = e
            ExceptionUtil.logException(e)
        } finally {
            // Closing in finally releases the stream even when compress throws; a close failure is
            // only logged and is not put into the result.
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                    L.e(e)
                }
            }
        }
    }

}
