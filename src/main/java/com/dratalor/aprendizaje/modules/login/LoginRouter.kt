/*
 * Builds the login module and routes the user away from the login screen with intents.
 * assembleModule wires a new interactor and presenter to the hosting activity. The other methods
 * open the main menu, the password recovery screen, or a URL in an external viewer.
 */
package com.dratalor.aprendizaje.modules.login

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity
import com.dratalor.aprendizaje.modules.rememberPassword.RememberPasswordActivity

class LoginRouter (private val activity:AppCompatActivity): BaseRouter(), LoginContract.Wireframe {

    override fun assembleModule(): LoginPresenter {
        val interactor = LoginInteractor(activity)
        val presenter = LoginPresenter(interactor, this, activity)
        // The safe cast leaves the view null if the host activity is not a LoginActivity.
        presenter.view = activity as? LoginActivity

        return presenter
    }

    override fun showProductCollection(codUser:String, isUserEducamos:Boolean, isTeacher: Boolean) {
        val intent = Intent(activity, MainMenuActivity::class.java)
        // These extra keys match the ones MainRouter sets, so MainMenuActivity reads the same keys
        // from both routes.
        intent.putExtra("IsUserEducamos", isUserEducamos)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("IsTeacher", isTeacher)
        activity.startActivity(intent)
        // finishAffinity closes this activity and those below it in the task, so back cannot
        // return to login.
        activity.finishAffinity()
    }

    override fun showRememberPassEducamos() {
        val intent = Intent(activity, RememberPasswordActivity::class.java)
        activity.startActivity(intent)
    }

    override fun redirectRememberPassword(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        // NEW_TASK is set because the start goes through baseContext rather than the activity
        // itself.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.baseContext.startActivity(intent)
    }
}
