/*
 * Screen states: Input before any failure, PasswordUserError carrying the MessageType to show.
 */
package com.dratalor.aprendizaje.modules.passwordUser

import com.dratalor.aprendizaje.model.MessageType

sealed class PasswordUserViewState {
    object Input : PasswordUserViewState()
    data class PasswordUserError(val messageError: MessageType) : PasswordUserViewState()
}
