/*
 * Coordinates the login screen. It checks connectivity before handing requests to the interactor,
 * turns interactor results into view state changes, and sends navigation and alerts through the
 * router. State changes are posted to the main looper, so callbacks from any thread update the
 * view on the main thread in the order they were posted. When a linked account is reported, the
 * user code and teacher flag are kept until onShowProductCollection navigates with them.
 */
package com.dratalor.aprendizaje.modules.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BasePresenter
import com.dratalor.aprendizaje.modules.base.BaseRouter

class LoginPresenter(private val interactor: LoginContract.InteractorInput,
                     private val router: LoginContract.Wireframe,
                     private val activity: AppCompatActivity):
        BasePresenter<LoginContract.View>(), LoginContract.InteractorOutput{

    /**
     * Created on first use and always bound to the main looper, whatever thread calls setState.
     */
    private val mUiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The last state handed to the view. It starts at Input and changes only inside the posted
     * runnable.
     */
    private var viewState: LoginViewState = LoginViewState.Input
    /**
     * Set by onShowAlertEducamos and read by onShowProductCollection. They stay empty and false if
     * the alert path never ran.
     */
    private var mCodUser: String = ""
    private var mIsTeacher: Boolean = false

    init {
       interactor.output = this
    }

    fun loginAction(user: String, pass: String, codSchool: String, isLoginEducamos: Boolean,  context: Context){
        // When offline, the interactor is never called and a generic no-connection alert is shown
        // instead.
        if (NetworkHelper.isOnline(context)) {
            interactor.loginAction(user, pass, codSchool, isLoginEducamos)
        } else {
            onShowErrorInternet(activity)
        }
    }

    override fun onLoginSuccess(success: LoginViewState.LoginSuccess) {
        setState(success)
        // Navigation runs at once while the state change is only posted, so the router call
        // happens before the view sees LoginSuccess.
        router.showProductCollection(success.codUser, success.isUserEducamos, success.isTeacher)
    }

    override fun onLoginError(error: LoginViewState) {
        setState(error)
    }

    override fun onShowAlertEducamos(codUser: String, isTeacher: Boolean) {
        mCodUser = codUser
        mIsTeacher = isTeacher
        // Shows the linked-account message. A later onShowProductCollection uses the values saved
        // just above.
        onShowMessage(MessageModel.getMessage(MessageType.LOGIN_VINCULADO_EDUCAMOS, activity))
    }

    override fun onShowRememberPassword(isLoginEducamos: Boolean) {
        // Educamos users get their own remember-password route, while others see the REMEMBER_PASS
        // message.
        if (NetworkHelper.isOnline(activity)) {
            if (isLoginEducamos) {
                router.showRememberPassEducamos()
            } else {
                onShowMessage(MessageModel.getMessage(MessageType.REMEMBER_PASS, activity))
            }
        } else {
            onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, activity))
        }
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onShowLoading(){
        view?.let {
            it.showLoading()
        }
    }

    override fun onShowProductCollection() {
        // isUserEducamos is passed as true regardless of anything stored, with the user code and
        // role taken from onShowAlertEducamos.
        router.showProductCollection(codUser = mCodUser, isUserEducamos = true, isTeacher = mIsTeacher)
    }

    private fun setState(state: LoginViewState) {
        // oldState is read when the runnable runs, so two quick posts give Input to A, then A to
        // B.
        mUiHandler.post(object : Runnable {
            override fun run() {
                view?.let {
                    it.transitionFrom(viewState, state)
                }
                viewState = state
            }
        })
    }

    override fun onBack() {
        view?.let {
            it.cleanErrors()
        }
    }

    override fun onButtonEnabled(user: String?, pass: String?, codSchool: String, isLoginEducamos: Boolean, terms: Boolean) {
        interactor.buttonEnabled(user, pass, codSchool, isLoginEducamos, terms)
    }

    override fun onEnableButton(){
        view?.let {
            it.enableButton()
        }
    }

    override fun onDisableButton(){
        view?.let {
            it.disableButton()
        }
    }


    override fun onShowErrorInternet(context: AppCompatActivity) {
        onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
    }

    override fun onShowMessage(dialogModel: DialogModel) {
        // Alerts and URL opening use BaseRouter methods that are not on Wireframe. With any other
        // router they are skipped without notice.
        if (router is BaseRouter) {
            router.showAlert(dialogModel, activity)
        }
    }

    override fun onOpenUrl(url: String) {
        if (NetworkHelper.isOnline(activity)) {
            if (router is BaseRouter) {
                router.openUrl(activity, url)
            }
        } else {
            onShowErrorInternet(activity)
        }
    }
}
