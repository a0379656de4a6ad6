package com.dratalor.aprendizaje.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in backend and the app from LauncherActivity under
 * Robolectric, and prints the screen it reaches. The system property steps lists what a user then
 * does, separated by ';': click:{view id}, type:{view id}={text}. The screen is printed after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity screen = Screens.launch();
        System.out.println(Screens.describe(screen));
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] action = step.trim().split(":", 2);
            if (action[0].equals("click")) {
                screen = Screens.click(screen, action[1].trim());
            } else if (action[0].equals("type")) {
                String[] field = action[1].split("=", 2);
                Screens.type(screen, field[0].trim(), field[1]);
            } else {
                continue;
            }
            System.out.println("> " + step.trim() + "\n" + Screens.describe(screen));
        }
    }
}
