/*
 * Moves notifications between the transfer objects used by callers and the entities stored through
 * the notification DAO, calling the DAO directly on whatever thread invokes these methods. Inserts
 * convert one transfer into an entity, reads map each returned entity back, and update only marks
 * a notification as seen by its id.
 */
package com.dratalor.aprendizaje.repositories.db

import com.dratalor.aprendizaje.model.NotificationTransfer
import com.dratalor.aprendizaje.repositories.db.dbEntities.NotificationEntity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase

class NotificationsDbRepository {

    companion object {
        fun insert(newNotifications: NotificationTransfer, database: AppDatabase) {
            // insertAll takes a list, so the single notification is wrapped in a one-element list.
            val notifications = ArrayList<NotificationEntity>()
            notifications.add(notificationToNotificationEntity(newNotifications))
            database.notificationDao().insertAll(notifications)
        }

        fun update(notification: NotificationTransfer, database: AppDatabase) {
            val notificationId = notification.id
            // Only the id is read: the row is marked seen = true whatever the transfer's seen,
            // description or date values are.
            database.notificationDao().update(true, notificationId)
        }

        fun getAll(database: AppDatabase): ArrayList<NotificationTransfer> {
            val notifications = database.notificationDao().getAll()
            val result: ArrayList<NotificationTransfer> = ArrayList<NotificationTransfer>()
            for ((_, value) in notifications.withIndex()) {
                result.add(entityToNotification(value))
            }
            return result
        }

        /**
         * Which rows count as unseen is decided by the DAO query. The result is mapped the same
         * way as in getAll.
         */
        fun getUnseenNotifications(database: AppDatabase): ArrayList<NotificationTransfer> {
            val notifications = database.notificationDao().getUnseenNotifications()
            val result: ArrayList<NotificationTransfer> = ArrayList<NotificationTransfer>()
            for ((_, value) in notifications.withIndex()) {
                result.add(entityToNotification(value))
            }
            return result
        }

        private fun entityToNotification(notification: NotificationEntity): NotificationTransfer {
            return NotificationTransfer(notification.id, notification.description, notification.seen, notification.date)
        }

        private fun notificationToNotificationEntity(notification: NotificationTransfer): NotificationEntity {
            // The transfer's id is not passed to the entity constructor, so the stored row's id
            // does not come from the caller.
            return NotificationEntity(notification.description, notification.seen, notification.date)
        }
    }
}
