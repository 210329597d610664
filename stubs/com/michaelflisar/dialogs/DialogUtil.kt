// Replacement written for this project: small helpers shared by the dialogs of the dialogs library.
package com.michaelflisar.dialogs

import android.content.Context
import android.os.Bundle
import android.util.TypedValue

/** Stores a text given either as a string resource (Int) or as a CharSequence. */
internal fun Bundle.putText(key: String, value: Any?) {
    if (value is Int) putInt(key, value) else putCharSequence(key, value as CharSequence?)
}

/** Reads a text stored with putText, resolving a resource id. */
@Suppress("DEPRECATION")
internal fun Bundle.getText(context: Context, key: String): CharSequence? =
    when (val v = get(key)) {
        is Int -> context.getText(v)
        else -> v as CharSequence?
    }

internal fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) getInt(key) else null

internal fun Context.dp(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
