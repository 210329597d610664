package com.michaelflisar.lumberjack

import android.util.Log

/**
 * Replacement written for this project: the static, format-string side of the logger, for Java
 * callers. h(tag) sets the tag of the next call; a/b/c log at debug, d/e/f at error, i at info.
 */
object L2 {
    @JvmStatic
    fun h(tag: String) {
        L.m(tag)
    }

    @JvmStatic
    fun a(message: String?) = L.log(Log.DEBUG, null) { message }

    @JvmStatic
    fun b(format: String, vararg args: Any?) = L.log(Log.DEBUG, null) { String.format(format, *args) }

    @JvmStatic
    fun c(t: Throwable) = L.log(Log.DEBUG, t) { null }

    @JvmStatic
    fun d(message: String?) = L.log(Log.ERROR, null) { message }

    @JvmStatic
    fun e(format: String, vararg args: Any?) = L.log(Log.ERROR, null) { String.format(format, *args) }

    @JvmStatic
    fun f(t: Throwable) = L.log(Log.ERROR, t) { null }

    @JvmStatic
    fun i(message: String?) = L.log(Log.INFO, null) { message }
}
