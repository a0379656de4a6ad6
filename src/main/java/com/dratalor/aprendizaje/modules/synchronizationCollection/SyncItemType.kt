/*
 * Names the four row kinds of the synchronization list, each tagged with a string.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

enum class SyncItemType(val type : String) {
    ACTIVITY("activity"),
    HEADER("header"),
    PACKAGE("package"),
    TITLE("title")
}
