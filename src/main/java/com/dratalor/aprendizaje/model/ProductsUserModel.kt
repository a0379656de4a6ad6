/*
 * Pairs a product code with a user code, plus optional course and group details.
 */
package com.dratalor.aprendizaje.model

data class ProductsUserModel(
    val codProduct: String,
    val codUser: String,
    val idCurso: Int?,
    val nombreCurso: String?,
    val keyGroup: String?,
    val nameGroup: String?,
)
