package com.michaelflisar.lumberjack

import android.util.Log

/**
 * Replacement written for this project: the static, format-string side of the logger, for Java
 * callers. tag(tag) sets the tag of the next call; d logs at debug, e at error, i at info (each d/e
 * with a message, a format with its arguments, or a throwable).
 */
object L2 {
    @JvmStatic
    fun tag(tag: String) {
        L.tag(tag)
    }

    @JvmStatic
    fun d(message: String?) = L.log(Log.DEBUG, null) { message }

    @JvmStatic
    fun d(format: String, vararg args: Any?) = L.log(Log.DEBUG, null) { String.format(format, *args) }

    @JvmStatic
    fun d(t: Throwable) = L.log(Log.DEBUG, t) { null }

    @JvmStatic
    fun e(message: String?) = L.log(Log.ERROR, null) { message }

    @JvmStatic
    fun e(format: String, vararg args: Any?) = L.log(Log.ERROR, null) { String.format(format, *args) }

    @JvmStatic
    fun e(t: Throwable) = L.log(Log.ERROR, t) { null }

    @JvmStatic
    fun i(message: String?) = L.log(Log.INFO, null) { message }
}
