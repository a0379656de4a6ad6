/*
 * Covers both ways to the password recovery page. From the school login, a school code is
 * validated and sent as the school query parameter. From the plain login, a notice dialog leads to
 * the bare recovery address.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.rememberPassword.RememberPasswordActivity;

import org.junit.Test;

public class RememberPasswordTest extends AppTest {
    @Test
    public void aSchoolCodeGivesTheSchoolsPasswordPage() {
        // The school login is reached from onboarding's start button, then its enterLoginEducamos
        // button.
        Activity login = Screens.click(Screens.click(Screens.launch(), "startButton"), "enterLoginEducamos");
        Activity screen = Screens.click(login, "rememberPassLink");
        assertEquals(RememberPasswordActivity.class, screen.getClass());
        // The test backend rejects this code, so the invalid-code message appears; btn1 is clicked
        // to leave that dialog before a valid code is typed.
        Screens.type(screen, "codSchoolEditText", "9999");
        Screens.click(screen, "btn_send_cod_school");
        assertTrue(Screens.describe(screen).contains("Código de colegio no válido"));
        Screens.click(screen, "btn1");
        Screens.type(screen, "codSchoolEditText", "1234");
        Screens.click(screen, "btn_send_cod_school");
        // btn2 confirms the dialog that follows a valid code, and the recovery page opens with
        // that code in its query.
        Screens.click(screen, "btn2");
        assertEquals(Backend.shared().url() + "login/password?school=1234",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherUsersGetThePasswordPage() {
        // Going straight from the login to the recovery link, with no school code, shows a notice
        // first.
        Activity screen = Screens.click(Screens.click(Screens.launch(), "startButton"), "rememberPassLink");
        assertTrue(Screens.describe(screen).contains("Te llevaremos a la página para recuperar tu contraseña."));
        Screens.click(screen, "btn2");
        assertEquals(Backend.shared().url() + "login/password", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
