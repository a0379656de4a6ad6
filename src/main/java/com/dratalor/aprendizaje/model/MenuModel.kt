/*
 * Immutable data class; image and title are Int values, unlike the string tag.
 */
package com.dratalor.aprendizaje.model

data class MenuModel(
    val image: Int,
    val title: Int,
    val tag: String,
    val type: Int,
    val enabled: Boolean,
)
