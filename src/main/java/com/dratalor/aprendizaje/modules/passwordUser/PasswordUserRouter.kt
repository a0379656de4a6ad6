/*
 * Turns the presenter's navigation requests into Android intents started from the hosting
 * activity. Screens are handed their data through string-keyed extras, and the success path also
 * closes the current activity stack.
 */
package com.dratalor.aprendizaje.modules.passwordUser

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.login.LoginActivity
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity

class PasswordUserRouter(private val activity: AppCompatActivity) : BaseRouter(),
    PasswordUserContract.Wireframe {

    override fun back() {
        activity.finish()
    }

    override fun redirectLoginEducamos(user: String, pass: String) {
        val intent = Intent(activity, LoginActivity::class.java)
        // Extras are matched by these exact string keys on the receiving side.
        intent.putExtra("FirstLogin", false)
        intent.putExtra("IsLoginEducamos", true)
        intent.putExtra("User", user)
        intent.putExtra("Pass", pass)
        activity.startActivity(intent)
    }

    override fun redirectRememberPassword(url: String) {
        val webPage = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webPage)
        // NEW_TASK is needed because the intent is started from baseContext, which is not an
        // activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.baseContext.startActivity(intent)
    }

    override fun showProductsCollecion(codUser: String, isUserEducamos: Boolean, isTeacher: Boolean) {
        val intent = Intent(activity, MainMenuActivity::class.java)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("IsUserEducamos", isUserEducamos)
        intent.putExtra("IsTeacher", isTeacher)
        activity.startActivity(intent)
        // finishAffinity closes this activity and those below it with the same affinity, so Back
        // from the main menu does not return here.
        activity.finishAffinity()
    }
}
