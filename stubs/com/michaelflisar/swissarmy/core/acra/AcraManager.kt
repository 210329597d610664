/*
 * Wraps the default uncaught-exception handler present at init: each crash first runs
 * setup.initInjections, then may post a notification whose tap opens a mail chooser with the stack
 * trace (request code and id both setup.notificationId), and finally passes the crash to the
 * earlier handler, if any.
 */
package com.michaelflisar.swissarmy.core.acra

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.michaelflisar.lumberjack.FileLoggingSetup
import timber.log.Timber

/**
 * Replacement written for this project, a local crash reporter without ACRA: an uncaught exception is
 * logged (and the log file flushed); then, if setup.reportError() agrees, a notification offers to mail
 * the crash to setup.email. Debuggable builds report only with setup.enableInDebug. The previous
 * handler then ends the process as before.
 */
object AcraManager {

    class Setup(
        val enableInDebug: Boolean,
        val notification: Boolean,
        val notificationIcon: Int,
        val notificationChannelId: String,
        val notificationId: Int,
        val email: String,
        val reportError: () -> Boolean,
        val initInjections: (() -> Unit)?
    )

    fun init(app: Application, fileLoggingSetup: FileLoggingSetup, setup: Setup) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val debug = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            Timber.e(e)
            fileLoggingSetup.flush()
            setup.initInjections?.invoke()
            if (setup.notification && (!debug || setup.enableInDebug) && setup.reportError())
                notifyCrash(app, setup, e)
            previous?.uncaughtException(thread, e)
        }
    }

    private fun notifyCrash(app: Application, setup: Setup, e: Throwable) {
        val appName = app.applicationInfo.loadLabel(app.packageManager).toString()
        val mail = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(setup.email))
            .putExtra(Intent.EXTRA_SUBJECT, "$appName - Crash")
            .putExtra(Intent.EXTRA_TEXT, Log.getStackTraceString(e))
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        val pending = PendingIntent.getActivity(app, setup.notificationId, Intent.createChooser(mail, null), flags)
        val notification = NotificationCompat.Builder(app, setup.notificationChannelId)
            .setSmallIcon(setup.notificationIcon)
            .setContentTitle(appName)
            .setContentText(e.toString())
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(app).notify(setup.notificationId, notification)
    }
}
