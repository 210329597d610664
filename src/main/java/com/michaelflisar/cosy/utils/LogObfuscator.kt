/*
 * Formats database values for log output, either as they are or reduced to a label and a length
 * when masking is on. shouldMask returns false, so values pass through.
 */
package com.michaelflisar.cosy.utils

object LogObfuscator {

    /**
     * Without masking, this returns at most the first 100 characters of the list's string form.
     */
    fun summarizeList(res: MutableList<String>) =
            if (shouldMask()) "DB DATA (count: ${res.size} | length: ${res.toString().length})" else res.toString().substring(0, if (res.toString().length < 100) res.toString().length else 100)

    fun maskId(s: String?) = maskValue(s, "ID")
    fun maskName(s: String?) = maskValue(s, "NAME")

    private fun shouldMask() = false

    private fun maskValue(s: String?, type: String) =
            if (shouldMask())
                "$type(${s?.length})"
            else
                s ?: "NULL"
}
