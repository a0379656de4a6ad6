/*
 * Leaves sign-up for MainActivity with GoToLogin set to true, clearing the current task first,
 * then finishes the calling activity so it is not returned to.
 */
package com.dratalor.aprendizaje.modules.signup

import android.app.Activity
import android.content.Intent
import com.dratalor.aprendizaje.modules.main.MainActivity

class SignupRouter {
    fun showOnboarding(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("GoToLogin", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
