/*
 * Checks where a launch lands depending on the stored users. With no user it shows onboarding,
 * whose start button leads to the login. A user just logged in goes straight to the main menu. An
 * expired session is logged out and sent to onboarding. With two stored users, onboarding's start
 * button leads to the stored users list instead.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.login.LoginActivity;
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity;
import com.dratalor.aprendizaje.modules.onboarding.OnboardingActivity;
import com.dratalor.aprendizaje.modules.usersCollection.UsersCollectionActivity;
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void withNoUserTheStartShowsOnboardingAndItsButtonLeadsToLogin() {
        Activity screen = Screens.launch();
        assertEquals(OnboardingActivity.class, screen.getClass());
        assertTrue(Screens.describe(screen).contains("Tus libros y actividades, siempre contigo."));
        assertEquals(LoginActivity.class, Screens.click(screen, "startButton").getClass());
    }

    @Test
    public void aLoggedUserStartsOnTheMainMenu() {
        assertEquals(MainMenuActivity.class, login("ana", "ana123").getClass());
        // A second launch after the login must go straight back to the main menu.
        assertEquals(MainMenuActivity.class, Screens.launch().getClass());
    }

    @Test
    public void aSessionOlderThanFifteenDaysIsClosedAndSendsToOnboarding() {
        // The stored time is put 16 days back, one day past the fifteen-day limit in the test's
        // name.
        storeUser("U100", "ana", "ana123", System.currentTimeMillis() - 16 * DAY, true);
        Activity screen = Screens.launch();
        assertEquals(OnboardingActivity.class, screen.getClass());
        assertTrue(Screens.describe(screen).contains("Sesión caducada"));
        // The launch has to clear the stored user's logged state, not only show the message.
        assertFalse(UsersDbRepository.Companion.getByCodUser("U100", db()).isLogged());
    }

    @Test
    public void severalUsersSendToOnboardingAndThenToTheStoredUsers() {
        storeUser("U100", "ana", "ana123", System.currentTimeMillis(), true);
        // Only one of the two users has the flag set, yet the launch still shows onboarding, not
        // the main menu.
        storeUser("U200", "luis", "luis123", System.currentTimeMillis(), false);
        Activity screen = Screens.launch();
        assertEquals(OnboardingActivity.class, screen.getClass());
        assertEquals(UsersCollectionActivity.class, Screens.click(screen, "startButton").getClass());
    }
}
