/*
 * Inspects and logs exceptions, with special handling for Glide's GlideException, which wraps a
 * list of causes. hasExceptionOfType searches those causes, descending into nested
 * GlideExceptions, before it compares the exception's own class. describeException flattens the
 * root causes into one text. logException uses that text for Glide errors and logs other
 * exceptions directly.
 */
package com.michaelflisar.cosy.utils

import com.bumptech.glide.load.engine.GlideException
import com.michaelflisar.lumberjack.L

object ExceptionUtil {

    /**
     * Class checks use exact equality, so subclasses do not match; e.g. an exception whose cause
     * is a GlideException holding an IOException matches IOException through the loop.
     */
    fun <T : Exception> hasExceptionOfType(exception: Exception, exceptionClass: Class<T>): Boolean {
        // Glide
        val glideException = if (exception.cause is GlideException) {
            exception.cause as GlideException
        } else if (exception is GlideException) exception else null
        if (glideException != null) {
            var iterations = glideException.causes.size
            var i = 0
            while (i < iterations) {
                if (exceptionClass == glideException.causes[i].javaClass) {
                    return true
                }
                // Only a cause whose class is exactly GlideException is searched recursively.
                if (glideException.causes[i].javaClass == GlideException::class.java) {
                    if (hasExceptionOfType(glideException.causes[i] as GlideException, exceptionClass)) {
                        return true
                    }
                }
                i++
            }
        }
        // other exceptions
        return exceptionClass == exception.javaClass
    }

    fun describeException(e: Throwable): String {
        if (e is GlideException) {
            val sb = StringBuilder()
            // Each root cause is described recursively and the entries are joined with no
            // separator, as "Glide Exception 1/2 - root cause: ...".
            val list = e.rootCauses
            val size = list.size
            for (i in 0 until size) {
                sb.append("Glide Exception " + (i + 1) + "/" + size + " - root cause: " + describeException(list[i]))
            }
            return sb.toString()
        }
        // A missing message becomes "NULL", and Glide's hint to call logRootCauses is removed from
        // the text.
        return (e.message ?: "NULL").replace("\n call GlideException#logRootCauses(String) for more detail", "")
    }

    fun logException(e: Exception) {
        // Glide errors are logged as the described text only, while other exceptions are passed to
        // the logger as they are.
        if (e is GlideException) {
            // i'm a GlideException
            L.callStackCorrection(1).e { describeException(e) }
        } else {
            // normal Exception
            L.callStackCorrection(1).e(e)
        }
    }
}
