package com.dratalor.aprendizaje.helpers

/**
 * Keeps the first element for each combined selector key, in iteration order. With no selectors,
 * require throws IllegalArgumentException.
 */
fun <T, K> Iterable<T>.multiDistinctBy(vararg selectors: (T) -> K): List<T> {
    require(selectors.isNotEmpty())
    val set = HashSet<List<K>>()
    val list = ArrayList<T>()
    for (e in this) {
        // collect key selector values into a combined key
        // ensuring distinct values across all keys
        val key = selectors.map { keySelector -> keySelector(e) }
        // if set doesn't contain the combined key, add current element to list
        if (set.add(key))
            list.add(e)
    }
    return list
}
