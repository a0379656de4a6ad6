/*
 * Immutable data class of four strings; fechaValida is kept as text, not parsed.
 */
package com.dratalor.aprendizaje.model

data class LicenseModel(
    val codProduct: String,
    val titulo: String,
    val urlPortada: String,
    val fechaValida: String
)
