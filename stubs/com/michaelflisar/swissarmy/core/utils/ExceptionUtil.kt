package com.michaelflisar.swissarmy.core.utils

import android.util.Log

/**
 * Replacement written for this project: getStackTraceString(e) gives the exception with its stack trace
 * (and causes) as text.
 */
object ExceptionUtil {
    fun getStackTraceString(e: Throwable?): String = Log.getStackTraceString(e)
}
