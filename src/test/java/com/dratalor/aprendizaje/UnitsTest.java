/*
 * Covers downloads on the units screen of one product. state() reads each package's download state
 * from the app's shared download manager. A single unit is downloaded, opened and deleted. With
 * download-all, the packages are queued and fetched one at a time, and a waiting unit can be
 * cancelled before its archive is requested. The course block is downloaded for its resources, and
 * the tools open their web address.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dratalor.aprendizaje.application.ApplicationController;
import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.unit.UnitActivity;
import com.dratalor.aprendizaje.repositories.db.PackagesDbRepository;
import com.dratalor.aprendizaje.services.PackageDownloadState;

import org.junit.Test;

public class UnitsTest extends AppTest {
    private PackageDownloadState state(String codUnit) {
        // Goes through the application's single download manager, so it sees the same state the
        // screens show.
        return ApplicationController.Companion.getInstance().getDownloadManager().getPackageState("P1", codUnit);
    }

    @Test
    public void aUnitIsDownloadedOpenedAndDeleted() {
        Activity units = units("ana", "ana123", "MATEMÁTICAS");
        // Cloud is the state of a unit that is not downloaded, both before the download and again
        // after deletion.
        assertEquals(PackageDownloadState.Cloud.INSTANCE, state("U1"));
        // Tapping the pending row asks for confirmation with the download size; btn2 confirms it.
        Screens.clickInRow(units, "Números naturales", "row_unit_pending");
        assertTrue(Screens.describe(units).contains("Se descargarán 1 MB."));
        Screens.click(units, "btn2");
        Screens.waitUntil(() -> state("U1") == PackageDownloadState.Ready.INSTANCE);
        assertTrue(downloads("P1/U1/unidad.json").exists() && downloads("P1/U1/piezas/video.mp4").exists());
        // Once unpacked, the unit's archive must not be left beside its folder.
        assertFalse(downloads("P1/U1.zip").exists());

        Activity viewer = Screens.clickInRow(units, "Números naturales", "row_unit");
        assertEquals(UnitActivity.class, viewer.getClass());
        assertEquals("U1", viewer.getIntent().getStringExtra("CodUnit"));

        Screens.clickInRow(units, "Números naturales", "iv_menu_unit");
        Screens.clickText(units, "Eliminar la descarga");
        Screens.click(units, "btn2");
        assertFalse(downloads("P1/U1").exists());
        assertEquals(PackageDownloadState.Cloud.INSTANCE, state("U1"));
        // Deleting the download also clears the unit's downloaded flag in the packages table, not
        // only its folder and state.
        assertFalse(PackagesDbRepository.Companion.getByCodUnit("P1", "U1", db()).isDownloaded());
    }

    @Test
    public void downloadAllQueuesTheUnitsOneAtATimeAndAWaitingOneIsCancelled() {
        Activity units = units("ana", "ana123", "MATEMÁTICAS");
        Backend.shared().holdDownloads(true);
        Screens.click(units, "iv_menu");
        Screens.clickText(units, "Descargar todo el contenido");
        Screens.click(units, "btn2");
        // With downloads held, the block is being fetched while both units wait, which shows the
        // queue takes one package at a time.
        assertTrue(state("P1_block") instanceof PackageDownloadState.Downloading);
        assertEquals(PackageDownloadState.WaitingToDownload.INSTANCE, state("U1"));
        assertEquals(PackageDownloadState.WaitingToDownload.INSTANCE, state("U2"));

        // Tapping a waiting unit's progress bar and confirming cancels it before it starts, so its
        // archive is never requested.
        Screens.clickInRow(units, "Fracciones", "unit_progress_bar");
        Screens.click(units, "btn2");
        Backend.shared().holdDownloads(false);
        Screens.waitUntil(() -> state("U1") == PackageDownloadState.Ready.INSTANCE);
        assertEquals(PackageDownloadState.Ready.INSTANCE, state("P1_block"));
        assertEquals(PackageDownloadState.Cloud.INSTANCE, state("U2"));
        // The request log proves the cancelled unit's archive was never fetched, not just thrown
        // away afterwards.
        assertFalse(Backend.shared().requests.contains("/storage/P1/U2.zip"));
        assertTrue(downloads("P1/U1/unidad.json").exists() && !downloads("P1/U2").exists());

        Screens.click(units, "iv_menu");
        Screens.clickText(units, "Descargar todo el contenido");
        // Only U2 is left to download now, so the dialog counts one unit, no blocks and its 1 MB.
        assertTrue(Screens.describe(units).contains("Se descargarán 1 unidades y 0 bloques (1 MB)."));
    }

    @Test
    public void theCourseBlockIsDownloadedForItsResourcesAndTheToolsOpenTheirAddress() {
        Activity units = units("ana", "ana123", "MATEMÁTICAS");
        Screens.click(units, "btn_menu");
        Screens.clickText(units, "Recursos");
        // Before the block is downloaded, the resources page offers it with its size instead of
        // its contents.
        assertTrue(Screens.describe(units).contains("Tamaño de la descarga: 1 MB"));
        Screens.click(units, "btn_download_block");
        // The guide's title appears only once the block is downloaded and unpacked, so its text
        // serves as the signal that the download is done.
        Screens.waitUntil(() -> Screens.describe(units).contains("Guía del curso"));
        assertTrue(downloads("P1/P1_block/piezas/guia.pdf").exists());
        Screens.clickText(units, "Guía del curso");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(units).getNextStartedActivity().getAction());

        Screens.click(units, "btn_menu");
        Screens.clickText(units, "Herramientas");
        // The tools option opens the backend's web address in a browser, as the prefix checked
        // below shows.
        Intent browser = shadowOf(units).getNextStartedActivity();
        assertTrue(browser.getDataString().startsWith(Backend.shared().url() + "web/"));
    }
}
