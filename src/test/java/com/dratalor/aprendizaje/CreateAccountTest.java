/*
 * Checks that picking teacher or student on the registration screen and confirming opens the
 * sign-up web page with target profesor or alumno. It also checks that the page's done address
 * leads to the login screen.
 */
package com.dratalor.aprendizaje;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dratalor.aprendizaje.host.Backend;
import com.dratalor.aprendizaje.host.Screens;
import com.dratalor.aprendizaje.modules.login.LoginActivity;
import com.dratalor.aprendizaje.modules.signup.SignUpActivity;

import org.junit.Test;

public class CreateAccountTest extends AppTest {
    @Test
    public void aTeacherAccountIsMadeOnTheSignUpPageWhichEndsOnTheLogin() {
        Activity screen = Screens.click(Screens.launch(), "registerButton");
        Screens.click(screen, "teacherRegisterBtn");
        // btn2 confirms the choice and opens the sign-up activity.
        Activity signUp = Screens.click(screen, "btn2");
        assertEquals(SignUpActivity.class, signUp.getClass());
        WebView page = signUp.findViewById(R.id.signUpWebView);
        assertEquals(Backend.shared().url() + "login/select_pais?target=profesor", shadowOf(page).getLastLoadedUrl());
        // Calling the client by hand makes the page reach login/done?movil=1, and the app answers
        // by moving on to the login.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Backend.shared().url() + "login/done?movil=1");
        assertEquals(LoginActivity.class, Screens.follow(signUp).getClass());
    }

    @Test
    public void aStudentAccountTakesTheStudentPage() {
        Activity screen = Screens.click(Screens.launch(), "registerButton");
        Screens.click(screen, "alumnRegisterBtn");
        WebView page = Screens.click(screen, "btn2").findViewById(R.id.signUpWebView);
        assertEquals(Backend.shared().url() + "login/select_pais?target=alumno", shadowOf(page).getLastLoadedUrl());
    }
}
