/*
 * Runs a second user through the settings. Deleting the other stored users removes their rows and
 * downloaded files, and deleting downloads afterwards finds none. The licence dialog then opens
 * and is cancelled, and logging out returns to onboarding with the user no longer logged in.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.checkLicense.CheckLicenseDialog;
import com.dratalor.aprendizaje.modules.onboarding.OnboardingActivity;
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository;
import com.dratalor.aprendizaje.repositories.db.UsersDbRepository;

import org.junit.Test;

import java.io.File;

public class ConfigurationTest extends AppTest {
    @Test
    public void theTeacherDeletesOtherUsersWithTheirDownloadsAddsALicenceAndClosesTheSession() throws Exception {
        // Ana was here before and left a unit of her product downloaded, as a download leaves it
        storeUser("U100", "ana", "ana123", System.currentTimeMillis(), false);
        // Stores Ana's product, a package row marked downloaded and the unit's unidad.json file,
        // all of which the deletion must clear.
        File unit = downloadedUnit("U100", "P2", 20, "2º ESO B", "V1", "2026-11-03T10:00:00");

        // Camera access is granted before the licence dialog is opened below.
        grantCamera();
        // With Ana stored, the start leads to the stored users, where addUserButton opens the
        // login for luis.
        Activity menu = loginOn(Screens.click(Screens.click(Screens.launch(), "startButton"), "addUserButton"), "luis", "luis123");
        Screens.click(menu, "menu_settings");
        Screens.clickText(menu, "Eliminar todos los usuarios");
        Screens.click(menu, "btn2");
        assertTrue(Screens.describe(menu).contains("Se han eliminado los demás usuarios."));
        assertNull(UsersDbRepository.Companion.getByCodUser("U100", db()));
        // U200 is the code luis gets from Backend; the user who is logged in is kept.
        assertNotNull(UsersDbRepository.Companion.getByCodUser("U200", db()));
        assertFalse(unit.exists());
        // The package row remains but is no longer marked downloaded.
        assertFalse(PackagesDbRepository.Companion.getByCodUnit("P2", "V1", db()).isDownloaded());
        Screens.click(menu, "btn1");

        Screens.clickText(menu, "Eliminar todas las descargas");
        Screens.click(menu, "btn2");
        // Ana's unit was the only download, so nothing is left to delete.
        assertTrue(Screens.describe(menu).contains("No hay contenido descargado."));
        Screens.click(menu, "btn2");

        Screens.click(menu, "add_license_button");
        assertTrue(Screens.dialogs((FragmentActivity) menu).get(0) instanceof CheckLicenseDialog);
        Screens.click(menu, "cancel");
        Screens.click(menu, "row_user_acronym");
        Screens.clickText(menu, "Cerrar sesión");
        // Confirming the logout returns to onboarding; the user row stays but is marked logged
        // out.
        assertEquals(OnboardingActivity.class, Screens.click(menu, "btn2").getClass());
        assertFalse(UsersDbRepository.Companion.getByCodUser("U200", db()).isLogged());
    }
}
