/*
 * Checks the plain, school and offline logins against Backend's accounts: where each success leads
 * and what it stores, the message for each refusal, and when the enter button is enabled. The
 * offline test stops the server and restarts it afterwards.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dratalor.aprendizaje.helpers.EncryptHelper;
import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.login.LoginActivity;
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity;
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void loginStoresTheUserAndItsPasswordApartAndOpensTheMainMenu() {
        Activity screen = login("ana", "ana123");
        assertEquals(MainMenuActivity.class, screen.getClass());
        assertTrue(Screens.describe(screen).contains("MATEMÁTICAS"));
        // The user row keeps an empty password; the typed password is read back from EncryptHelper
        // by user code.
        assertEquals("", UsersDbRepository.Companion.getByCodUser("U100", db()).getPass());
        assertEquals("ana123", EncryptHelper.Companion.getPasswordByCodUser("U100", context()));
    }

    @Test
    public void theServerErrorCodesGiveTheirMessages() {
        Activity screen = login("ana", "wrong");
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals("El usuario o la contraseña no son correctos.", message(screen));
        // The same screen is reused for pablo, whose account is refused as inactive.
        assertEquals("Tu cuenta no está activa.", message(loginOn(screen, "pablo", "pablo123")));
    }

    @Test
    public void aSchoolUserOnThePlainLoginIsSentToTheSchoolLogin() {
        // Marta has a school account, so the plain login shows a dialog pointing to the school
        // login; btn2 accepts it and the school code field appears.
        Activity screen = login("marta", "marta123");
        assertTrue(Screens.describe(screen).contains("Usuario de colegio"));
        Screens.click(screen, "btn2");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.input_layout_cod_school).getVisibility());
    }

    @Test
    public void anEmptyFieldOrTermsNotAcceptedKeepTheButtonDisabled() {
        Activity screen = Screens.click(Screens.launch(), "startButton");
        Screens.type(screen, "userEditText", "ana");
        Screens.click(screen, "cb_termsOfUse");
        // With the terms ticked but no password the button stays disabled. Filling in the password
        // enables it, and a second click on the box unticks the terms and disables it again.
        assertFalse(screen.findViewById(R.id.enterLoginButton).isEnabled());
        Screens.type(screen, "passwordEditText", "ana123");
        assertTrue(screen.findViewById(R.id.enterLoginButton).isEnabled());
        Screens.click(screen, "cb_termsOfUse");
        assertFalse(screen.findViewById(R.id.enterLoginButton).isEnabled());
    }

    @Test
    public void withNoServerTheStoredUsersLogInOffline() throws Exception {
        login("ana", "ana123");
        // Both users stay stored but are marked as not logged in before the server goes away.
        UsersDbRepository.Companion.clearLoggedByCodUser("U100", db());
        schoolLogin("marta", "marta123");
        UsersDbRepository.Companion.clearLoggedByCodUser("U300", db());
        // stop sits in a try whose finally restarts Backend, so a failed assertion doesn't leave
        // the shared server down.
        Backend.shared().stop();
        try {
            Activity screen = Screens.click(Screens.click(Screens.launch(), "startButton"), "addUserButton");
            // Offline, a wrong password is refused with the password message, and the right one
            // opens the menu with the products seen online.
            assertEquals("La contraseña no es correcta.", message(loginOn(screen, "ana", "wrong")));
            Activity menu = loginOn(screen, "ana", "ana123");
            assertEquals(MainMenuActivity.class, menu.getClass());
            assertTrue(Screens.describe(menu).contains("MATEMÁTICAS"));
            // Marta's school login also works offline and lists LENGUA.
            assertTrue(Screens.describe(schoolLogin("marta", "marta123")).contains("LENGUA"));
        } finally {
            Backend.shared().restart();
        }
    }

    @Test
    public void schoolLoginChecksTheSchoolCodeAndThePasswordAndOffersNoGroupToJoin() {
        Activity screen = Screens.click(Screens.click(Screens.launch(), "startButton"), "enterLoginEducamos");
        Screens.type(screen, "codSchoolEditText", "9999");
        // With the right password, school 9999 is refused because of its code.
        assertEquals("Revisa el código de tu colegio.", message(loginOn(screen, "marta", "marta123")));
        Screens.type(screen, "codSchoolEditText", "1234");
        assertEquals("La contraseña no es correcta.", message(loginOn(screen, "marta", "wrong")));
        Screens.type(screen, "codSchoolEditText", "1234");
        Activity menu = loginOn(screen, "marta", "marta123");
        assertEquals(MainMenuActivity.class, menu.getClass());

        Screens.clickInRow(menu, "LENGUA", "row_product_image_container");
        // Opening LENGUA and its 2º ESO C course offers a school user no group to join.
        assertFalse(Screens.describe(Screens.clickText(menu, "2º ESO C")).contains("Unirme a un grupo"));
    }

    /** From the start, through the stored users, to the school login with school 1234. */
    private Activity schoolLogin(String user, String password) {
        Activity screen = Screens.click(Screens.click(Screens.click(Screens.launch(), "startButton"), "addUserButton"), "enterLoginEducamos");
        Screens.type(screen, "codSchoolEditText", "1234");
        return loginOn(screen, user, password);
    }

    /**
     * The refusal messages are read from messageTextView.
     */
    private static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.messageTextView)).getText().toString();
    }
}
