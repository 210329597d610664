/*
 * Singleton that sets up file logging, notification channels and crash reporting from the
 * Application. init must run before flushLogs or sendFeedback, because both read lateinit fields
 * that only init assigns; otherwise they throw UninitializedPropertyAccessException. The same file
 * logging setup is shared by the Timber tree, AcraManager, flushing and feedback. This lets crash
 * reports and feedback draw on the files being written.
 */
package com.michaelflisar.swissarmy.core

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.michaelflisar.lumberjack.FileLoggingSetup
import com.michaelflisar.lumberjack.FileLoggingTree
import com.michaelflisar.lumberjack.L
import com.michaelflisar.lumberjack.sendFeedback
import com.michaelflisar.swissarmy.core.acra.AcraManager
import com.michaelflisar.swissarmy.core.managers.NotificationUtil
import timber.log.Timber

/**
 * Only the application context is stored, so this static field holds no activity.
 */
@SuppressLint("StaticFieldLeak")
object LogManager {

    private const val supportEmail = "developer@example.com"
    private lateinit var context: Context
    private lateinit var FILE_LOG_SETUP: FileLoggingSetup

    // -------------------------------
    // L Manager Setup
    // -------------------------------

    fun init(
        app: Application,
        debugMode: Int,
        devmode: Boolean,
        reportError: () -> Boolean,
        initInjections: (() -> Unit)?,
    ) {
        context = app.applicationContext

        // Setup Timber & Logging
        val setup = FileLoggingSetup.Setup(1, ext = "txt")
        // Log output goes to numbered files with the "txt" extension.
        FILE_LOG_SETUP = FileLoggingSetup.NumberedFiles(context, setup = setup)
        val fileTree = FileLoggingTree(FILE_LOG_SETUP)
        // Each call to init plants another tree, and every planted tree receives all log calls.
        Timber.plant(fileTree)
        // When devmode is false, L logging is disabled, although the tree is planted either way.
        L.setEnabled(devmode)

        // Create notification channels
        if (!NotificationUtil.hasChannel(context, "error_channel"))
            // The hasChannel checks skip creation on later launches. The "error_channel" id must
            // match the one passed to AcraManager below.
            NotificationUtil.createNotificationChannel(context, "Error Notifications", "error_channel", NotificationManager.IMPORTANCE_MAX)
        if (!NotificationUtil.hasChannel(context, "info_channel"))
            NotificationUtil.createNotificationChannel(context, "Info Notifications", "info_channel", NotificationManager.IMPORTANCE_LOW)

        // Setup Crash Reporting
        AcraManager.init(
            app,
            FILE_LOG_SETUP,
            AcraManager.Setup(
                false,
                true,
                debugMode,
                "error_channel",
                9999,
                supportEmail,
                reportError,
                initInjections)
        )
    }

    fun flushLogs() {
        // Pushes buffered log output in the shared setup to its file.
        FILE_LOG_SETUP.flush()
    }

    fun sendFeedback() {
        // Attaches the current log file to a feedback message addressed to the support email.
        L.sendFeedback(context, FILE_LOG_SETUP.currentLogFile(), supportEmail)
    }
}
