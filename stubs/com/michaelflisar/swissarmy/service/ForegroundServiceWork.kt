package com.michaelflisar.swissarmy.service

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Replacement written for this project (the maker's swissarmy library is not in the tree): a piece of
 * work for ForegroundWorkerService. The service shows createNotificationBuilder's notification while
 * run() works, and fillNotification's when it is done; notifyProgress(context, progress, max) updates the progress.
 */
abstract class ForegroundServiceWork<T> {
    abstract val channel: ForegroundWorkerService.Channel
    abstract val notificationId: Int
    abstract val cancelable: Boolean

    abstract fun createNotificationBuilder(context: Context): NotificationCompat.Builder
    abstract fun updateProgress(builder: NotificationCompat.Builder, context: Context, progress: Int, max: Int)
    abstract fun fillNotification(builder: NotificationCompat.Builder, context: Context, result: T)
    abstract suspend fun run(context: Context): T

    // the builder of the shown notification, set by the service while the work runs
    @Transient
    internal var builder: NotificationCompat.Builder? = null

    fun notifyProgress(context: Context, progress: Int, max: Int) {
        val shownBuilder = builder ?: return
        updateProgress(shownBuilder, context, progress, max)
        NotificationManagerCompat.from(context).notify(notificationId, shownBuilder.build())
    }
}
