/*
 * Handles navigation for the delete-user screen. Going back and showing the user collection both
 * just close this activity. Onboarding starts MainActivity first and then closes this one, so it
 * does not stay on the back stack.
 */
package com.dratalor.aprendizaje.modules.deleteUser

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.main.MainActivity

class DeleteUserRouter(private val activity: AppCompatActivity) : BaseRouter(), DeleteUserContract.Wireframe{
    override fun back() {
        activity.finish()
    }

    override fun showOnboarding() {
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun showUserCollection() {
        activity.finish()
    }


}
