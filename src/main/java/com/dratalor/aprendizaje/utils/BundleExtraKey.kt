/*
 * Two constant keys, one for a book's path and one for its id.
 */
package com.dratalor.aprendizaje.utils

enum class BundleExtraKey {
    BOOKPATH,
    BOOKID;
}
