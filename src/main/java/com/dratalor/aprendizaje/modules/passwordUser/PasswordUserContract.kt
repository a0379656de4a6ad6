/*
 * Declares the contracts for the password screen as nested interfaces. View renders states and
 * button and loading changes, Wireframe navigates, and InteractorInput takes requests and reports
 * results to its output, an InteractorOutput. The activity calls InteractorOutput-named methods
 * such as onButtonEnabled and onOpenUrl on the presenter.
 */
package com.dratalor.aprendizaje.modules.passwordUser

import android.content.Context

import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.Translator

class PasswordUserContract {
    interface InteractorOutput {
        fun onShowRememberPassword(isUserEducamos: Boolean)
        fun onDisableButton()
        fun onEnableButton()
        fun onButtonEnabled(pass: String?)
        fun onSuccess(url: String)
        fun onClickDialog(url: String)
        fun onOpenUrl(url: String)
        fun onShowMessage(dialogModel: DialogModel)
        fun onPasswordSuccess(isUserEducamos: Boolean, isTeacher: Boolean)
        fun onRedirectLogin(user: String, pass: String)
        fun onShowLoading()
        fun onBack()
        fun onUserExpired()
        fun onUserEducamos()
        fun onPasswordError(error: PasswordUserViewState)
    }

    interface InteractorInput {
        /**
         * Nullable and settable, so results can be delivered only after something assigns a
         * receiver.
         */
        var output: InteractorOutput?
        fun buttonEnabled(pass: String?)
        fun getUserData(codUser: String)
        fun loginAction(codUser: String, pass: String)
        fun sendCodSchool(codUser: String, context: Context)
        fun back()

    }

    interface View : Translator {
        fun setState(state: PasswordUserViewState)
        fun showLoading()
        fun cleanErrors()
        fun disableButton()
        fun enableButton()
        /**
         * Receives both the previous and the next state; the activity stores newState and renders
         * it through setState.
         */
        fun transitionFrom(oldState: PasswordUserViewState, newState: PasswordUserViewState)
    }

    interface Wireframe {
        fun back()
        fun showProductsCollecion(codUser: String, isUserEducamos: Boolean, isTeacher: Boolean)
        fun redirectRememberPassword(url: String)
        fun redirectLoginEducamos(user: String, pass: String)
    }
}
