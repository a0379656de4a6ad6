package com.dratalor.aprendizaje.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.notifications.NotificationsFragment
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.utils.doAsync

import java.util.Calendar
import java.util.Date

import com.dratalor.aprendizaje.model.NotificationTransfer
import com.dratalor.aprendizaje.repositories.db.NotificationsDbRepository

/**
 * Shows incoming messages as system notifications and stores their text in the local database.
 */
class FirebaseCloudReceiver : FirebaseMessagingService() {

    companion object {
        private const val NOTIFICATION_INFO = 16515073

        private const val NOTIFICATION_INFO_REQUEST = 16515074
    }

    /**
     * Create and show a simple notification containing the received FCM message.

     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String, title: String) {
        val intent = Intent(this, NotificationsFragment::class.java)
        // If the target is already on top of the task it is reused instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; the fixed request code means
        // every notification shares the same slot.
        val pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_INFO_REQUEST, intent,
                PendingIntent.FLAG_ONE_SHOT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On Android 8 and later the notification is only shown if a channel with this id exists.
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A fixed id replaces the previous notification instead of adding another one.
        notificationManager.notify(NOTIFICATION_INFO, notificationBuilder.build())
    }

    private fun saveNotification(messageBody: String) {
        val database = AppDatabase.getInstance(this)
        doAsync {
            // The timestamp is taken when the background task runs, not when the message arrived.
            val calendar = Calendar.getInstance()
            val date = Date(calendar.timeInMillis)
            NotificationsDbRepository.insert(NotificationTransfer(0, messageBody, false, date),
                    database!!)
        }.execute()
    }
}
