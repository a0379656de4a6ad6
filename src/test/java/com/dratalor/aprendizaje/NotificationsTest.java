/*
 * Checks that a push message reaches the user twice over: the app's Firebase receiver both posts a
 * system notification and saves a row in the local notifications table. The test also checks that
 * the menu's notifications tab opens the backend's notifications web page. It calls
 * onMessageReceived directly on a Robolectric-built service, then polls the table through stored()
 * until the row shows up.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.model.NotificationTransfer;
import com.dratalor.aprendizaje.modules.LauncherActivity;
import com.dratalor.aprendizaje.notifications.FirebaseCloudReceiver;
import com.dratalor.aprendizaje.repositories.db.NotificationsDbRepository;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Executors;

public class NotificationsTest extends AppTest {
    /** The stored messages, read off the main thread as Room wants. */
    private List<NotificationTransfer> stored() {
        // Each call submits the query to a new single-thread executor and blocks on get(), so the
        // caller still gets the list in line; any failure is rethrown as an AssertionError so the
        // test fails without a throws clause.
        try {
            return Executors.newSingleThreadExecutor().submit(() -> NotificationsDbRepository.Companion.getAll(db())).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPushMessageIsShownAndStoredAndAvisosOpensTheNotificationsPage() {
        Activity menu = login("ana", "ana123");
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Aviso");
        message.putString("gcm.n.body", "Mañana no hay clase");
        // The bundle keys are those RemoteMessage reads for its notification title and body, so
        // the receiver gets the message as a push would bring it.
        Robolectric.buildService(FirebaseCloudReceiver.class).create().get().onMessageReceived(new RemoteMessage(message));

        Screens.waitUntil(() -> stored().size() == 1);
        assertEquals("Mañana no hay clase", stored().get(0).getDescription());
        Notification shown = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Aviso", shadowOf(shown).getContentTitle());
        // The tap target must be the launcher activity, so opening the notification goes through
        // the app's normal start routing.
        assertEquals(LauncherActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        Screens.click(menu, "menu_notification");
        // Only the prefix is compared, so extra query parameters on the page address don't break
        // the check.
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith(Backend.shared().url() + "web/notifications"));
    }
}
