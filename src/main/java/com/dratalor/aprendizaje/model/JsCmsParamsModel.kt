/*
 * Mutable data class holding two integers, actsmT and actsmR, compared by value.
 */
package com.dratalor.aprendizaje.model

data class JsCmsParamsModel(
    var actsmT: Int,
    var actsmR: Int
)
