/*
 * Connects the create-account activity, interactor and router, registering itself as the
 * interactor's output at construction. Back goes through the interactor and returns here before
 * the router finishes the activity.
 */
package com.dratalor.aprendizaje.modules.createAccount

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseRouter

class CreateAccountPresenter(
    private val interactor: CreateAccountContract.InteractorInput,
    private val router: CreateAccountContract.Wireframe,
    private val activity: AppCompatActivity
): CreateAccountContract.InteractorOutput {
    init {
        interactor.setOutput(this)
    }

    fun returnAction() {
        interactor.returnAction()
    }

    /**
     * Shows the dialog for the chosen account type when online, otherwise the generic
     * no-connection dialog; nothing is shown unless the wireframe is also a BaseRouter.
     */
    override fun onShowCreateAccount(accountType: MessageType) {
        if (router is BaseRouter) {
            val mRouter = router as BaseRouter
            if (NetworkHelper.isOnline(activity)) {
                mRouter.showAlert(
                    MessageModel.getMessage(accountType, activity),
                    activity
                )
            } else {
                mRouter.showAlert(
                    MessageModel.getMessage(
                        MessageType.WITHOUT_CONEXION_GENERIC,
                        activity
                    ), activity
                )
            }
        }
    }

    /**
     * Called by the activity with the string the dialog handed back.
     */
    override fun onRedirectCreateAccount(url: String) {
        router.redirectCreateAccount(url)
    }

    override fun onReturnAction() {
        router.returnAction()
    }
}
