/*
 * Opens the screen that follows launch and finishes the launch activity so that back does not
 * return to it. The menu gets the user's code and role flags. Onboarding gets the three flags
 * chosen by the presenter.
 */
package com.dratalor.aprendizaje.modules.main

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity
import com.dratalor.aprendizaje.modules.onboarding.OnboardingActivity

class MainRouter (private val activity:AppCompatActivity): MainContract.Wireframe {
    override fun showProductCollection(user: UserModel) {
        val intent = Intent(activity, MainMenuActivity::class.java)
        intent.putExtra("CodUser", user.codUser)
        intent.putExtra("IsUserEducamos", user.isUserEducamos)
        // A role id of 3 becomes the teacher flag, the same IsTeacher extra the login route sets.
        intent.putExtra("IsTeacher", user.idRol == 3)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun showOnboarding(login: Boolean, goToLogin:Boolean, sessionError: Boolean) {
        val intent = Intent(activity, OnboardingActivity::class.java)
        // The flag values pass through exactly as the presenter computed them.
        intent.putExtra("Login", login)
        intent.putExtra("SessionError", sessionError)
        intent.putExtra("GoToLogin", goToLogin)
        activity.startActivity(intent)
        activity.finish()
    }

}
