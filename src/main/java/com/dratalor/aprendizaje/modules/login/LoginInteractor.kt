/*
 * Validates the login form and performs the login call. buttonEnabled works out whether the form
 * is complete and reports enable or disable. loginAction shows loading, calls UserServices, and
 * maps the result to a success state, a linked-account alert or an error state. The output is held
 * weakly, and each report is skipped once it is gone.
 */
package com.dratalor.aprendizaje.modules.login

import android.content.Context
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.ResultModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices
import java.lang.ref.WeakReference

class LoginInteractor(context: Context): LoginContract.InteractorInput {

    /**
     * A weak reference, so this interactor never keeps the presenter alive; after onDestroy or
     * collection, output reads as null.
     */
    private var weakOutput: WeakReference<LoginContract.InteractorOutput?>? = null
    override var output: LoginContract.InteractorOutput?
        get() = weakOutput?.get()
        set (value) {
            weakOutput = WeakReference(value)
        }

    private val database = AppDatabase.getInstance(context)
    private val userServices: UserServices = UserServices(context,database)

    override fun onDestroy() {
        output = null
        // Besides detaching the output, this releases the shared AppDatabase instance taken in the
        // constructor.
        AppDatabase.destroyInstance()
    }

    override fun buttonEnabled(user: String?, pass: String?, codSchool: String?, isLoginEducamos: Boolean, terms: Boolean) {
        // Example: with user and pass filled and terms true, the button is enabled when
        // isLoginEducamos is false. When it is true, a non-empty school code is also needed.
        val enabled = (!user.isNullOrEmpty()) &&
                (!pass.isNullOrEmpty()) &&
                (terms) && ((!isLoginEducamos) || (!codSchool.isNullOrEmpty()))
        if (enabled) {
            output?.let {
                it.onEnableButton()
            }
        } else {
            output?.let {
                it.onDisableButton()
            }
        }
    }
    override fun loginAction(user: String, pass: String, codSchool: String, isLoginEducamos: Boolean) {
        output?.onShowLoading()
        try {
            // An empty school code is sent as 0
            val resultModel: ResultModel<UserModel, MessageType> = userServices.loginAction(user, pass,
                    if (codSchool.isNotEmpty()) codSchool.toInt() else 0, isLoginEducamos)
            if (resultModel.data != null) {
                val userModel = resultModel.data!!
                // The language lookup runs on every login that returns data, before either
                // callback.
                userServices.getLanguage(userModel.codUser)
                // Data can come together with an error type. LOGIN_VINCULADO_EDUCAMOS goes through
                // an alert instead of straight to success.
                if (resultModel.error == MessageType.LOGIN_VINCULADO_EDUCAMOS) {
                    // A role id of 3 sets the teacher flag, both here and in the success branch.
                    output?.onShowAlertEducamos(userModel.codUser, isTeacher = (userModel.idRol == 3))
                } else {
                    output?.onLoginSuccess(LoginViewState.LoginSuccess(userModel.codUser, userModel.isUserEducamos, isTeacher = (userModel.idRol == 3)))
                }

            } else {
                output?.onLoginError(LoginViewState.LoginError(resultModel.error!!))
            }
        } catch (ex: Exception) {
            if(isLoginEducamos){
                output?.onLoginError(LoginViewState.LoginError(MessageType.LOGIN_ERROR_UNKNOW_USER))
            }else {
                output?.onLoginError(LoginViewState.LoginError(MessageType.LOGIN_ERROR_USER_NOT_VALID))
            }
        }

    }
}
