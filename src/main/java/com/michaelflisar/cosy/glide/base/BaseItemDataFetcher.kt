/*
 * Base Glide DataFetcher that delivers a BaseItemModel's image as an InputStream. Subclasses
 * supply openStream, and encodeBitmap helps them by turning a Bitmap into PNG bytes. loadData
 * hands the opened stream to Glide's callback and keeps it so that cleanup can close it later.
 * cancel only sets a flag, and any exception from openStream is logged and reported through
 * onLoadFailed.
 */
package com.michaelflisar.cosy.glide.base

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.michaelflisar.cosy.classes.exceptions.NoImageException
import com.michaelflisar.cosy.utils.ExceptionUtil
import com.michaelflisar.lumberjack.L
import com.michaelflisar.lumberjack.data.StackData
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

abstract class BaseItemDataFetcher<T : BaseItemModel<*>>(
        private val model: T,
        private val width: Int,
        private val height: Int) : DataFetcher<java.io.InputStream> {

    private var stream: InputStream? = null
    /**
     * This flag is read once, before openStream, so a cancel that arrives while openStream runs
     * does not stop it.
     */
    private var cancelled: Boolean = false

    @Throws(NoImageException::class)
    protected abstract fun openStream(): InputStream?

    override fun cleanup() {
        // The stream handed out by loadData is closed here. It is nulled in finally, so a
        // failing close still leaves a later cleanup with nothing to do.
        if (stream != null) {
            try {
                stream!!.close()
            } catch (e: IOException) {
                // log only if logging is enabled, trees are planted and the filter does not reject the caller
                if (L.isEnabled() && Timber.treeCount() > 0) {
                    val filter = L.callerFilter()
                    if (filter?.invoke(StackData(e, 0).callingClassName()) != false) {
                        Timber.e(e)
                    }
                }
            } finally {
                stream = null
            }
        }
    }

    override fun cancel() {
        cancelled = true
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // A cancelled load, and an openStream that returns null such as for a null bitmap,
            // both report success with null data rather than a failure.
            if (cancelled)
                callback.onDataReady(null)
            else
                callback.onDataReady(openStream().also { stream = it })
        } catch (e: Exception) {
            // Any exception lands here, NoImageException included, and always ends in onLoadFailed
            // after logging.
            ExceptionUtil.logException(e)
            if (L.isEnabled() && Timber.treeCount() > 0) {
                val filter = L.callerFilter()
                if (filter?.invoke(StackData(null, 0).callingClassName()) != false) {
                    Timber.e("LoadDataException: Class = " + model.javaClass)
                }
            }
            callback.onLoadFailed(e)
        }

    }

    protected fun encodeBitmap(bitmap: Bitmap?): InputStream? {
        if (bitmap == null)
            return null
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value 0 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
        val bitmapdata = stream.toByteArray()
        // The stream is kept in the field so that cleanup closes it, and loadData stores the same
        // instance again.
        this.stream = ByteArrayInputStream(bitmapdata)
        return this.stream
    }

    /**
     * These accessors give subclasses read-only access to the constructor values.
     */
    protected fun getModel(): T {
        return model
    }

    protected fun getWidth(): Int {
        return width
    }

    protected fun getHeight(): Int {
        return height
    }
}
