/*
 * Covers the stored users screen. storedUsers() stores two users, neither with the flag set, and
 * opens the list from onboarding. From there a stored user logs in again with their password, a
 * new user is added through the login, or a user is deleted. Deletion asks for the user's
 * password, then removes their table row, their stored password and their downloaded files, and
 * leaves the other user as they were.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dratalor.aprendizaje.helpers.EncryptHelper;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.deleteUser.DeleteUserActivity;
import com.dratalor.aprendizaje.modules.login.LoginActivity;
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity;
import com.dratalor.aprendizaje.modules.passwordUser.PasswordUserActivity;
import com.dratalor.aprendizaje.modules.usersCollection.UsersCollectionActivity;
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository;

import org.junit.Test;

import java.io.File;

public class StoredUsersTest extends AppTest {
    /**
     * With both users stored unflagged, the launch stops at onboarding and its start button opens
     * the stored users list; the helper asserts that before returning the screen.
     */
    private Activity storedUsers() {
        storeUser("U100", "ana", "ana123", System.currentTimeMillis(), false);
        storeUser("U200", "luis", "luis123", System.currentTimeMillis(), false);
        Activity screen = Screens.click(Screens.launch(), "startButton");
        assertEquals(UsersCollectionActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void aStoredUserIsChosenAndLogsInAgainWithThePassword() {
        Activity users = storedUsers();
        assertTrue(Screens.describe(users).contains("luis"));
        Activity screen = Screens.clickText(users, "ana");
        assertEquals(PasswordUserActivity.class, screen.getClass());
        Screens.type(screen, "passUserTextView", "wrong");
        // A wrong password leaves the same activity in front and shows the error text checked
        // below.
        assertEquals(screen, Screens.click(screen, "passUserBtn"));
        assertEquals("El usuario o la contraseña no son correctos.",
                ((TextView) screen.findViewById(R.id.messageTextView)).getText().toString());
        Screens.type(screen, "passUserTextView", "ana123");
        assertEquals(MainMenuActivity.class, Screens.click(screen, "passUserBtn").getClass());
    }

    @Test
    public void anotherUserIsAddedThroughTheLogin() {
        assertEquals(LoginActivity.class, Screens.click(storedUsers(), "addUserButton").getClass());
    }

    @Test
    public void deletingAUserChecksThePasswordAndRemovesItsRowPasswordAndFiles() throws Exception {
        Activity users = storedUsers();
        // A unit of Ana's product downloaded, as a download leaves it: its row and its folder
        File unit = downloadedUnit("U100", "P1", 10, "1º ESO A", "U1", "2026-11-02T10:00:00");
        // deleteUserButton puts the list into delete mode, so the next tap on a user opens the
        // delete screen rather than the password screen.
        Screens.click(users, "deleteUserButton");
        Activity screen = Screens.clickText(users, "ana");
        assertEquals(DeleteUserActivity.class, screen.getClass());
        Screens.type(screen, "passDeleteUserEditText", "wrong");
        Screens.click(screen, "deleteUserBtn");
        // A wrong password here keeps the user and shows a message of its own, different from the
        // login one.
        assertEquals("La contraseña no es correcta.", ((TextView) screen.findViewById(R.id.messageTextView)).getText().toString());

        Screens.type(screen, "passDeleteUserEditText", "ana123");
        Screens.click(screen, "deleteUserBtn");
        assertTrue(Screens.describe(screen).contains("Usuario eliminado"));
        // btn2 confirms the success dialog, which finishes the delete screen.
        Screens.click(screen, "btn2");
        assertTrue(screen.isFinishing());
        assertNull(UsersDbRepository.Companion.getByCodUser("U100", db()));
        // The deleted user's password reads back empty while the other user's still reads back, so
        // only the deleted user's entry is removed.
        assertEquals("", EncryptHelper.Companion.getPasswordByCodUser("U100", context()));
        assertEquals("luis123", EncryptHelper.Companion.getPasswordByCodUser("U200", context()));
        // The returned file sits inside the unit's folder, so checking its parent checks that the
        // downloaded unit folder is gone.
        assertFalse(unit.getParentFile().exists());
    }
}
