package com.michaelflisar.cosy.classes

import android.content.Context
import androidx.annotation.StringRes

/**
 * Outcome of one step: it failed once it holds an error message or an exception. One instance may be
 * reused across steps, so reset() clears it.
 */
class SimpleResult {

    // a failed result's message is its error text, else its exception's message
    @get:JvmName("getErrorMessage")
    @set:JvmName("setErrorMessage")
    var error: String? = null
        get() = field ?: exception?.message
    var exception: Exception? = null

    val failed: Boolean
        get() = error != null || exception != null

    fun reset() {
        error = null
        exception = null
    }

    // puts a readable message in front of the error (or the exception's message)
    fun wrapError(context: Context, @StringRes message: Int) {
        val detail = error ?: exception?.message
        error = context.getString(message) + if (detail != null) ": $detail" else ""
    }
}
