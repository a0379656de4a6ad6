/*
 * The states the login screen can be in: waiting for input, success with the user's code and
 * flags, or an error.
 */
package com.dratalor.aprendizaje.modules.login

import com.dratalor.aprendizaje.model.MessageType

sealed class LoginViewState() {
    object Input: LoginViewState()
    data class LoginSuccess(val codUser: String, val isUserEducamos:Boolean, val isTeacher: Boolean): LoginViewState()
    data class LoginError(val messageError: MessageType): LoginViewState()
}
