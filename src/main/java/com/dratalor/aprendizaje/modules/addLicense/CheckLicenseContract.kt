/*
 * Declares, as nested interfaces, the contract among the parts of an add-license screen: a
 * wireframe that assembles and opens it, a view that renders states, and an interactor that takes
 * requests and reports results to an InteractorOutput. The interactor stores that output through
 * setOutput, and getOutput may return null.
 */
package com.dratalor.aprendizaje.modules.addLicense

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.Translator

class CheckLicenseContract {

    interface Wireframe {
        fun openCheckLicenses(codUser: String, camera: Boolean)
        fun assembleModule(codUser: String, isUserEducamos: Boolean): AddLicensePresenter
    }

    /**
     * Extends Translator, so every view implementation must also turn a string resource id into
     * text.
     */
    interface View : Translator {
        fun showCloseSession()
        fun setState(state: AddLicenseViewState)
        fun transitionFrom(oldState: AddLicenseViewState, newState: AddLicenseViewState)
    }

    interface InteractorInput {
        fun addLicense(camera: Boolean, activity: AppCompatActivity)
        fun getName(codUser: String): String
        fun sendCodSchool(codUser: String, context: Context)
        fun deleteUser(codUser: String)

        fun getOutput(): InteractorOutput?
        fun setOutput(value: InteractorOutput)
    }

    interface InteractorOutput {
        fun onCheckLicense(camera: Boolean, activity: AppCompatActivity)
        fun onOpenUserMenu(activity: AppCompatActivity)
        fun onGetName(): String
        fun onErrorInternet(error: AddLicenseViewState)
        fun onCloseSession()
        fun onSuccess(url: String)
        fun onSendCodSchool()
        fun onShowMessage(dialogModel: DialogModel)
    }
}
