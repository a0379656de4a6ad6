/*
 * Drives the onboarding screen that a launch with no stored user shows. Its pager has one dot per
 * page, its last page offers account creation, and its start button won't go on to the first login
 * without a network.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.createAccount.CreateAccountActivity;

import org.junit.Test;

public class OnboardingTest extends AppTest {
    @Test
    public void thePagesTurnWithTheirDotsAndLeadToCreatingAnAccount() {
        Activity screen = Screens.launch();
        // Four dots mean four pages, so index 3 is the last one, the page that holds the account
        // text and the register button.
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.dotsLinearLayout)).getChildCount());
        ((ViewPager) screen.findViewById(R.id.onboardingViewPager)).setCurrentItem(3);
        assertTrue(Screens.describe(screen).contains("Activa tus licencias y únete a los grupos de tu clase."));
        assertEquals(CreateAccountActivity.class, Screens.click(screen, "registerButton").getClass());
    }

    @Test
    public void withoutConnectionTheFirstLoginIsNotOffered() {
        Activity screen = Screens.launch();
        // With no active network info the app sees no connection; the click returning the same
        // activity means no new screen was started.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(screen, Screens.click(screen, "startButton"));
        assertTrue(Screens.describe(screen).contains("Necesitas conexión a internet para iniciar sesión por primera vez."));
    }
}
