package com.dratalor.aprendizaje.helpers

/**
 * Keeps the first element for each combined selector key, in iteration order. With no selectors,
 * require throws IllegalArgumentException.
 */
fun <T, K> Iterable<T>.multiDistinctBy(vararg selectors: (T) -> K): List<T> {
    require(selectors.isNotEmpty())
    val set = HashSet<Int>()
    val list = ArrayList<T>()
    for (e in this) {
        // factor in key selectors to aggregated hash key
        // ensuring distinct values across all keys
        val key = selectors.fold(0, { acc, keySelector -> acc + keySelector(e).hashCode()  })
        // if set doesn't contain the aggregated hash key, add current element to list
        if (set.add(key))
            list.add(e)
    }
    return list
}
