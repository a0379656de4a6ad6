/*
 * Walks through the options menu of the MATEMÁTICAS product row on the home tab, in order:
 * download everything, sync, open the product's web page, then delete the downloads. Before each
 * option the row's menu is opened again. Download state is checked both on disk and through the
 * packages table via downloaded().
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository;

import org.junit.Test;

public class ProductMenuTest extends AppTest {
    private boolean downloaded(String unit) {
        // Reads the stored downloaded flag of one package of product P1; the row is expected to
        // exist, so a missing row ends the test with an exception.
        return PackagesDbRepository.Companion.getByCodUnit("P1", unit, db()).isDownloaded();
    }

    @Test
    public void allTheContentIsDownloadedSynchronisedAndDeleted() {
        Activity menu = login("ana", "ana123");
        Screens.click(menu, "menu_home");
        Screens.clickInRow(menu, "MATEMÁTICAS", "iv_menu");
        Screens.clickText(menu, "Descargar todo el contenido");
        // The two units and one block counted here are U1, U2 and P1_block, the three packages
        // waited for below.
        assertTrue(Screens.describe(menu).contains("Se descargarán 2 unidades y 1 bloques (3 MB)."));
        Screens.click(menu, "btn2");
        Screens.waitUntil(() -> downloaded("U1") && downloaded("U2") && downloaded("P1_block"));
        assertTrue(downloads("P1/U1/unidad.json").exists() && downloads("P1/U2/piezas/libro/index.html").exists());
        assertTrue(downloads("P1/P1_block/piezas/guia.pdf").exists());

        Screens.clickInRow(menu, "MATEMÁTICAS", "iv_menu");
        Screens.clickText(menu, "Sincronizar el contenido");
        // Only the request path is checked; the content of the sync reply isn't asserted.
        Screens.waitUntil(() -> Backend.shared().requests.contains("/api/Sync"));

        Screens.clickInRow(menu, "MATEMÁTICAS", "iv_menu");
        Screens.clickText(menu, "Ir a la web del producto");
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith(Backend.shared().url() + "web/"));

        Screens.clickInRow(menu, "MATEMÁTICAS", "iv_menu");
        Screens.clickText(menu, "Eliminar todas las descargas");
        Screens.click(menu, "btn2");
        // After deletion, only the two unit folders and their flags are checked; the block's
        // folder and flag aren't asserted.
        assertFalse(downloads("P1/U1").exists() || downloads("P1/U2").exists());
        assertFalse(downloaded("U1") || downloaded("U2"));
    }
}
