/*
 * Names four update states, each paired with a fixed status string.
 */
package com.dratalor.aprendizaje.model

enum class UpdateState(val status:String) {
    NONE("None"),
    UPDATE("Update"),
    SYNCRO("Syncro"),
    UPDATESYNCRO("UpdateSyncro")
}
