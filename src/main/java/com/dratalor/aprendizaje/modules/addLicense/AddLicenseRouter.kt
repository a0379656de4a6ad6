/*
 * Builds the add-license module and opens the license check dialog. assembleModule wires a new
 * interactor and presenter to the given activity, which must be an AddLicenseActivity or the cast
 * fails.
 */
package com.dratalor.aprendizaje.modules.addLicense

import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.checkLicense.CheckLicenseDialog

class AddLicenseRouter(private val activity: AppCompatActivity) : BaseRouter(),
    CheckLicenseContract.Wireframe {
    override fun assembleModule(codUser: String, isUserEducamos: Boolean): AddLicensePresenter {
        val interactor = AddLicenseInteractor(activity)
        val presenter = AddLicensePresenter(interactor,
            this,
            codUser,
            isUserEducamos,
            activity)
        presenter.setView(activity as AddLicenseActivity)
        return presenter
    }

    override fun openCheckLicenses(codUser: String, camera: Boolean) {
        val checkLicenseDialog =
            CheckLicenseDialog.BundleIntents.newInstance(codUser, camera)!!
        // Back presses and outside touches cannot dismiss the check dialog, and the CheckLicense
        // tag identifies it in the fragment manager.
        checkLicenseDialog.isCancelable = false
        checkLicenseDialog.show(activity.supportFragmentManager, "CheckLicense")
    }
}
