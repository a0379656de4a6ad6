package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;

import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.mocks.MockActivity;
import com.dratalor.aprendizaje.modules.onboarding.OnboardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MockTest extends AppTest {
    /** Started as LauncherActivity's launchMockActivity starts it: it goes on to the app's start. */
    @Test
    public void theDevelopersLauncherStartsTheApp() {
        assertEquals(OnboardingActivity.class,
                Screens.follow(Robolectric.buildActivity(MockActivity.class).setup().get()).getClass());
    }
}
