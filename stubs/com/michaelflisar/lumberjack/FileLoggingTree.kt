package com.michaelflisar.lumberjack

import android.util.Log
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Replacement written for this project: a Timber tree that writes each log line, with time, level
 * and tag, to the file of the given FileLoggingSetup.
 */
class FileLoggingTree(private val setup: FileLoggingSetup) : Timber.Tree() {
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val level = when (priority) {
            Log.VERBOSE -> 'V'
            Log.DEBUG -> 'D'
            Log.INFO -> 'I'
            Log.WARN -> 'W'
            Log.ERROR -> 'E'
            else -> 'A'
        }
        val time = synchronized(format) { format.format(Date()) }
        setup.write("$time $level/${tag ?: ""}: $message")
    }
}
