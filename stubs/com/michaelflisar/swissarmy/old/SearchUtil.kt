package com.michaelflisar.swissarmy.old

/**
 * Replacement written for this project: searches in lists. b = number of matches, c = first match or
 * null, d = index of the first match or -1.
 */
object SearchUtil {
    @JvmStatic
    fun <T> b(list: Iterable<T>, predicate: (T) -> Boolean): Int = list.count(predicate)

    @JvmStatic
    fun <T> c(list: Iterable<T>, predicate: (T) -> Boolean): T? = list.firstOrNull(predicate)

    @JvmStatic
    fun <T> d(list: List<T>, predicate: (T) -> Boolean): Int = list.indexOfFirst(predicate)
}
