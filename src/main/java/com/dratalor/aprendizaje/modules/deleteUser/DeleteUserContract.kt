/*
 * Declares the roles of the delete-user module: the activity implements View, DeleteUserInteractor
 * implements InteractorInput, and Wireframe covers navigation. Commands go to the interactor,
 * which reports back through whatever InteractorOutput is set as its output.
 */
package com.dratalor.aprendizaje.modules.deleteUser

import android.content.Context
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.Translator

class DeleteUserContract {

    interface Wireframe {
        fun back()
        fun showOnboarding()
        fun showUserCollection()
    }

    interface InteractorInput {

        fun deleteUserAction(codUser: String, pass:String)
        fun back()
        fun deleteUserResultBack()
        fun onDestroy()
        fun buttonEnabled(pass: String?)
        fun sendCodSchool(codUser: String, context: Context)
        var output: InteractorOutput?
    }

    /**
     * Callbacks made by the interactor; onDeleteUserResultBack carries the user count read after
     * the deletion.
     */
    interface InteractorOutput {
        fun onDeleteError(error: DeleteUserViewState)
        fun onDeleteSucces(success: DeleteUserViewState.DeleteUSerSuccess)
        fun onBack()
        fun onDeleteUserResultBack(numUsers: Int)
        fun onShowMessage(dialogModel: DialogModel)
        fun onClickDialog(url: String)
        fun onOpenUrl(url: String)
        fun onEnableButton()
        fun onDisableButton()
        fun onButtonEnabled(pass: String)
        fun onShowRememberPassword(isUserEducamos: Boolean)
        fun onSuccess(url: String)
    }

    interface View : Translator {
        fun enableButton()
        fun disableButton()
        /**
         * The activity implements this by storing newState and rendering it; it does not use
         * oldState.
         */
        fun transitionFrom(oldState: DeleteUserViewState, newState: DeleteUserViewState)
        fun setState(state: DeleteUserViewState)
        fun cleanErrors()
    }

}
