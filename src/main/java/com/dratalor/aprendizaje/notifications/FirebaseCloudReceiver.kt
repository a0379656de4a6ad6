/*
 * Handles incoming Firebase Cloud Messaging pushes. Each push with a notification part is shown as
 * a system notification that opens LauncherActivity, and its body is then stored with the current
 * time through NotificationsDbRepository. Pushes with only a data part are ignored. Every
 * notification reuses one fixed id and one fixed request code, so a newer one replaces the older
 * one.
 */
package com.dratalor.aprendizaje.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.LauncherActivity
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.utils.doAsync

import java.util.Calendar
import java.util.Date

import com.dratalor.aprendizaje.model.NotificationTransfer
import com.dratalor.aprendizaje.repositories.db.NotificationsDbRepository

class FirebaseCloudReceiver : FirebaseMessagingService() {

    /**
     * One constant is the id passed to notify and the other is the PendingIntent request code;
     * both stay the same for every message.
     */
    companion object {
        private const val NOTIFICATION_INFO = 16515073

        private const val NOTIFICATION_INFO_REQUEST = 16515074
    }

    /**
     * A message with a notification part is shown and its text stored.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let {
            // orEmpty turns a missing title or body into an empty string, so the notification is
            // still shown and saved.
            sendNotification(it.body.orEmpty(), it.title.orEmpty())
            saveNotification(it.body.orEmpty())
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.

     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String, title: String) {
        val intent = Intent(this, LauncherActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing LauncherActivity instance is reused and the
        // activities above it are closed, rather than a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; the fixed request code means
        // every notification shares the same slot. Android 12 and later also ask for IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_INFO_REQUEST, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating a channel that already exists with the same
        // values does nothing, which lets this run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(getString(R.string.default_notification_channel_id),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }

        notificationManager.notify(NOTIFICATION_INFO, notificationBuilder.build())
    }

    private fun saveNotification(messageBody: String) {
        val database = AppDatabase.getInstance(this)
        // The database is looked up before the block, while the timestamp is taken inside it;
        // database!! throws if getInstance returned null.
        doAsync {
            val calendar = Calendar.getInstance()
            val date = Date(calendar.timeInMillis)
            NotificationsDbRepository.insert(NotificationTransfer(0, messageBody, false, date),
                    database!!)
        }.execute()
    }
}
