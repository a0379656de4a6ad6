/*
 * Navigation for the license screen: opens MainMenuActivity with the user code and the license's
 * titulo as extras.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.mainMenu.MainMenuActivity

class CheckLicenseRouter(private val activity: FragmentActivity): BaseRouter(), CheckLicenseContract.Wireframe{
    override fun productCollection(license: LicenseModel, codUser: String) {
        val intent = Intent(activity, MainMenuActivity::class.java)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("License", license.titulo)
        activity.startActivity(intent)
        // Finishing the current activity removes it from the back stack.
        activity.finish()
    }
}
