/*
 * Declares the roles of the join-group module: the view the dialog fragment implements, the
 * interactor input it calls with the user code, course id and typed group key, and the output
 * callbacks that bring the interactor's results back. The interactor exposes output as a settable
 * property, so the callback target must be attached before results arrive.
 */
package com.dratalor.aprendizaje.modules.joinGroup

import android.content.Context

import com.dratalor.aprendizaje.modules.base.Translator

class JoinGroupContract {
    interface Wireframe {

    }

    interface InteractorOutput{
        fun onShowError(errorMessage : String)
        fun onButtonEnabled(keygroup: String)
        fun onDisableButton()
        fun onEnableButton()
        fun onSuccess()
        fun onSendKeyGroup(keygroup: String)
    }

    interface InteractorInput {
        var output: InteractorOutput?
        fun sendKeyGroup(codUser: String, idCourse: String, keygroup: String, context: Context)
        fun buttonEnabled(keygroup: String)
        fun onDestroy()
    }

    interface View : Translator{
        fun assembleModule(codUser: String, idCourse: String) : JoinGroupPresenter
        fun showError(errorMessage: String)
        fun disableButton()
        fun enableButton()
        fun dismiss()
    }
}
