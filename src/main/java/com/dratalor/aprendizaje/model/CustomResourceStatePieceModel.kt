/*
 * Read-only record of a piece's visibility per user, product, course and unit.
 */
package com.dratalor.aprendizaje.model

class CustomResourceStatePieceModel (
    val codUser: String,
    val codProduct: String,
    val idCourse: Int,
    val idUnit: String,
    val idPiezaMoodle: String,
    val idPieza: String,
    val visible: Boolean
)
