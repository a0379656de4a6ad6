package com.dratalor.aprendizaje.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A message the unit's web pages post to the app: an action and what it acts on (the piece's
 * saved state in data, a link's type and path, a referenced piece's id in imessage).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VisorWebViewModel(
    val action: String?,
    val data: String?,
    val type: String?,
    val path: String?,
    val imessage: String?
)
