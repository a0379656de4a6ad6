/*
 * Immutable data class whose seen flag defaults to false when omitted at construction.
 */
package com.dratalor.aprendizaje.model

import java.util.Date

data class NotificationTransfer(
    val id: Long,
    val description: String,
    val seen: Boolean = false,
    val date: Date
)
