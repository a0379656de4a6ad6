/*
 * Shows the redirection dialog, whose title, button text and address come in as arguments. It
 * checks that the text is laid out and that the button starts an activity whose data is that
 * address.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.redirectionDialog.RedirectionDialogFragment;

import org.junit.Test;

public class RedirectionTest extends AppTest {
    @Test
    public void theDialogShowsItsTextAndItsButtonOpensTheAddress() {
        // Nothing in the app shows this dialog yet: it is shown over the main menu as a caller would
        Activity menu = login("ana", "ana123");
        RedirectionDialogFragment dialog = RedirectionDialogFragment.Companion.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString(RedirectionDialogFragment.BundleIntents.TitleText, "Hay una versión nueva");
        arguments.putString(RedirectionDialogFragment.BundleIntents.ButtonText, "Actualizar");
        arguments.putString(RedirectionDialogFragment.BundleIntents.UrlLink, "https://www.portal.example/app");
        dialog.setArguments(arguments);
        dialog.show(((FragmentActivity) menu).getSupportFragmentManager(), "Redirection");
        Screens.settle();

        // The expected string assumes Screens.describe lists the button text on the line after the
        // title with a two-space indent, so this also checks their order.
        assertTrue(Screens.describe(menu).contains("Hay una versión nueva\n  Actualizar"));
        Screens.click(menu, "dialogRedirectionBtn");
        // The whole data string is compared, so the dialog must pass the address on unchanged.
        assertEquals("https://www.portal.example/app", shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
