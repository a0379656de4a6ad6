/*
 * Holds a piece's state for one user, product, course and unit; only isSynchronized can be
 * reassigned.
 */
package com.dratalor.aprendizaje.model

class ActivityStatePieceModel (
    val codUser: String,
    val codProduct: String,
    val idCourse: Int,
    val idUnit: String,
    val idPieza: String,
    val tipoPieza: String,
    val data: String?,
    val timeStamp: Long?,
    val comment: String?,
    val grade: String?,
    var isSynchronized:Boolean
)
