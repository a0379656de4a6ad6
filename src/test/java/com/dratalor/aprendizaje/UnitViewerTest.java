/*
 * Opens a downloaded unit in its viewer and checks each piece and its state. The book loads into a
 * web view. Video and audio open as dialogs, the interactive page loads into a second web view,
 * and files and web links go out through intents. page() talks to the activity page the way its
 * script would, through the interface the app registers. The test checks that a saved answer is
 * read back when the page opens again and that it reaches the backend when the unit is synced.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.unit.UnitActivity;
import com.dratalor.aprendizaje.modules.unit.subviews.UnitVideoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class UnitViewerTest extends AppTest {
    private String loaded(Activity viewer, String webView) {
        // Returns the last address the shadowed web view was asked to load, as found by its view
        // id name.
        return shadowOf((WebView) Screens.find(viewer, webView)).getLastLoadedUrl();
    }

    /** The unit's web page, as it talks to the app through the interface the app gave it. */
    private String page(Activity viewer, String message) {
        // The message goes to the object the app registered as AndroidInterface; settle() lets the
        // app's reply run, and that reply comes back as the last script evaluated in the page.
        WebView page = (WebView) Screens.find(viewer, "interactivoWebView");
        ((UnitActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("AndroidInterface")).postMessage(message);
        Screens.settle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /**
     * Set by openUnit so a test can return to the units list after leaving the viewer.
     */
    private Activity units;

    /**
     * Logs in, downloads U1 and opens it, in that order, because the row only opens the viewer
     * once the unit is downloaded.
     */
    private Activity openUnit() {
        units = units("ana", "ana123", "MATEMÁTICAS");
        download(units, "P1", "U1", "Números naturales");
        return Screens.clickInRow(units, "Números naturales", "row_unit");
    }

    @Test
    public void eachPieceOpensInItsViewer() {
        // The shadow media player needs media info for the audio file's data source before the
        // audio dialog can use it; 90_000 ms gives a 90-second track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), Uri.fromFile(downloads("P1/U1/piezas/audio.mp3"))),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        Activity viewer = openUnit();
        assertTrue(loaded(viewer, "visorWebView").endsWith("/P1/U1/piezas/libro/index.html"));

        Screens.click(viewer, "btn_menu");
        Screens.clickText(viewer, "Recursos");
        Screens.clickText(viewer, "Vídeo de la unidad");
        // The video dialog's Path argument must point at the downloaded file under the unit's
        // folder.
        UnitVideoFragment video = (UnitVideoFragment) Screens.dialogs((FragmentActivity) viewer).get(0);
        assertTrue(video.requireArguments().getString("Path").endsWith("/P1/U1/piezas/video.mp4"));
        Screens.click(viewer, "backPiezaVideo");

        Screens.clickText(viewer, "Audio de la unidad");
        assertTrue(Screens.describe(viewer).contains("Dialog: UnitAudioFragment\n  Audio de la unidad"));
        Screens.click(viewer, "btn_close");

        Screens.clickText(viewer, "Interactivo");
        assertTrue(loaded(viewer, "interactivoWebView").endsWith("/P1/U1/piezas/interactivo/inicio.html"));
        Screens.click(viewer, "backInteractivoWebView");

        Screens.clickText(viewer, "Ficha");
        // The worksheet file is handed to other apps through a chooser intent rather than shown in
        // the viewer.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        Screens.clickText(viewer, "Página web");
        assertTrue(shadowOf(viewer).getNextStartedActivity().getDataString().startsWith(Backend.shared().url() + "web/"));

        Screens.clickText(viewer, "Ejercicios");
        Screens.clickText(viewer, "ejercicio1.txt");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void theActivitysStateIsSavedReadBackAndSynchronised() {
        Activity viewer = openUnit();
        Screens.click(viewer, "btn_menu");
        Screens.clickText(viewer, "Recursos");
        Screens.clickText(viewer, "Actividad");
        assertTrue(loaded(viewer, "interactivoWebView").endsWith("/P1/U1/piezas/cms/dist/index.html"));
        // Before anything is saved, the page's first request already gets a reply script, checked
        // here only for the text it must contain.
        assertTrue(page(viewer, "{\"action\":\"initActivityCms\"}").contains("actsmT"));
        // The data field is itself a JSON string, hence the doubled escaping.
        page(viewer, "{\"action\":\"saveStateActCms\",\"data\":\"[{\\\"respuesta\\\":\\\"42\\\"}]\"}");
        Screens.click(viewer, "backInteractivoWebView");

        Screens.clickText(viewer, "Actividad");
        // Opening the activity again must return the saved answer, not the initial state.
        assertTrue(page(viewer, "{\"action\":\"initActivityCms\"}").contains("respuesta"));
        Screens.click(viewer, "backInteractivoWebView");
        Screens.click(viewer, "backBtn");

        Screens.clickInRow(units, "Números naturales", "iv_menu_unit");
        Screens.clickText(units, "Sincronizar la unidad");
        // getOrDefault covers the time before any Sync request has arrived, when the map has no
        // entry yet.
        Screens.waitUntil(() -> Backend.shared().received.getOrDefault("Sync", java.util.List.of()).toString().contains("respuesta"));
    }
}
