/*
 * Plain class rather than a data class, so instances compare by reference; only idPieza may be
 * null.
 */
package com.dratalor.aprendizaje.model

class ItemAprendizajeModel(
    val codUser: String,
    val codProduct: String,
    val idCourse: Int,
    val idUnit: String,
    val idPiezaMoodle: String,
    val idPieza: String?,
    val tipoPieza: String,
    val nombrePieza: String,
    val seccion: String,
)
