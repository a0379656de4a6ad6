/*
 * Groups three optional lists from a sync: activity states, learning items and custom states.
 */
package com.dratalor.aprendizaje.model

class SyncModelResult(
    val syncActivityStates: List<ActivityStatePieceModel>?,
    val syncItemsAprendizaje: List<ItemAprendizajeModel>?,
    val syncCustomStates: List<CustomResourceStatePieceModel>?) {

}
