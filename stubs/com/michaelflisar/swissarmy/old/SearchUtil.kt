package com.michaelflisar.swissarmy.old

/**
 * Replacement written for this project: searches in lists. count = number of matches, findFirst = first
 * match or null, indexOfFirst = index of the first match or -1.
 */
object SearchUtil {
    @JvmStatic
    fun <T> count(list: Iterable<T>, predicate: (T) -> Boolean): Int = list.count(predicate)

    @JvmStatic
    fun <T> findFirst(list: Iterable<T>, predicate: (T) -> Boolean): T? = list.firstOrNull(predicate)

    @JvmStatic
    fun <T> indexOfFirst(list: List<T>, predicate: (T) -> Boolean): Int = list.indexOfFirst(predicate)
}
