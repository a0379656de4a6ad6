/*
 * Declares the create-account module's three roles: what the presenter asks of the interactor, the
 * callbacks the interactor makes back to the presenter, and the router's assembly and navigation
 * operations.
 */
package com.dratalor.aprendizaje.modules.createAccount

import com.dratalor.aprendizaje.model.MessageType

class CreateAccountContract {
    interface InteractorInput {
        fun getOutput(): InteractorOutput?
        fun setOutput(output: InteractorOutput?)
        fun returnAction()
        fun onDestroy()
    }

    interface InteractorOutput {
        fun onShowCreateAccount(accountType: MessageType)
        fun onRedirectCreateAccount(url: String)
        fun onReturnAction()
    }

    interface Wireframe {
        fun assembleModule(): CreateAccountPresenter
        fun redirectCreateAccount(url: String)
        fun returnAction()
    }
}
