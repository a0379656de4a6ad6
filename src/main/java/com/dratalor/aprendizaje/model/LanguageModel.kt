/*
 * Immutable data class pairing a lang string with a value string.
 */
package com.dratalor.aprendizaje.model

data class LanguageModel(
    val lang: String,
    val value: String,
)
