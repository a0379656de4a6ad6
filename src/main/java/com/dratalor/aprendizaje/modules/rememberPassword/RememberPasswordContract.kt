/*
 * Holds the interfaces of the remember-password module. The activity implements View, the
 * presenter implements InteractorOutput, the interactor implements InteractorInput, and the router
 * implements Wireframe. Wireframe declares nothing, so the presenter must check that its router is
 * a BaseRouter at runtime.
 */
package com.dratalor.aprendizaje.modules.rememberPassword

import android.content.Context
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.modules.base.Translator

class RememberPasswordContract {

    interface View : Translator {
        fun assembleModule(): RememberPasswordPresenter
        fun cleanErrors()
        fun disableButton()
        fun enableButton()

    }

    interface Wireframe{

    }

    interface InteractorOutput {

        fun onSendCodSchool(codSchool: String)
        fun onSuccess(url: String)
        fun onEnableButton()
        fun onDisableButton()
        fun onButtonEnabled(codSchool: String)
        fun onShowMessage(dialogModel: DialogModel)




    }

    /**
     * The presenter calls these methods, and the interactor answers through whatever output was
     * last set.
     */
    interface InteractorInput {
        fun buttonEnabled(codSchool: String)
        fun sendCodSchool(codSchool: String, context: Context)
        fun setOutput(output: InteractorOutput?)
        fun getOutput(): InteractorOutput?
        fun onDestroy()


    }
}
