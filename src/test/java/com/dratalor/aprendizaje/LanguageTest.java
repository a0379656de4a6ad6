/*
 * Checks that saving the second entry of the language selector stores en as default_language in
 * the PREF preferences and applies it to the screen's locale.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.languageSelector.LanguageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguageTest extends AppTest {
    /** Started as LauncherActivity's launchLanguageActivity starts it. */
    @Test
    public void theChosenLanguageIsKeptAndApplied() {
        Activity screen = Robolectric.buildActivity(LanguageSelectorActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        // The spinner's position 1 is expected to be English, as both assertions below require.
        Screens.click(screen, "btn_save");
        assertEquals("en", context().getSharedPreferences("PREF", 0).getString("default_language", ""));
        assertEquals("en", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
