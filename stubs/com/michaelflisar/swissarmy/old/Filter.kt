package com.michaelflisar.swissarmy.old

/**
 * Replacement written for this project: filter(list, predicate) gives a new list of the elements that match.
 */
object Filter {
    @JvmStatic
    fun <T> filter(list: Iterable<T>, predicate: (T) -> Boolean): ArrayList<T> = list.filterTo(ArrayList(), predicate)
}
