/*
 * Links the view, the interactor and the router. The constructor registers itself as the
 * interactor's output, view actions are forwarded with the stored codUser, and callbacks become
 * view updates, alerts or navigation. Alerts and URLs reach the router only when it is a
 * BaseRouter. Error states are posted to the main looper so that view transitions run on the UI
 * thread, and viewState tracks the last state applied.
 */
package com.dratalor.aprendizaje.modules.passwordUser

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class PasswordUserPresenter(private val interactor: PasswordUserContract.InteractorInput,
                            private val router: PasswordUserContract.Wireframe,
                            private val codUser: String,
                            private val activity: AppCompatActivity) : BasePresenter<PasswordUserContract.View>(),
    PasswordUserContract.InteractorOutput {
    /**
     * Created on first use, which is the first setState call.
     */
    private val mUiHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Starts at Input and is changed only inside the runnable posted by setState.
     */
    var viewState: PasswordUserViewState = PasswordUserViewState.Input
        private set

    init {
        // This must run before any interactor call, or the callbacks would land on a null output
        // and be dropped.
        interactor.output = this
    }

    fun back() {
        interactor.back()
    }

    override fun onShowLoading() {
        getView()?.showLoading()
    }

    override fun onBack() {
        getView()?.cleanErrors()
        router.back()
    }

    fun passwordUserAction(password: String) {
        interactor.loginAction(codUser, password)
    }

    override fun onClickDialog(url: String) {
        // The dialog's url is compared with message type strings: one starts the school lookup,
        // the other the login redirect, and any other value is ignored.
        if (url == MessageType.REMEMBER_PASS_EDUCAMOS.messageType) {
            interactor.sendCodSchool(codUser, activity)
        } else if (url == MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS.messageType) {
            interactor.getUserData(codUser)
        }
    }

    override fun onPasswordSuccess(isUserEducamos: Boolean, isTeacher: Boolean) {
        router.showProductsCollecion(codUser, isUserEducamos, isTeacher)
    }

    override fun onUserExpired() {
        getView()?.cleanErrors()
        onShowMessage(MessageModel.getMessage(MessageType.USER_SESSION_EXPIRED, activity))
    }

    override fun onUserEducamos() {
        onShowMessage(MessageModel.getMessage(MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS, activity))
    }

    override fun onPasswordError(error: PasswordUserViewState) {
        setState(error)
    }

    override fun onShowRememberPassword(isUserEducamos: Boolean) {
        // Connectivity is checked first, so when offline the no-connection message is shown
        // whatever the flag says.
        if (NetworkHelper.isOnline(activity)) {
            if (isUserEducamos) {
                onShowMessage(MessageModel.getMessage(MessageType.REMEMBER_PASS_EDUCAMOS, activity))
            } else {
                onShowMessage(MessageModel.getMessage(MessageType.REMEMBER_PASS, activity))
            }
        } else onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, activity))
    }

    override fun onOpenUrl(url: String) {
        // openUrl and showAlert are reached through BaseRouter, so a router of another type skips
        // them silently.
        if (router is BaseRouter) router.openUrl(activity, url)
    }

    override fun onButtonEnabled(pass: String?) {
        interactor.buttonEnabled(pass)
    }

    override fun onEnableButton() {
        getView()?.enableButton()
    }

    override fun onDisableButton() {
        getView()?.disableButton()
    }

    override fun onRedirectLogin(user: String, pass: String) {
        router.redirectLoginEducamos(user, pass)
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        if (router is BaseRouter) router.showAlert(dialogModel, activity)
    }

    override fun onSuccess(url: String) {
        if (router is BaseRouter) router.openUrl(activity, url)
    }

    private fun setState(state: PasswordUserViewState) {
        // The old viewState is read and replaced inside the same runnable, so on the main thread
        // the view sees, for example, transitionFrom(Input, PasswordUserError(X)) before viewState
        // becomes that error.
        val action = Runnable {
            getView()?.transitionFrom(viewState, state)
            viewState = state
        }
        mUiHandler.post(action)
    }
}
