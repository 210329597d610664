package com.michaelflisar.lumberjack

import android.util.Log
import com.michaelflisar.lumberjack.data.StackData
import timber.log.Timber

/**
 * Replacement written for this project (the maker's lumberjack library is not in the tree): logging
 * through Timber. Messages are built lazily; the tag is the one set by tag() for the next call, else
 * the calling class. setEnabled(false) turns logging off. Java callers reach the logger as `L.INSTANCE`.
 */
object L {
    @Volatile
    private var enabled = true
    // no caller sets a filter: every calling class may log
    private val filter: ((String) -> Boolean)? = null
    private val nextTag = ThreadLocal<String?>()
    private val nextStackCorrection = ThreadLocal<Int?>()

    /** Turns logging on or off. */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** Whether logging is on. */
    fun isEnabled(): Boolean = enabled

    /**
     * The filter over the calling class name, or null when every caller may log. Callers that then log
     * through Timber themselves get the tag set by tag() handed on to Timber here.
     */
    fun callerFilter(): ((String) -> Boolean)? {
        nextTag.get()?.let { Timber.tag(it) }
        nextTag.remove()
        return filter
    }

    /** Sets the tag of the next log call on this thread. */
    fun tag(tag: String): L {
        nextTag.set(tag)
        return this
    }

    /** Skips this many more stack frames when the next log call looks for its caller. */
    fun callStackCorrection(callStackCorrection: Int): L {
        nextStackCorrection.set(callStackCorrection)
        return this
    }

    /** This logger when the condition holds, else null (and the pending tag is dropped). */
    fun logIf(condition: () -> Boolean): L? {
        if (condition()) return this
        nextTag.remove()
        nextStackCorrection.remove()
        return null
    }

    fun v(message: () -> String?) = log(Log.VERBOSE, null, message)

    fun d(message: () -> String?) = log(Log.DEBUG, null, message)

    fun i(message: () -> String?) = log(Log.INFO, null, message)

    fun e(message: () -> String?) = log(Log.ERROR, null, message)

    fun e(t: Throwable) = log(Log.ERROR, t) { null }

    internal fun log(priority: Int, t: Throwable?, message: () -> String?) {
        val tag = nextTag.get()
        val correction = nextStackCorrection.get() ?: 0
        nextTag.remove()
        nextStackCorrection.remove()
        if (!enabled || Timber.treeCount() == 0) return
        val caller = StackData(t, correction).callingClassName()
        if (filter?.invoke(caller) == false) return
        Timber.tag(tag ?: caller.substringAfterLast('.').substringBefore('$')).log(priority, t, message())
    }
}
