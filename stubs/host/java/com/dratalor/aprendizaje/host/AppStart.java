package com.dratalor.aprendizaje.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from LauncherActivity under Robolectric and prints the
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity screen = Screens.launch();
        System.out.println(Screens.describe(screen));
    }
}
