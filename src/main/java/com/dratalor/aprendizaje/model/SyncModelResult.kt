package com.dratalor.aprendizaje.model

/**
 * Each list may be null on its own, so each must be checked before use.
 */
class SyncModelResult(
    val SyncActivityStates: List<ActivityStatePieceModel>?,
    val SyncItemsAprendizaje: List<ItemAprendizajeModel>?,
    val SyncCustomStates: List<CustomResourceStatePieceModel>?) {

}
