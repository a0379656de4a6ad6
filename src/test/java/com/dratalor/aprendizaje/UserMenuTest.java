/*
 * Checks the header's user menu end to end. For a student it shows the full name over the user
 * name, and each option starts an activity whose address is read from Robolectric's shadow.
 * Closing the session leads back through the start screen to the users list, where a second
 * account's menu shows the teacher role.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.usersCollection.UsersCollectionActivity;

import org.junit.Test;

public class UserMenuTest extends AppTest {
    /** Opens the user menu from the header, taps that option and gives the address it opened. */
    private String choose(Activity menu, String option) {
        Screens.click(menu, "row_user_acronym");
        Screens.clickText(menu, option);
        // Each choice must close the menu, so the text of its last option is no longer on screen;
        // a menu left open would fail here.
        assertFalse(Screens.describe(menu).contains("Cerrar sesión"));
        // getNextStartedActivity takes the next started intent off Robolectric's queue, so
        // repeated calls never see the same intent twice.
        return shadowOf(menu).getNextStartedActivity().getDataString();
    }

    @Test
    public void theMenuShowsTheUserOrTheTeachersRoleOpensItsAddressesAndClosesTheSession() {
        Activity menu = login("ana", "ana123");
        Screens.click(menu, "row_user_acronym");
        assertTrue(Screens.describe(menu).contains("AnaGarcía\n  ana"));
        Screens.clickText(menu, "Editar perfil");

        // Profile, licences and help all open under the backend's web/ path, while the conditions
        // of use open the address held in the app's own string resource.
        String web = Backend.shared().url() + "web/";
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith(web));
        assertTrue(choose(menu, "Mis licencias").startsWith(web));
        assertTrue(choose(menu, "Ayuda").startsWith(web));
        assertEquals(context().getString(R.string.url_uses_contiditons), choose(menu, "Condiciones de uso"));

        Screens.click(menu, "row_user_acronym");
        Screens.clickText(menu, "Cerrar sesión");
        Activity start = Screens.click(menu, "btn2");
        Activity users = Screens.click(start, "startButton");
        assertEquals(UsersCollectionActivity.class, users.getClass());

        Activity teacher = loginOn(Screens.click(users, "addUserButton"), "luis", "luis123");
        Screens.click(teacher, "row_user_acronym");
        // For a teacher, the role word stands where a student's menu shows the user name.
        assertTrue(Screens.describe(teacher).contains("LuisPérez\n  Profesor"));
    }
}
