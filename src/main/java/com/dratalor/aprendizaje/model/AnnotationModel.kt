/*
 * Data class whose equality and copy cover all thirteen constructor properties; only id and
 * NeedSynchronize can be reassigned.
 */
package com.dratalor.aprendizaje.model

data class AnnotationModel (
    var id: String?,
    val CodProduct: String,
    val CodUser: String,
    val Data: String?,
    val IdPieza: String,
    val TimeStamp: Long?,
    val TipoPieza: String,
    val IdUnit: String,
    var NeedSynchronize:Boolean,
    val Visible: Boolean,
    val Nombre: String?,
    val Seccion: String?,
    val CourseId: Int
)
