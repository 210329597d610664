package com.michaelflisar.lumberjack.data

/**
 * Replacement written for this project: the call site of a log call. Frames of the logger itself are
 * skipped, then callStackIndex more; callingClassName() gives the calling class name (what L's filter receives).
 */
class StackData(val throwable: Throwable?, callStackIndex: Int) {
    private val element: StackTraceElement? = Throwable().stackTrace
        .dropWhile { it.className.startsWith("com.michaelflisar.lumberjack.") }
        .getOrNull(callStackIndex)

    fun callingClassName(): String = element?.className ?: ""
}
