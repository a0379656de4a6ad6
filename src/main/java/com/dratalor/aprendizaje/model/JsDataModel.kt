/*
 * Mutable data class wrapping a single data string; equality compares that string.
 */
package com.dratalor.aprendizaje.model

data class JsDataModel(
    var data: String
)
