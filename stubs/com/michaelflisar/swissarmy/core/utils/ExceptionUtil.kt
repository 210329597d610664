package com.michaelflisar.swissarmy.core.utils

import android.util.Log

/**
 * Replacement written for this project: a(e) gives the exception with its stack trace (and causes) as
 * text. `a` is the instance as Java callers reach it.
 */
object ExceptionUtil {
    @JvmField
    val a: ExceptionUtil = this

    fun a(e: Throwable?): String = Log.getStackTraceString(e)
}
