/*
 * Groups the interfaces the CheckLicense parts talk through. InteractorInput takes license checks
 * and additions and reports back through an InteractorOutput carrying error, success, text and
 * navigation callbacks. View covers screen state and transitions between CheckLicenseViewState
 * values, and Wireframe moves to the product collection.
 */
package com.dratalor.aprendizaje.modules.checkLicense

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.model.LicenseModel
import com.dratalor.aprendizaje.modules.base.Translator

/**
 * Contract between VIPER modules that compose the CheckLicense module
 */

class CheckLicenseContract {

  interface View : Translator {
    fun enableButton()
    fun setState(state: CheckLicenseViewState)
    fun transitionFrom(oldState: CheckLicenseViewState, newState: CheckLicenseViewState)
    fun addLicense()
    fun cleanErrors()
    fun assembleModule(codUser: String): CheckLicensePresenter
  }

  interface InteractorInput {
    /**
     * Nullable, so it can be set after the interactor is built; results have nowhere to go while
     * it is null.
     */
    var output: InteractorOutput?
    fun checkLicenseAction(license: String)
    fun addLicense(license: String)
  }

  interface InteractorOutput {
    fun onTextChanged(s: CharSequence?)
    fun onLicenseError(error: CheckLicenseViewState)
    fun onLicenseSuccess(success: CheckLicenseViewState.LicenseSuccess)
    fun onLicenseAddSuccess()
    fun onAddLicense(license: String?)
    /**
     * Takes the user code along with the license, matching Wireframe.productCollection below.
     */
    fun showProductCollection(license: LicenseModel, codUser: String)
    fun onOpenUrl(
      activity: AppCompatActivity,
      url: String
    )
  }

  interface Wireframe {
    fun productCollection(license: LicenseModel, codUser: String)
  }
}
