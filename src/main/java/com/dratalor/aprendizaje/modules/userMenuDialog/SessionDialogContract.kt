/*
 * Declares the module's contracts. The View receives states and transitions from the presenter and
 * assembles the presenter for a given user code. The presenter drives InteractorInput to load the
 * user and to resolve or open external URLs. The interactor reports results back through
 * InteractorOutput, which it holds in its nullable output property. Wireframe declares no members.
 */
package com.dratalor.aprendizaje.modules.userMenuDialog

import android.content.Context

import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.modules.base.Translator

/*
 ** Esta clase define las responsabilidades de cada componente (objetos) en el módulo.
 */
class SessionDialogContract {
    interface View: Translator {

        fun transitionFrom(oldState: SessionDialogViewState, newState: SessionDialogViewState)

        //region Presenter -> View
        fun setState(state: SessionDialogViewState)
        fun dismiss()
        fun assembleModule(codUser: String): UserMenuDialogPresenter
        fun showCloseSession()
        //endregion

    }

    interface InteractorInput {

        /* PROPERTY */
        var output: InteractorOutput?

        //region Presenter -> Interactor
        fun onDestroy()
        fun loadUser(codUser: String)
        fun getExternalUrl(type: TypesExternalsUrlEnum, title: Int, codUser: String, context: Context)
        fun openUrl(url: String, title: Int, context: Context)
        //endregion

    }

    interface InteractorOutput {

        //region Interactor -> Presenter
        fun onLoadUser(success: SessionDialogViewState.LoadUserSuccess)
        /**
         * The error callback accepts any SessionDialogViewState, not only LoadUserError.
         */
        fun onLoadUserError(error: SessionDialogViewState)
        fun onShowMessage(dialogModel: DialogModel)
        fun onOpenUrl(url: String)
        fun optionSelected(tag: String)
        //endregion

    }

    interface Wireframe
}
