/*
 * Connects the activity, the interactor and the router. View events go to the interactor, and the
 * interactor's results come back as enable, disable or message calls. Before sending, it checks
 * the network and shows the no-connection dialog itself, which stops the request. Navigation and
 * alerts happen only when the router is a BaseRouter.
 */
package com.dratalor.aprendizaje.modules.rememberPassword

import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class RememberPasswordPresenter(
    private val interactor: RememberPasswordContract.InteractorInput,
    private val router: RememberPasswordContract.Wireframe,
    private val context: AppCompatActivity
) : BasePresenter<RememberPasswordContract.View>(), RememberPasswordContract.InteractorOutput {
    init {
        // Registering here means the interactor can answer from the first call, even before
        // setView runs.
        interactor.setOutput(this)
    }

    override fun onDisableButton() {
        getView()?.disableButton()
    }

    override fun onEnableButton() {
        getView()?.enableButton()
    }

    override fun onButtonEnabled(codSchool: String) {
        interactor.buttonEnabled(codSchool)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onSendCodSchool(codSchool: String) {
        // Offline, the request is not made, and the no-connection dialog appears, whose Cancel
        // button leads to Wi-Fi settings.
        if (NetworkHelper.isOnline(context)) {
            interactor.sendCodSchool(codSchool, context)
        } else {
            onShowMessage(
                MessageModel.getMessage(
                    MessageType.WITHOUT_CONEXION_GENERIC,
                    context
                )
            )
        }
    }

    override fun onSuccess(url: String) {
        // Wireframe declares no methods, so the BaseRouter check is needed to reach openUrl, and
        // any other router does nothing here.
        if (router is BaseRouter) {
            router.openUrl(context, url)
        }
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        if (router is BaseRouter) {
            router.showAlert(dialogModel, context)
        }
    }

}
