/*
 * Notification row with text, date and a seen flag that starts false; Room generates the id on
 * insert.
 */
package com.dratalor.aprendizaje.repositories.db.dbEntities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "notifications")
data class NotificationEntity(
    var description: String,
    var seen: Boolean = false,
    var date: Date
) {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
