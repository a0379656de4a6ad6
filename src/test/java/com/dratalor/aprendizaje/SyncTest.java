/*
 * Checks the sync tab end to end. Two downloaded units are made out of date by newer dates on the
 * backend, and one stored activity answer is pending. Updating one unit while cancelling the other
 * must change only the updated unit's date. Then sync-all must update the rest, empty the tab, and
 * send the answer to the backend's Sync endpoint.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository;
import com.dratalor.aprendizaje.services.SyncLocalService;

import org.junit.Test;

public class SyncTest extends AppTest {
    private String lastUpdate(String codUnit) {
        // Reads the stored last update of one P1 unit; the row must exist, or the call fails.
        return PackagesDbRepository.Companion.getByCodUnit("P1", codUnit, db()).getLastUpdate();
    }

    @Test
    public void unitsAreDownloadedAgainOneIsCancelledAndActivitiesAreSynchronised() {
        Activity menu = login("ana", "ana123");
        Activity units = Screens.clickInRow(menu, "MATEMÁTICAS", "row_product_image_container");
        download(units, "P1", "U1", "Números naturales");
        download(units, "P1", "U2", "Fracciones");
        // An answer stored for unit U1 gives the later sync something to send; the test finds it
        // again among the backend's received Sync bodies.
        new SyncLocalService(context(), db()).saveStatePiece("U100", "P1", 10, "U1", "U1_cms", "sm_actividad_cms", "[{\"respuesta\":\"7\"}]");
        // Dates newer than the ones the downloads stored make both units out of date, so both show
        // in the sync tab.
        Backend.shared().publish("P1", "U1", "2026-12-01T10:00:00");
        Backend.shared().publish("P1", "U2", "2026-12-01T10:00:00");
        Screens.click(menu, "menu_home");

        Screens.click(menu, "menu_sync");
        String screen = Screens.describe(menu);
        assertTrue(screen.contains("Actividades de 1º ESO A") && screen.contains("Números naturales\n  Unidad 1"));
        // Downloads are held so the Fracciones download is still running when its progress bar is
        // tapped; btn2 confirms the cancel. The request log is cleared first so it only holds
        // requests from this step.
        Backend.shared().holdDownloads(true);
        Backend.shared().requests.clear();
        Screens.clickInRow(menu, "Números naturales", "package_download");
        Screens.clickInRow(menu, "Fracciones", "package_download");
        Screens.clickInRow(menu, "Fracciones", "package_progressbar");
        Screens.click(menu, "btn2");
        Backend.shared().holdDownloads(false);
        Screens.waitUntil(() -> "2026-12-01T10:00:00".equals(lastUpdate("U1")));
        // U2 keeps its older date because its update was cancelled before it finished.
        assertEquals("2026-11-02T10:00:00", lastUpdate("U2"));

        Screens.click(menu, "menu_home");
        Screens.click(menu, "menu_sync");
        // Sync-all has to update U2 and send the pending activity, after which the tab no longer
        // lists the activities or the unit.
        Screens.click(menu, "btn_sync_all");
        Screens.waitUntil(() -> "2026-12-01T10:00:00".equals(lastUpdate("U2")));
        Screens.waitUntil(() -> !Screens.describe(menu).contains("Actividades de 1º ESO A")
                && !Screens.describe(menu).contains("Fracciones"));
        assertTrue(Backend.shared().received.get("Sync").toString().contains("respuesta"));
    }
}
