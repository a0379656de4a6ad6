/*
 * Gson-mapped item that links user, product, course, unit and piece identifiers with the piece's
 * type, name and section.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

import com.google.gson.annotations.SerializedName

class SyncItemAprendizajeApiEntity (
    @SerializedName("CodUser")
    val codUser: String,
    @SerializedName("CodProduct")
    val codProduct: String,
    @SerializedName("CourseId")
    val idCourse: Int,
    @SerializedName("IdUnit")
    val idUnit: String,
    @SerializedName("IdPieza")
    val idPieza: String,
    @SerializedName("IdPiezaMoodle")
    val idPiezaMoodle: String,
    @SerializedName("TipoPieza")
    val tipoPieza: String,
    @SerializedName("NombrePieza")
    val nombrePieza: String,
    @SerializedName("Seccion")
    val seccion: String
)
