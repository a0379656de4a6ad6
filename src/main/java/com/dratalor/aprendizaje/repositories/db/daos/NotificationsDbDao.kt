/*
 * Lists all notifications or only unseen ones, and sets the seen flag of one notification by id.
 */
package com.dratalor.aprendizaje.repositories.db.daos

import androidx.room.Dao
import androidx.room.Query
import com.dratalor.aprendizaje.repositories.db.dbEntities.NotificationEntity

@Dao
abstract class NotificationsDbDao: BaseDao<NotificationEntity> {

    @Query("SELECT * FROM notifications")
    abstract fun getAll():List<NotificationEntity>

    @Query("SELECT * FROM notifications WHERE seen = 0")
    abstract fun getUnseenNotifications():List<NotificationEntity>

    /**
     * Overloads BaseDao.update with a single-column write; id is the primary key, so at most one
     * row changes.
     */
    @Query("UPDATE notifications SET seen = :seen WHERE id = :id")
    abstract fun update(seen: Boolean, id: Long)

}
