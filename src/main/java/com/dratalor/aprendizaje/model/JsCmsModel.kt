/*
 * Mutable data class wrapping one init string, compared and copied by value.
 */
package com.dratalor.aprendizaje.model

data class JsCmsModel(
    var init: String
)
