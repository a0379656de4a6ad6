/*
 * Gson body for a sync exchange: the request sends custom elements and activity states, and the
 * response may return activity states, learning items and custom states.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class SyncApiEntity {

    class ApiInput(
            @SerializedName("SyncCustomElements")
            val syncCustomElements: List<SyncCustomElementApiEntity>,

            @SerializedName("SyncActivityStates")
            val syncActivityStates: List<SyncActivityStatePieceApiEntity>
    )

    /**
     * Every response list is nullable, so a missing key yields null rather than an empty list.
     */
    class ApiOutput(
            @SerializedName("SyncActivityStates")
            val syncActivityStates: List<SyncActivityStatePieceApiEntity>?,

            @SerializedName("SyncItemsAprendizaje")
            val syncItemsAprendizaje: List<SyncItemAprendizajeApiEntity>?,

            @SerializedName("SyncCustomStates")
            val syncCustomStates: List<SyncCustomResourceStatePieceApiEntity>?
    )
}
