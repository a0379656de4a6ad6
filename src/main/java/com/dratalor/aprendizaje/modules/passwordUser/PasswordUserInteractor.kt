/*
 * Runs the password screen's use cases against UserServices and reports every outcome through the
 * output callbacks instead of return values. The presenter sets output, which is held only weakly,
 * so once it is gone each output?. call is skipped. loginAction shows loading and then validates
 * on the calling thread, choosing a success, expired, Educamos or error callback. The other
 * methods fetch the stored user to build a login redirect or a school link.
 */
package com.dratalor.aprendizaje.modules.passwordUser

import android.content.Context

import com.dratalor.aprendizaje.helpers.EncryptHelper
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.UserServices

import java.lang.ref.WeakReference

class PasswordUserInteractor(private val context: Context) : PasswordUserContract.InteractorInput {

    override var output: PasswordUserContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            // Each assignment wraps the value in a new WeakReference, so the getter returns null
            // before the first set or after the presenter is collected.
            weakOutput = WeakReference(value)
        }
    private var weakOutput: WeakReference<PasswordUserContract.InteractorOutput>? = null
    private val database: AppDatabase = AppDatabase.getInstance(context)
    private val userServices: UserServices = UserServices(context, database)

    override fun back() {
        output?.onBack()
    }

    override fun loginAction(codUser: String, pass: String) {
        output?.onShowLoading()
        passwordUserAction(codUser, pass)
    }

    /**
     * Data is tested before error, so a response carrying both counts as success, and one carrying
     * neither falls to the generic PASS_USER_ERROR_PASS state.
     */
    private fun passwordUserAction(codUser: String, pass: String) {
        val dataResponsePassword = userServices.validateUserByCodUserPass(codUser, pass)
        when {
            dataResponsePassword.data != null -> {
                // The second flag is true only when idRol equals 3, and success is reported before
                // getLanguage runs.
                output?.onPasswordSuccess(dataResponsePassword.data!!.isUserEducamos, dataResponsePassword.data!!.idRol == 3)
                userServices.getLanguage(codUser)
            }
            dataResponsePassword.error != null -> {
                val messageType: MessageType = dataResponsePassword.error!!
                // Only two message types get their own callbacks; any other type is wrapped as a
                // PasswordUserError view state.
                when (messageType) {
                    MessageType.USER_SESSION_EXPIRED -> output?.onUserExpired()
                    MessageType.LOGIN_ERROR_UCODE_NEW_EDUCAMOS -> output?.onUserEducamos()
                    else -> output?.onPasswordError(PasswordUserViewState.PasswordUserError(messageType))
                }
            }
            else -> output?.onPasswordError(PasswordUserViewState.PasswordUserError(MessageType.PASS_USER_ERROR_PASS))
        }
    }

    override fun buttonEnabled(pass: String?) {
        // A null or "" password disables the button, while "a" enables it.
        if (pass.isNullOrEmpty()) {
            output?.onDisableButton()
        } else {
            output?.onEnableButton()
        }
    }

    override fun getUserData(codUser: String) {
        val dataResponseUser = userServices.getUserByCodUser(codUser)
        // The password comes from EncryptHelper using the codUser stored on the fetched user, not
        // the argument.
        output?.onRedirectLogin(dataResponseUser.data!!.user, EncryptHelper.getPasswordByCodUser(dataResponseUser.data!!.codUser, context))
    }

    override fun sendCodSchool(codUser: String, context: Context) {
        val dataResponseUser = userServices.getUserByCodUser(codUser)
        // With a school code, its string goes to saltoEducamos and the result is opened only when
        // data is present; otherwise nothing is reported.
        if (dataResponseUser.data!!.codSchool != null) {
            val remenberPassResponse = userServices.saltoEducamos(dataResponseUser.data!!.codSchool.toString())
            if (remenberPassResponse.data != null) output?.onSuccess(remenberPassResponse.data.toString())
        } else output?.onShowRememberPassword(false)
    }
}
