/*
 * Declares the four roles of the login module. The presenter drives View and calls
 * InteractorInput. The interactor reports back through InteractorOutput, and Wireframe handles
 * navigation. The presenter sets itself as the interactor's output, so results travel from
 * interactor to presenter, then to the view or the router.
 */
package com.dratalor.aprendizaje.modules.login

import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.Translator

class LoginContract {
    interface View: Translator {
        fun enableButton()
        fun disableButton()
        fun showLoading()
        fun cleanErrors()
        fun showOptionEducamos(visibility: Boolean)
        fun setState(state: LoginViewState)
        /**
         * Gets both the previous and the new state. The presenter calls it on the main thread and
         * records the new state only afterwards.
         */
        fun transitionFrom(oldState: LoginViewState, newState: LoginViewState)
    }

    interface InteractorInput {
        /**
         * The login interactor holds this weakly, and setting null detaches the presenter.
         */
        var output: InteractorOutput?
        fun onDestroy()
        /**
         * All text fields are nullable here; a null field counts the same as an empty one when
         * deciding whether to enable the button.
         */
        fun buttonEnabled(user: String?, pass: String?, codSchool: String?, isLoginEducamos: Boolean, terms: Boolean)
        fun loginAction(user: String, pass: String, codSchool: String, isLoginEducamos: Boolean)
    }
    interface InteractorOutput {
        fun onDisableButton()
        fun onEnableButton()
        fun onShowLoading()
        fun onShowRememberPassword(isLoginEducamos: Boolean)
        fun onShowProductCollection()
        fun onShowMessage(dialogModel: DialogModel)
        fun onOpenUrl(url: String)
        /**
         * codSchool is non-null here, though InteractorInput.buttonEnabled accepts null.
         */
        fun onButtonEnabled(user: String?, pass: String?, codSchool: String, isLoginEducamos: Boolean, terms: Boolean)
        fun onLoginSuccess(success: LoginViewState.LoginSuccess)
        fun onLoginError(error: LoginViewState)
        fun onShowErrorInternet(context: AppCompatActivity)
        fun onShowAlertEducamos(codUser: String, isTeacher: Boolean)
        fun onBack()

    }
    /**
     * assembleModule returns the concrete LoginPresenter, so whoever builds the module gets the
     * presenter wired to this router.
     */
    interface Wireframe {
        fun assembleModule(): LoginPresenter
        fun showProductCollection(codUser: String, isUserEducamos: Boolean, isTeacher: Boolean)
        fun showRememberPassEducamos()
        fun redirectRememberPassword(url: String)
    }
}
