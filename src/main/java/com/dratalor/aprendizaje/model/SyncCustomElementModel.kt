/*
 * Names one unit by product code, numeric course id and string unit id.
 */
package com.dratalor.aprendizaje.model

class SyncCustomElementModel(
    val codProduct: String,
    val idCourse: Int,
    val idUnit: String,
)
